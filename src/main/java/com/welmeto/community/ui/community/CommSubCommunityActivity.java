/*
 * Sub-circle screen built on BaseCommCommunityActivity: it supplies the layout and the scroll
 * view, tab bar and pager ids that the base class works with. Once the circle's details arrive in
 * initData, it sets the title and wires the post button.
 */
package com.welmeto.community.ui.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.community.ui.add.post.CommEditPostActivity;
import com.welmeto.community.utils.CommUtils;

/**
 * 子圈页：头部（图片、名称、帖子/活动/同圈/成员数、加入）和“帖子”“活动”两个标签，没有“更多”菜单。
 */
public class CommSubCommunityActivity extends BaseCommCommunityActivity {

    /**
     * Starts the screen with the circle id under the extra key "circleId".
     */
    public static void launch(Context context, String circleId) {
        context.startActivity(new Intent(context, CommSubCommunityActivity.class).putExtra("circleId", circleId));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comm_community;
    }

    @Override
    protected int getScrollViewId() {
        return R.id.comm_scroll_view;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.comm_tab_layout;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.comm_view_pager;
    }

    @Override
    protected void initData(final CommunityDetailsModel model) {
        mActionBar.setActionBarTitle(model.getCircleName());
        mActionBar.addBackActionButton();
        // 发帖成功（RESULT_OK）后由 BaseCommCommunityActivity 重新载入帖子标签。
        findViewById(R.id.comm_add_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the editor is gated on CommUtils.isCanOperatio, and the current
                // commModel is handed over so the post targets this circle.
                if (CommUtils.isCanOperatio(CommSubCommunityActivity.this)) {
                    CommEditPostActivity.launch(CommSubCommunityActivity.this, commModel);
                }
            }
        });
    }
}
