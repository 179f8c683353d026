/*
 * The circle page: everything from CommSubCommunityActivity, plus a "more" button in the action
 * bar. The button is added after the superclass has filled the page from the loaded
 * CommunityDetailsModel.
 */
package com.welmeto.community.ui.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.community.widget.view.popupwindow.CommCommunityMorePopupWindow;

/**
 * 圈子页：头部（图片、名称、帖子/活动/同圈/成员数、加入）和“帖子”“活动”两个标签，与子圈页相同，另有“更多”菜单。
 */
public class CommCommunityActivity extends CommSubCommunityActivity {

    /**
     * The circle id is passed as the "circleId" extra, and the superclass reads it under that
     * name.
     */
    public static void launch(Context context, String circleId) {
        context.startActivity(new Intent(context, CommCommunityActivity.class).putExtra("circleId", circleId));
    }

    @Override
    protected void initData(final CommunityDetailsModel model) {
        // The superclass runs first, so the header is filled before the button is added.
        super.initData(model);
        mActionBar.addRightActionButtonDrawable(R.drawable.detail_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new popup for the current circleId, shown just below the
                // action bar layout.
                new CommCommunityMorePopupWindow(CommCommunityActivity.this, circleId).showAsDropDown(aab_ab_layout);
            }
        });
    }
}
