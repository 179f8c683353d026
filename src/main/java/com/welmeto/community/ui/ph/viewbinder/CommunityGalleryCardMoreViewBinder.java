/*
 * Renders the gallery's "view all" card as a row with no item data, whose whole surface forwards
 * taps to a callback given at construction. getItemTypeId picks the layout and provideViewHolder
 * wraps the inflated view. bindView has nothing to fill because the card shows no item data.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 社区画廊 “查看全部” VIEWBINDER
 */
public class CommunityGalleryCardMoreViewBinder extends RecyclerViewBinder<DataBean, CommunityGalleryCardMoreViewBinder.ViewHolder> {
    /**
     * Set only by the constructor; a null value here makes every tap throw when the holder's click
     * handler runs.
     */
    private OnClickListener mOnClickListener;

    public CommunityGalleryCardMoreViewBinder(OnClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_community_gallery_more_card;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, DataBean item) {
    }

    public interface OnClickListener {
        void onClick();
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder rather than on each bind, since the action
            // depends on neither position nor item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mOnClickListener.onClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }
}
