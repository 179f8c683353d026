/*
 * Builds one cast card per MovieActorModel. Each holder sizes its photo from the screen width.
 * bindData sets the item's padding, loads the cropped image and fills in the name and role text.
 * The dimension fields sit on the binder but are written by every ViewHolder constructor, so all
 * holders share the values computed last; bindData reads _20dp from there.
 */
package com.welmeto.movie.ui.detail.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.movie.model.MovieActorModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MDTostarViewBinder extends RecyclerViewBinder<MovieActorModel, MDTostarViewBinder.ViewHolder> {
    private int chilSize;
    private int _20dp;
    private int _16dp;

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, MovieActorModel data) {
        holder.bindData(position, data);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_movie_detail_tostar;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootView;
        private TextView name, type;
        private ImageView imageView;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            _20dp = ScreenUtils.dp2px(20);
            _16dp = ScreenUtils.dp2px(16);
            // Subtracts four 20dp gaps plus half a gap from the screen width and splits the rest
            // across four cards. For example, with a 1080px screen and 20dp at 60px, (1080 - 240 -
            // 30) / 4 = 202px wide.
            chilSize = (ScreenUtils.getScreenW() - _20dp * 4 - _20dp / 2) / 4;
            imageView = (ImageView) rootView.findViewById(R.id.img);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = chilSize;
            // A 1.3 height ratio makes the photo portrait: 202px wide gives 262px tall once the
            // int cast drops the fraction.
            params.height = (int) (chilSize * 1.3f);
            imageView.setLayoutParams(params);
            name = (TextView) rootView.findViewById(R.id.name);
            type = (TextView) rootView.findViewById(R.id.type);
        }

        public void bindData(int position, MovieActorModel dataBean) {
            // The first item gets 20dp on both sides and later items only on the right, so
            // neighbouring items are separated by a single 20dp gap.
            if (position == 0) {
                rootView.setPadding(_20dp, 0, _20dp, 0);
            } else {
                rootView.setPadding(0, 0, _20dp, 0);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            ImageLoader.loadAndCrop(dataBean.getImgUrl(), imageView);
            name.setText(dataBean.getName());
            type.setText(dataBean.getActorTypeName());
        }
    }
}
