/*
 * Paged list of a circle's groups. onCreate reads circleId and maps isSub to a row type,
 * getListAdapter wraps the list for footer load-more, and getData requests curPage with 20 rows.
 * Each success feeds addPage, and reaching the footer triggers the next getData. The latest Call
 * is kept so onDestroy can cancel it.
 */
package com.welmeto.community.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.model.CommunitySubCommList;
import com.welmeto.community.ui.activity.viewbinder.CommMyFollowCommunityViewBinder;
import com.welmeto.community.ui.activity.model.CommunityModel;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.activity.ListActionbarActivity;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.EasyEmptyRecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

/**
 * 圈子的子圈（小组）列表，每页 20 条（extra "circleId"）。isSub 为 true 时行按子圈显示（成员数）并点开子圈页。
 */
public class CommSubCommunityListActionbarActivity extends ListActionbarActivity implements FooterLoadMoreAdapterWrapper.OnReachFooterListener {
    private static final int ROWS = 20;
    private String circleId;
    private int type;
    private Call call;
    private FooterLoadMoreAdapterWrapper adapter;

    public static void launch(Activity context, String circleId, boolean isSub) {
        context.startActivity(new Intent(context, CommSubCommunityListActionbarActivity.class)
                .putExtra("circleId", circleId).putExtra("isSub", isSub));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        circleId = getIntent().getStringExtra("circleId");
        // isSub true, or a missing extra, gives type 2, and false gives 1. The type only selects
        // the row binder and is not sent with the request.
        type = getIntent().getBooleanExtra("isSub", true) ? 2 : 1;
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle("小组");
        mActionBar.addBackActionButton();
        // Runs after super.onCreate because getData reads adapter, which getListAdapter assigns.
        getData();
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        RecyclerViewAdapter listAdapter = new RecyclerViewAdapter.Builder()
                .addItemType(new CommMyFollowCommunityViewBinder(type))
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.comm_empty_view))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int index, DataBean item) {
                        // Every item gets the same layout id, so the single registered binder
                        // draws all rows.
                        return R.layout.item_comm_my_follw_community;
                    }
                });
        adapter = listAdapter.getFooterLoadMoreAdapterWrapper(recyclerView, this);
        adapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(ROWS));
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comm_user_list;
    }

    @Override
    public void onToLoadMore(int p) {
        getData();
    }

    private void getData() {
        // Page and size are sent as strings; e.g. curPage 2 and ROWS 20 become "2" and "20". The
        // stored call replaces any earlier one.
        call = Request.getInstance().getCommApi().getSubCircleList(adapter.curPage + "", ROWS + "", circleId);
        // The LoadingCallback flag is true only when curPage is 1.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<CommunitySubCommList>>(this, adapter.curPage == 1) {
            @Override
            public void onSuccess(BaseModel<CommunitySubCommList> response) {
                // A response without data passes null to addPage instead of failing here.
                List<CommunityModel> list = response.getData() == null ? null : response.getData().getSubCircleList();
                adapter.addPage(list, ROWS);
            }

            @Override
            public void onFailed(FlowException t) {
                // The footer status is set on every failure, but a toast appears only beyond page
                // 1, so a failed first load shows none.
                adapter.setFooterStatus(313);
                if (adapter.curPage > 1) {
                    ToastUtils.toast(t.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the most recent request before the parent's teardown.
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }
}
