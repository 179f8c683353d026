/*
 * Drives MsgSubActivity's paging from its refresh list: a refresh resets pageNum to 1 and calls
 * getMsgSub(false), while load-more increments pageNum and calls getMsgSub(true).
 */
package com.welmeto.xsq.activity.account.msg;

import android.widget.AbsListView;

import com.welmeto.xsq.widget.XsqRefreshListView;

class MsgSubRefreshListener implements XsqRefreshListView.OnRefreshListener {
    final MsgSubActivity activity;

    MsgSubRefreshListener(MsgSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNum = 1;
        activity.getMsgSub(false);
    }

    @Override
    public void onLoadMore(AbsListView view) {
        activity.pageNum++;
        activity.getMsgSub(true);
    }
}
