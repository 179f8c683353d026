/*
 * Lists comments for one show page by page, with swipe-to-refresh and load-more on scroll.
 * onCreate takes the show model from the intent, adds the write button and starts page 1. loadData
 * is the single request path, and it shares pageNum, canLoadMore and loading with the scroll
 * listener. A successful post from the editor returns through onActivityResult and reloads from
 * page 1.
 */
package com.welmeto.xsq.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.bbs.post.PostEditActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.model.buy.CommentModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.adapter.AllCommentAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 演出的全部评论（分页，滑到底加载下一页），可写评论。演出以 ActDetailModel 传入，键为本类类名。
 */
public class AllCommentActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The page size is sent to the server and is also the threshold for assuming another page
     * exists.
     */
    private static final int ROW_NUM = 10;
    private static final int REQUEST_CODE_POST_EDIT = 10010;

    private ActDetailModel detailModel;
    private final List<CommentModel> datas = new ArrayList<>();
    private AllCommentAdapter adapter;
    private SwipeRefreshLayout refresh;
    private int pageNum = 1;
    /**
     * Set only after a response, so it stays false until the first page returns and scrolling
     * cannot trigger a load before then.
     */
    private boolean canLoadMore;
    /**
     * Blocks a second load while one is in flight; it is set at the start of loadData and cleared
     * in both callbacks.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        mActionBar.setActionBarTitle("全部评论");
        mActionBar.addBackActionButton();
        detailModel = (ActDetailModel) getIntent().getSerializableExtra(AllCommentActivity.class.getSimpleName());
        // Without the model there is no act code to query, so the page closes before any view is
        // wired.
        if (detailModel == null) {
            ToastUtils.toast("数据异常, 无法查看");
            finish();
            return;
        }
        ActionbarButton write = new ActionbarButton(this);
        write.setText("写评论");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the editor, and nothing reopens
                // the editor after they log in.
                if (ApiToken.getInstance().isLogin()) {
                    PostEditActivity.startActivityForResult(AllCommentActivity.this, REQUEST_CODE_POST_EDIT, detailModel);
                } else {
                    GotoManger.getInstance().GotoLoginActivity(AllCommentActivity.this);
                }
            }
        });
        mActionBar.addRightActionButton(write);

        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        refresh.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_comment);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AllCommentAdapter(this, datas, R.layout.item_comment);
        adapter.setActCode(detailModel.getActCode());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires when the last row is visible; with 10 rows, last visible position 9 is at
                // least 10 - 1. pageNum is advanced before the request and stepped back in
                // onFailed if that load fails.
                if (canLoadMore && !loading && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    pageNum++;
                    loadData(true);
                }
            }
        });
        mStatusView.load();
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1, and loadData(false) then clears the old rows on success
        // before adding the new ones.
        pageNum = 1;
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        loading = true;
        Call<BaseModel<List<CommentModel>>> call = Request.getInstance().getApi().getActComments(detailModel.getActCode(), String.valueOf(pageNum), ROW_NUM);
        Request.getInstance().request(302, call, new LoadingCallback<BaseModel<List<CommentModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<CommentModel>> response) {
                loading = false;
                refresh.setRefreshing(false);
                if (!isLoadMore) {
                    datas.clear();
                }
                List<CommentModel> list = response.getData();
                if (list != null) {
                    datas.addAll(list);
                }
                // A full page of 10 means another page may exist. A short or null page stops
                // further loads; for example, 7 items sets canLoadMore to false.
                canLoadMore = list != null && list.size() >= ROW_NUM;
                adapter.notifyDataSetChanged();
                if (datas.isEmpty()) {
                    mStatusView.error("暂无评论");
                } else {
                    mStatusView.hide();
                }
            }

            @Override
            public void onFailed(FlowException t) {
                loading = false;
                refresh.setRefreshing(false);
                canLoadMore = false;
                // A failed next page rolls pageNum back so the same page is requested next time,
                // and the rows already shown are kept. A failed first page empties the list and
                // shows an error.
                if (isLoadMore) {
                    pageNum--;
                } else {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    // Server code "201" is shown as the empty-state text instead of the error
                    // message.
                    mStatusView.error("201".equals(t.getCode()) ? "暂无评论" : t.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this page's editor request triggers a reload.
        if (requestCode == REQUEST_CODE_POST_EDIT && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
