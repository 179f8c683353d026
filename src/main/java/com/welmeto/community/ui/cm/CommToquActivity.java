/*
 * A paged list of hot circles, 10 per page, filtered by the tags saved under TAG_STR. The filter
 * button opens CommMainToquanFilterActivity for REQUEST_FILTER. That screen writes the tags
 * itself, so this screen only reloads after a RESULT_OK. getData reads the tags afresh on every
 * request and asks for adapter.curPage. The footer wrapper asks for later pages through
 * onToLoadMore.
 */
package com.welmeto.community.ui.cm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.cm.viewbinder.CMToquItemViewBinder;
import com.welmeto.community.utils.CommSharedValueUtils;
import com.welmeto.publicRes.activity.ListActionbarActivity;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.EasyEmptyRecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

import java.util.List;

import retrofit2.Call;

/**
 * 圈子列表（热门圈子，每页 10 条），可按标签筛选：筛选页把选中的标签存为 "tagStr"，关闭时返回 RESULT_OK，
 * 本页按新标签从第一页重新载入。
 */
public class CommToquActivity extends ListActionbarActivity implements FooterLoadMoreAdapterWrapper.OnReachFooterListener {
    /**
     * Shared-value key that the filter screen writes and getData reads. The value is the selected
     * tag names joined by commas, or "" for no filter.
     */
    public static final String TAG_STR = "tagStr";
    private static final int ROWS = 10;
    private static final int REQUEST_FILTER = 4521;
    /**
     * Holds the footer and paging state. getData reads adapter.curPage, so this must be assigned
     * by getListAdapter before the first getData call in onCreate.
     */
    private FooterLoadMoreAdapterWrapper adapter;
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle("圈子");
        mActionBar.addBackActionButton();
        ActionbarButton filter = new ActionbarButton(this);
        filter.setText("筛选");
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits for a result so that closing the filter can trigger a reload in
                // onActivityResult.
                startActivityForResult(new Intent(CommToquActivity.this, CommMainToquanFilterActivity.class), REQUEST_FILTER);
            }
        });
        mActionBar.addRightActionButton(filter);
        getData();
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        RecyclerViewAdapter listAdapter = new RecyclerViewAdapter.Builder()
                .addItemType(new CMToquItemViewBinder())
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.comm_empty_view))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int index, DataBean item) {
                        return R.layout.item_comm_main_toqu;
                    }
                });
        // Wraps the plain adapter with a load-more footer tied to the base class's recyclerView.
        // The wrapper is what is returned and kept.
        adapter = listAdapter.getFooterLoadMoreAdapterWrapper(recyclerView, this);
        // The footer is built with the same page size that is sent to the server.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK) {
            // Clears the current rows through the wrapper before reloading, so the new filter's
            // results replace the old ones instead of being appended.
            adapter.clear(recyclerView);
            getData();
        }
    }

    private void getData() {
        // Read on every call, so all later pages use the same saved filter. Without a saved value
        // the list is unfiltered ("").
        String tagStr = (String) CommSharedValueUtils.getData(this, TAG_STR, "");
        call = Request.getInstance().getCommApi().getMainToquHotCommunityList(adapter.curPage + "", ROWS + "", tagStr);
        // The blocking loading dialog appears only for the first page.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<CommunityDetailsModel>>>(this, adapter.curPage == 1) {
            @Override
            public void onSuccess(BaseModel<List<CommunityDetailsModel>> response) {
                List<CommunityDetailsModel> list = response.getData();
                // Hands the list and the page size to the wrapper, which appends the rows and
                // updates its own paging state.
                adapter.addPage(list, ROWS);
            }

            @Override
            public void onFailed(FlowException t) {
                // A failed request only changes the footer to status 313; rows already loaded stay
                // on screen.
                adapter.setFooterStatus(313);
            }
        });
    }

    @Override
    public void onDestroy() {
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }
}
