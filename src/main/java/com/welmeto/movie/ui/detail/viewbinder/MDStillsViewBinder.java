/*
 * View binder for the horizontal stills list: each item is a square thumbnail whose size comes
 * from screen width, with padding that depends on its position and a click that reports that
 * position to OnStillsItemClickListener. Sizes are computed in each holder's constructor and
 * stored on the binder.
 */
package com.welmeto.movie.ui.detail.viewbinder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.movie.model.MovieActorModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MDStillsViewBinder extends RecyclerViewBinder<MovieActorModel, MDStillsViewBinder.ViewHolder> {

    /**
     * Shared by all holders of this binder and recomputed with the same values in each holder
     * constructor.
     */
    private int _20dp;
    private int _10dp;
    private int chilSize;
    private OnStillsItemClickListener mListener;

    public MDStillsViewBinder(OnStillsItemClickListener l) {
        mListener = l;
    }

    @Override
    public MDStillsViewBinder.ViewHolder provideViewHolder(View view) {
        return new MDStillsViewBinder.ViewHolder(view);
    }

    @Override
    public void bindView(IListAdapter iListAdapter, MDStillsViewBinder.ViewHolder holder, int i, MovieActorModel showCase) {
        holder.bindData(iListAdapter.getDisplayList().size(), i, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter iListAdapter) {
        return R.layout.item_movie_detail_stills;
    }


    class ViewHolder extends RecyclerViewBinder.ViewHolder {

        private View rootView;
        private ImageView imageView;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            _20dp = ScreenUtils.dp2px(20);
            _10dp = ScreenUtils.dp2px(10);

            // Integer division happens before the 1.3 factor: with a 1080 px screen where 20dp is
            // 60 px and 10dp is 30 px, (1080 - 240 - 30) / 4 = 202, times 1.3 gives 262 px per
            // side.
            chilSize = (int) ((ScreenUtils.getScreenW() - _20dp * 4 - _10dp)/4*1.3);

            imageView = (ImageView) rootView.findViewById(R.id.img);

            // The cast requires the image's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = chilSize;
            layoutParams.height = chilSize;
            imageView.setLayoutParams(layoutParams);

        }

        public void bindData(int total, int position, MovieActorModel dataBean) {
            //边距
            if(position == 0) {
                rootView.setPadding(_20dp,0,_10dp,0);
            } else if(position == total - 1){
                rootView.setPadding(0,0,_20dp,0);
            } else {
                rootView.setPadding(0,0,_10dp,0);
            }

            // The listener is given the position captured at bind time, and the list owner maps it
            // back to its poster list.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    mListener.onItemClick(position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            //图
            ImageLoader.loadAndCrop(dataBean.getImgUrl(),imageView);

        }
    }


    public interface OnStillsItemClickListener{
        void onItemClick(int postition);
    }
}
