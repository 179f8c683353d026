/*
 * Renders a selectable list of footprint types with an optional icon and a divider above every row
 * but the first. The binder keeps the selected position itself: bindView marks the title selected
 * when its row matches mSelectPosition, and a tap stores the new position before notifying the
 * listener. setSelectposition lets the owner preset the choice. setOnItemClickListener must be
 * called before rows are bound for them to become clickable.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.support.annotation.IntegerRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.ph.model.FootmarkTypeModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 公共 个人主页足迹类型选着数据加载 VIEWBINDER
 */

public class FootmarkTypeViewBinder extends RecyclerViewBinder<FootmarkTypeModel, FootmarkTypeViewBinder.ViewHolder> {
    /**
     * Row index to highlight; it starts at 0, so the first row counts as selected until changed.
     */
    private int mSelectPosition;
    private FootmarkTypeViewBinder.OnItemClickListener mOnItemClickListener;

    public void setSelectposition(int selectposition) {
        mSelectPosition = selectposition;
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_pop_footmark;
    }

    @Override
    public FootmarkTypeViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new FootmarkTypeViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, FootmarkTypeViewBinder.ViewHolder holder, final int position, final FootmarkTypeModel model) {
        // Hiding the divider on row 0 leaves lines only between adjacent rows.
        holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        int resid = model.getDwaResid();
        // A resource id of 0 means no icon; INVISIBLE rather than GONE keeps the icon's space, so
        // titles line up with rows that have one.
        if (resid == 0) {
            holder.imageView.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(resid);
        }

        holder.textView.setText(model.getTitle());

        boolean isSelected = (position == mSelectPosition);

        // Only the title's selected flag shows the choice, and other rows lose it only when they
        // are bound again.
        holder.textView.setSelected(isSelected);

        // With no listener at bind time no click handler is attached, so the row stays inert until
        // it is rebound, even if a listener is set later.
        if (mOnItemClickListener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The position is stored before the callback, so the owner and any later binds
                    // see the new selection even if the callback triggers a refresh.
                    mSelectPosition = position;
                    mOnItemClickListener.onItemClick(model, mSelectPosition);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    public void setOnItemClickListener(FootmarkTypeViewBinder.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootView;
        private TextView textView;
        private ImageView imageView;
        private View line;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            textView = (TextView) itemView.findViewById(R.id.icpf_tv);
            imageView = (ImageView) itemView.findViewById(R.id.icpf_iv);
            line =  itemView.findViewById(R.id.icpf_v);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(FootmarkTypeModel model, @IntegerRes int typeId);
    }
}
