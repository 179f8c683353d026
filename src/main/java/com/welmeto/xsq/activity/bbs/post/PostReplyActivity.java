/*
 * Shows one comment with its replies and lets the user reply. The comment travels as Gson JSON, is
 * rebuilt in onCreate and is added as a list header that cannot be replied to. loadReplies fetches
 * reply pages, and the scroll listener asks for the next page at the bottom of the list.
 * canLoadMore and loading gate that listener, and pageNum holds the page to fetch. Sending a reply
 * reloads the list from page 1.
 */
package com.welmeto.xsq.activity.bbs.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.CommentModel;
import com.welmeto.xsq.model.buy.SubCommentModel;
import com.welmeto.xsq.widget.view.CommentsView;

import java.util.List;

import retrofit2.Call;

/**
 * 评论的回复：上方为评论本身，下面是回复列表（滑到底加载下一页），底部输入框发表回复。
 * 评论以 JSON 传入，键为 CommentModel 的类名。
 */
public class PostReplyActivity extends ActionBarActivity {

    private static final int ROW_NUM = 10;

    private CommentModel item;
    private PostReplyAdapter adapter;
    private EditText etReply;
    private int pageNum = 1;
    /**
     * Stays false until a full page arrives, so scrolling cannot page before the first load
     * returns.
     */
    private boolean canLoadMore;
    /**
     * Set for the whole life of a request, so repeated onScroll calls start only one load.
     */
    private boolean loading;

    public static void startActivity(Context context, CommentModel item) {
        Intent intent = new Intent(context, PostReplyActivity.class);
        // Serialized to JSON rather than passed as a Serializable; onCreate reads it back with the
        // same key.
        intent.putExtra(CommentModel.class.getSimpleName(), new Gson().toJson(item));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_reply);
        mActionBar.setActionBarTitle("评论详情");
        mActionBar.addBackActionButton();
        // A missing extra makes Gson return null, which closes the screen below.
        item = new Gson().fromJson(getIntent().getStringExtra(CommentModel.class.getSimpleName()), CommentModel.class);
        if (item == null) {
            ToastUtils.toast("数据异常, 无法查看");
            finish();
            return;
        }
        ListView listView = (ListView) findViewById(R.id.lv_reply);
        CommentsView commentsView = new CommentsView(this);
        commentsView.setData(item, false);
        commentsView.setCanReply(false);
        listView.addHeaderView(commentsView);
        listView.setAdapter(adapter = new PostReplyAdapter(this));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, and the total includes the header row. With
                // first 3, 8 visible and a total of 11, the condition holds and page 2 is
                // requested.
                if (canLoadMore && !loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    pageNum++;
                    loadReplies(true);
                }
            }
        });
        etReply = (EditText) findViewById(R.id.et_reply);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        loadReplies(false);
    }

    private void loadReplies(final boolean isLoadMore) {
        loading = true;
        Call<BaseModel<List<SubCommentModel>>> call = Request.getInstance().getApi().getActCommentsReply(item.getCommentId(), pageNum, ROW_NUM);
        Request.getInstance().request(203, call, new LoadingCallback<BaseModel<List<SubCommentModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<SubCommentModel>> response) {
                loading = false;
                List<SubCommentModel> datas = response.getData();
                adapter.addAll(datas, isLoadMore);
                // A full page of 10 keeps paging open; anything shorter, or null, ends it.
                canLoadMore = datas != null && datas.size() >= ROW_NUM;
            }

            @Override
            public void onFailed(FlowException t) {
                loading = false;
                canLoadMore = false;
                // A failed next page steps pageNum back so scrolling retries it. A failed first
                // page hands the adapter null as a fresh page.
                if (isLoadMore) {
                    pageNum--;
                } else {
                    adapter.addAll(null, false);
                }
            }
        });
    }

    private void sendReply() {
        String content = etReply.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.toast("没有内容可发送呦~");
            return;
        }
        ParamMap map = new ParamMap();
        map.put("commentId", item.getCommentId());
        map.put("content", content);
        // This is the same call PostEditActivity uses for new comments, but here the parameters
        // carry commentId instead of actCode.
        Call<BaseModel> call = Request.getInstance().getApi().postActComments(map);
        Request.getInstance().request(202, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("回复成功");
                // After a reply the input is cleared and paging restarts at page 1, so the list is
                // rebuilt from the first page.
                etReply.setText(null);
                pageNum = 1;
                loadReplies(false);
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}
