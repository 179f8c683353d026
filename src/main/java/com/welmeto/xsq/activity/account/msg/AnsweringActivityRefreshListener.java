/*
 * Drives AnsweringActivity's paging from its refresh list: a refresh resets pageNum to 1 and calls
 * loadEsqReplyData(false), while load-more increments pageNum and calls loadEsqReplyData(true).
 */
package com.welmeto.xsq.activity.account.msg;

import android.widget.AbsListView;

import com.welmeto.xsq.widget.XsqRefreshListView;

class AnsweringActivityRefreshListener implements XsqRefreshListView.OnRefreshListener {
    final AnsweringActivity activity;

    AnsweringActivityRefreshListener(AnsweringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNum = 1;
        activity.loadEsqReplyData(false);
    }

    @Override
    public void onLoadMore(AbsListView view) {
        activity.pageNum++;
        activity.loadEsqReplyData(true);
    }

}
