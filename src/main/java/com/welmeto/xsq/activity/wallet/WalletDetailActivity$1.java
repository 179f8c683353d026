package com.welmeto.xsq.activity.wallet;

import android.widget.AbsListView;

import com.welmeto.xsq.widget.XsqRefreshListView;

class WalletDetailActivity$1 implements XsqRefreshListView.OnRefreshListener {
    final WalletDetailActivity this$0;

    WalletDetailActivity$1(WalletDetailActivity walletDetailActivity) {
        this.this$0 = walletDetailActivity;
    }

    public void onRefresh() {
        this.this$0.pageNuml = 1;
        this.this$0.getWalletDateil(false);
    }

    public void onLoadMore(AbsListView view) {
        this.this$0.pageNuml = this.this$0.pageNuml + 1;
        this.this$0.getWalletDateil(true);
    }
}
