/*
 * Binds gallery circle summaries into cards and reports taps back to the owner. bindView delegates
 * to the holder's bindData, which fills the name, three counts behind fixed labels, an
 * introduction and a cropped cover image loaded through ImageLoader. The callback supplied to the
 * constructor is shared by all holders. It receives the row position and the bound model, which is
 * passed as a DataBean.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.ph.model.CommunityGalleryModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 社区画廊 CARD VIEWBINDER
 */

public class CommunityGalleryCardViewBinder extends RecyclerViewBinder<CommunityGalleryModel, CommunityGalleryCardViewBinder.ViewHolder> {

    /**
     * Shared by every card and invoked from each holder's click handler.
     */
    private OnClickListener onClickListener;

    public CommunityGalleryCardViewBinder(OnClickListener l) {
        onClickListener = l;
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_community_gallery_card;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, CommunityGalleryModel item) {
        holder.bindData(position, item);
    }


    public interface OnClickListener {
        void onClick(int position, DataBean dataBean);
    }

    /**
     * Views are looked up once when the holder is created and reused across rebinds.
     */
    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private TextView title;
        private TextView post;
        private TextView act;
        private TextView sub;
        private TextView gogao;
        private ImageView img;
        private View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = (TextView) itemView.findViewById(mining.app.zxing.R.id.title);
            post = (TextView) itemView.findViewById(R.id.post);
            act = (TextView) itemView.findViewById(R.id.act);
            sub = (TextView) itemView.findViewById(R.id.sub);
            gogao = (TextView) itemView.findViewById(R.id.gogao);
            img = (ImageView) itemView.findViewById(R.id.img);
        }

        public void bindData(final int position, final CommunityGalleryModel bean) {
            // A new listener is set on every bind so the captured position and bean match the row
            // now shown; a recycled holder would otherwise report the item it showed earlier.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onClickListener.onClick(position, bean);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            title.setText(bean.getCircleName());
            // Each count is appended directly to its label with no separator, so a theme count of
            // 12 shows the label immediately followed by 12.
            post.setText("帖子" + bean.getThemeCount());
            act.setText("活动" + bean.getActNum());
            sub.setText("小组" + bean.getChildCount());
            gogao.setText(bean.getIntroduce());
            ImageLoader.loadAndCrop(bean.getCircleImgUrl(), img);
        }
    }
}
