/*
 * Paged list of a member's circles or groups. onCreate reads memberId and type, getListAdapter
 * wraps the list for footer load-more, and getData requests curPage with 20 rows, sending type
 * along. Each success feeds addPage, and reaching the footer triggers the next getData. The latest
 * Call is kept so onDestroy can cancel it.
 */
package com.welmeto.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.model.resp.GetCircleListResp;
import com.welmeto.community.ui.activity.viewbinder.CommMyFollowCommunityViewBinder;
import com.welmeto.community.ui.ph.model.CommunityGalleryModel;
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
 * 会员关注的圈子（type 1，行点开圈子页）或加入的小组（type 2，行点开子圈页），每页 20 条。
 */
public class CommFollowCommunityActionbarActivity extends ListActionbarActivity implements FooterLoadMoreAdapterWrapper.OnReachFooterListener {
    private static final int ROWS = 20;
    private String memberId;
    private int type;
    private Call call;
    private FooterLoadMoreAdapterWrapper adapter;

    public static void launch(Context context, String memberId, int type) {
        context.startActivity(new Intent(context, CommFollowCommunityActionbarActivity.class)
                .putExtra("memberId", memberId).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        memberId = getIntent().getStringExtra("memberId");
        // A missing extra gives 1. Any value other than 1 shows the groups title, and that value
        // is still passed to the binder and the request.
        type = getIntent().getIntExtra("type", 1);
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle(type == 1 ? "关注的圈子" : "加入的小组");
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
        // All values are sent as strings; e.g. curPage 1, ROWS 20 and type 2 become "1", "20" and
        // "2". The stored call replaces any earlier one.
        call = Request.getInstance().getCommApi().getFollowCommunityList(adapter.curPage + "", ROWS + "", memberId, type + "");
        // The LoadingCallback flag is true only when curPage is 1.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<GetCircleListResp>>(this, adapter.curPage == 1) {
            @Override
            public void onSuccess(BaseModel<GetCircleListResp> response) {
                // A response without data passes null to addPage instead of failing here.
                List<CommunityGalleryModel> list = response.getData() == null ? null : response.getData().getSubCircleList();
                adapter.addPage(list, ROWS);
            }

            @Override
            public void onFailed(FlowException t) {
                // The footer status is set on every failure, but a toast appears only past page 1;
                // e.g. a failed page 3 toasts, while a failed first load shows none.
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
