package com.welmeto.xsq.activity.account.msg;

import android.widget.AbsListView;

import com.welmeto.xsq.widget.XsqRefreshListView;

class SystemMsgSubActivity$1 implements XsqRefreshListView.OnRefreshListener {
    final SystemMsgSubActivity this$0;

    SystemMsgSubActivity$1(SystemMsgSubActivity this$0) {
        this.this$0 = this$0;
    }

    public void onRefresh() {
        // Refresh restarts paging at page 1.
        this.this$0.pageNum = 1;
        this.this$0.getSystemMsg(false);
    }

    public void onLoadMore(AbsListView view) {
        // pageNum is advanced before the request, so the request asks for the next page.
        this.this$0.pageNum++;
        this.this$0.getSystemMsg(true);
    }
}
