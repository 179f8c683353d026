/*
 * Base screen for a paged list of community users whose request comes from a subclass's
 * getCall(page, count). onCreate hides the list and loads page 1, and the footer wrapper calls
 * onToLoadMore for each further page. Each non-empty page is appended to users, the adapter is
 * refreshed with the whole list, and mPage advances; pages hold 20 rows. onFollow sends a follow
 * request and rewrites the status of that row. A RESULT_OK from a child screen discards everything
 * and reloads from page 1. Any outstanding list or follow call is cancelled on destroy.
 */
package com.welmeto.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.activity.model.CommUserModel;
import com.welmeto.community.ui.activity.viewbinder.CommUserViewBinder;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.community.utils.CommUtils;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class CommUserListActionbarActivity extends ListActionbarActivity implements
        FooterLoadMoreAdapterWrapper.OnReachFooterListener, CommUserViewBinder.OnCommUserClickListener {
    private Call call, followCall;
    /**
     * Next page to request, starting at 1 and advanced only after a non-empty page arrives.
     */
    private int mPage = 1;
    /**
     * All rows loaded so far; the positions passed to onFollow index into this list.
     */
    private List<CommUserModel> users = new ArrayList<>();
    protected FooterLoadMoreAdapterWrapper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays hidden until the first response, since both success and failure make it visible.
        recyclerView.setVisibility(View.GONE);
        mActionBar.addBackActionButton();
        getData();
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        RecyclerViewAdapter adapter = new RecyclerViewAdapter.Builder()
                .addItemType(new CommUserViewBinder(this))
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.comm_empty_view))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int index, DataBean item) {
                        return R.layout.item_comm_user;
                    }
                });
        // The footer wrapper, not the inner adapter, is kept and returned, because refresh and
        // setFooterStatus are called on it.
        this.adapter = adapter.getFooterLoadMoreAdapterWrapper(recyclerView, this);
        this.adapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(20));
        return this.adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comm_user_list;
    }

    @Override
    public void onToLoadMore(int page) {
        // The page argument is ignored; mPage alone decides which page is fetched.
        getData();
    }

    @Override
    public void onDestroy() {
        Request.getInstance().requestCancel(call, followCall);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Resets paging and clears both the row list and the adapter, so the reload starts
            // from an empty list at page 1.
            mPage = 1;
            users.clear();
            adapter.clear(recyclerView);
            getData();
        }
    }

    private void getData() {
        // Page and count are sent as strings, with count fixed at "20".
        call = getCall(mPage + "", "20");
        Request.getInstance().request(1222, call,
                new LoadingCallback<BaseModel<List<CommUserModel>>>(this, mPage == 1) {
            @Override
            public void onSuccess(BaseModel<List<CommUserModel>> response) {
                recyclerView.setVisibility(View.VISIBLE);
                List<CommUserModel> u = response.getData();
                // Example: 20 rows moves mPage from 1 to 2 with status 501; 7 rows also advances
                // mPage but gives 313; a null or empty list keeps mPage and gives 313.
                if (u != null && !u.isEmpty()) {
                    users.addAll(u);
                    adapter.refresh(users);
                    // Pre-increment, then assigning the same value back, leaves mPage one higher,
                    // for example 1 becomes 2.
                    mPage = ++mPage;
                    // 501: more pages can be loaded, 313: no more data
                    adapter.setFooterStatus((u.size() >= 20) ? 501 : 313);
                } else {
                    adapter.setFooterStatus(313);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                recyclerView.setVisibility(View.VISIBLE);
                // mPage is unchanged on failure, so the next load asks for the same page again.
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * Status written into a row after a successful follow; subclasses can override it.
     */
    protected String getFollowStatus() {
        return "2";
    }

    @Override
    public final void onFollow(String mId, final int postion) {
        // Nothing is sent unless CommUtils.isCanOperatio allows it for this activity.
        if (CommUtils.isCanOperatio(this)) {
            followCall = Request.getInstance().getCommApi().postFollow(mId, "1");
            Request.getInstance().requestComm(followCall, new LoadingCallback<BaseModel>(this, true) {
                @Override
                public void onSuccess(BaseModel response) {
                    // postion is the row index captured by CommUserViewBinder at bind time, used
                    // directly as an index into users.
                    users.get(postion).setFollowStatus(getFollowStatus());
                    adapter.refresh(users);
                }

                @Override
                public void onFailed(FlowException t) {
                    ToastUtils.toast(t.getMessage());
                }
            });
        }
    }

    @Override
    public void onToPersinalHome(String mId) {
        CommPersonalHomepageActivity.launch(this, mId);
    }

    /**
     * Subclasses return the list request for the given page number and page size.
     */
    protected abstract Call getCall(String page, String count);
}
