/*
 * Binds one recommended-circle tile, a square image with the circle name in a horizontal strip,
 * and opens a circle screen when tapped. The type given to the constructor picks the screen: 1
 * opens CommCommunityActivity, 2 opens CommSubCommunityActivity, and any other value makes the tap
 * do nothing. The tile size and padding values are computed in each holder's constructor and
 * stored on the binder, where all its holders share them.
 */
package com.welmeto.community.ui.cm.viewbinder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.activity.model.RecommendCommunityModel;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.community.ui.community.CommSubCommunityActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.ScreenUtils;

public class CMToquHeadItemViewBinder extends RecyclerViewBinder<RecommendCommunityModel, CMToquHeadItemViewBinder.ViewHolder> {
    /**
     * Pixel values for 20dp and 16dp and the computed tile side. Every holder constructor writes
     * them and bindData reads them.
     */
    private int _20dp, _16dp;
    private int type;
    private int chilSize;

    public CMToquHeadItemViewBinder(int type) {
        this.type = type;
    }

    @Override
    public CMToquHeadItemViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new CMToquHeadItemViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, CMToquHeadItemViewBinder.ViewHolder holder, int position, RecommendCommunityModel showCase) {
        holder.bindData(position, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_main_toqu_head_item;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootView;
        private ImageView imageView;
        private TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            _20dp = ScreenUtils.dp2px(20);
            _16dp = ScreenUtils.dp2px(16);
            // Three tiles, four 16dp gaps and two 20dp edge insets fill the screen width. For
            // example, if dp2px gives 48 for 16 and 60 for 20 on a 1080px screen, the side is
            // (1080 - 192 - 120) / 3 = 256px, and integer division drops any remainder.
            chilSize = (ScreenUtils.getScreenW() - _16dp * 4 - _20dp * 2) / 3;

            imageView = (ImageView) itemView.findViewById(R.id.icmthi_riv);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = chilSize;
            params.height = chilSize;
            params.rightMargin = _16dp;
            imageView.setLayoutParams(params);


            title = (TextView) itemView.findViewById(R.id.title);
        }

        public void bindData(int position, final RecommendCommunityModel dataBean) {
            // Only the first tile gets the 20dp left inset. The other tiles clear their padding
            // explicitly because a recycled row may have been first before.
            if (position == 0) {
                rootView.setPadding(_20dp, 0, 0, 0);
            } else {
                rootView.setPadding(0, 0, 0, 0);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        CommCommunityActivity.launch(v.getContext(), dataBean.getCircleId());
                    } else if (type == 2) {
                        // The context is cast to Activity here, so type 2 tiles must sit in a view
                        // whose context is an Activity.
                        CommSubCommunityActivity.launch((Activity) v.getContext(), dataBean.getCircleId());
                    }

                }
            });

            ImageLoader.loadAndCrop(dataBean.getCircleImgUrl(), imageView);
            title.setText(dataBean.getCircleName());

        }
    }

}
