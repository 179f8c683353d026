/*
 * Shows a show's user comments or its Q&A as one paged list, chosen once from the BbsEntity type.
 * Type 1 gets the reply adapter and the question bar; any other value gets the comment adapter.
 * onRefresh and onLoadMore set pageNum and call loadData, which sends the request matching the
 * type. Both loaders share loaded, a count of rows received since the last first page, and hand
 * the outcome to showLoaded or showFailed. A question sent from the bar triggers a refresh from
 * page 1.
 */
package com.welmeto.xsq.activity.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.EsqReply;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.bbs.EsqReplyEntity;
import com.welmeto.xsq.model.bbs.UserCommentEntity;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.BbsEsqReplyAdapter;
import com.welmeto.xsq.widget.adapter.BbsUserCommentAdapter;
import com.welmeto.xsq.widget.view.CommentButtonBar;

import java.io.Serializable;

import retrofit2.Call;

/**
 * 演出的用户评论（type 0）或用户答疑（type 1，可提问）全部列表。启动时带 BbsEntity，键为其类名。
 */
public class BbsActivity extends ActionBarActivity implements XsqRefreshListView.OnRefreshListener {

    private static final int ROW_NUM = 10;

    /**
     * 列表入口：演出 actCode 与类型（0 用户评论，1 用户答疑）。
     */
    public static class BbsEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String actCode;
        private final int type;

        /**
         * Defaults to type 0, the comment list.
         */
        public BbsEntity(String actCode) {
            this(actCode, 0);
        }

        public BbsEntity(String actCode, int type) {
            this.actCode = actCode;
            this.type = type;
        }

        public String getActCode() {
            return actCode;
        }

        public int getType() {
            return type;
        }
    }

    public static void startActivity(Context context, BbsEntity entity) {
        Intent intent = new Intent(context, BbsActivity.class);
        intent.putExtra(BbsEntity.class.getSimpleName(), entity);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private BbsEntity entity;
    private int pageNum = 1;
    /**
     * Rows received since the last first-page load. This is compared with the server total to
     * decide whether more pages exist.
     */
    private int loaded;
    private XsqRefreshListView listView;
    private BbsUserCommentAdapter commentAdapter;
    private BbsEsqReplyAdapter replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs);
        mActionBar.addBackActionButton();
        entity = (BbsEntity) getIntent().getSerializableExtra(BbsEntity.class.getSimpleName());
        // Without an actCode neither request can be built, so the screen closes before any view is
        // wired.
        if (entity == null || entity.getActCode() == null) {
            ToastUtils.toast("数据异常, 无法查看");
            finish();
            return;
        }
        listView = (XsqRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(this);
        CommentButtonBar questionBar = (CommentButtonBar) findViewById(R.id.btn_i_have_question);
        // Only the adapter for this type is created. loadData branches on the same type, so the
        // other adapter field stays null and is never read.
        if (entity.getType() == 1) {
            mActionBar.setActionBarTitle("用户答疑");
            listView.getListView().setAdapter(replyAdapter = new BbsEsqReplyAdapter(this));
            questionBar.setVisibility(View.VISIBLE);
            questionBar.setActData(entity.getActCode(), null);
            questionBar.setOnSendCommentCallback(new CommentButtonBar.OnSendCommentCallback() {
                @Override
                public void result(EsqReply esqReply) {
                    ToastUtils.toast("提交成功");
                    onRefresh();
                }
            });
        } else {
            mActionBar.setActionBarTitle("用户评论");
            listView.getListView().setAdapter(commentAdapter = new BbsUserCommentAdapter(this));
            questionBar.setVisibility(View.GONE);
        }
        mStatusView.load();
        loadData(false);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore(AbsListView view) {
        pageNum++;
        loadData(true);
    }

    private void loadData(boolean isLoadMore) {
        if (entity.getType() == 1) {
            loadQa(isLoadMore);
        } else {
            loadComments(isLoadMore);
        }
    }

    private void loadQa(final boolean isLoadMore) {
        Call<BaseModel<EsqReplyEntity>> call = Request.getInstance().getApi().getActQa(entity.getActCode(), pageNum, ROW_NUM, 0);
        Request.getInstance().request(21, call, new LoadingCallback<BaseModel<EsqReplyEntity>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<EsqReplyEntity> response) {
                EsqReplyEntity data = response.getData();
                // A first page clears the old rows and restarts the loaded count before adding the
                // new ones.
                if (!isLoadMore) {
                    replyAdapter.clear();
                    loaded = 0;
                }
                if (data != null && data.getData() != null) {
                    replyAdapter.addAll(data.getData());
                    loaded += data.getData().size();
                }
                replyAdapter.notifyDataSetChanged();
                // More pages exist while loaded is below the total. With a total of 23 and pages
                // of 10, 10 and 3, loaded goes 10, 20, 23 and paging stops after the third page.
                showLoaded(data != null && loaded < data.getTotel(), "暂无答疑");
            }

            @Override
            public void onFailed(FlowException t) {
                showFailed(t, isLoadMore, "暂无答疑");
            }
        });
    }

    private void loadComments(final boolean isLoadMore) {
        Call<BaseModel<UserCommentEntity>> call = Request.getInstance().getApi().getActNComment(entity.getActCode(), pageNum, ROW_NUM);
        Request.getInstance().request(20, call, new LoadingCallback<BaseModel<UserCommentEntity>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<UserCommentEntity> response) {
                UserCommentEntity data = response.getData();
                if (!isLoadMore) {
                    commentAdapter.clear();
                    loaded = 0;
                }
                if (data != null && data.getData() != null) {
                    commentAdapter.addAll(data.getData());
                    loaded += data.getData().size();
                }
                commentAdapter.notifyDataSetChanged();
                // Uses the same total check as the Q&A list, against the comment total.
                showLoaded(data != null && loaded < data.getTotel(), "暂无评论");
            }

            @Override
            public void onFailed(FlowException t) {
                showFailed(t, isLoadMore, "暂无评论");
            }
        });
    }

    private void showLoaded(boolean canLoadMore, String empty) {
        listView.close();
        listView.setCanLoadMore(canLoadMore);
        // Zero rows after any success shows the empty text in place of the list.
        if (loaded == 0) {
            mStatusView.error(empty);
        } else {
            mStatusView.hide();
        }
    }

    private void showFailed(FlowException t, boolean isLoadMore, String empty) {
        listView.close();
        listView.setCanLoadMore(false);
        // A failed load-more undoes its page increment and leaves the status view unchanged.
        if (isLoadMore) {
            pageNum--;
        } else if (loaded == 0 || "201".equals(t.getCode())) {
            mStatusView.error("201".equals(t.getCode()) ? empty : t.getMessage());
        }
    }
}
