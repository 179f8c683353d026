/*
 * A comment bar with two states: a collapsed trigger and an edit row holding an input field and a
 * send button. Tapping the trigger either opens the login screen or, when signed in, switches to
 * the edit row and raises the keyboard. Sending posts the typed text as a question for the
 * activity code given to setActData; success or failure both clear the input and collapse the bar,
 * and a successful response is handed to the registered OnSendCommentCallback.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.EsqReply;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import retrofit2.Call;

public class CommentButtonBar extends RelativeLayout {
    /**
     * Both values come from setActData; only actCode is sent with the request.
     */
    private String bid;
    private String actCode;

    private TextView comment;
    private View commentBar;
    private EditText commentEdit;
    private TextView commentSent;
    private OnSendCommentCallback sendCommentCallback;

    public CommentButtonBar(Context context) {
        super(context);
        initWidget(null);
    }

    public CommentButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    /**
     * Order matters: initView creates the views that initListener attaches handlers to.
     */
    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        initView();
        initListener();
    }

    private void initAttribute(AttributeSet attrs) {
    }

    private void initView() {
        View v = View.inflate(getContext(), R.layout.view_comment_buttonbar, this);
        comment = (TextView) v.findViewById(R.id.comment);
        commentBar = v.findViewById(R.id.commentBar);
        commentEdit = (EditText) v.findViewById(R.id.commentEdit);
        commentSent = (TextView) v.findViewById(R.id.commentSent);
        // Starts collapsed, with the trigger shown and the edit row hidden.
        refreshState(false);
    }

    private void initListener() {
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (!ApiToken.getInstance().isLogin()) {
                    Context context = v.getContext();
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    refreshState(true);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        commentSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Focus is cleared and the keyboard hidden before the request starts.
                commentEdit.clearFocus();
                XsqUtils.hideSoftInputFromWindow(getContext());
                sendComment();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public void setActData(@NonNull String actCode, String bid) {
        this.actCode = actCode;
        this.bid = bid;
    }

    private void sendComment() {
        String commentContent = commentEdit.getText().toString();
        // Empty input produces a toast and no request; whitespace alone is not empty and is sent.
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.toast("没有内容可发送呦~");
            return;
        }
        // The second argument is sent as null.
        Call<BaseModel<EsqReply>> call = Request.getInstance().getApi().addActQa(actCode, null, commentContent);
        Request.getInstance().request(30, call, new LoadingCallback<BaseModel<EsqReply>>(getContext(), true, true) {

            @Override
            public void onSuccess(BaseModel<EsqReply> response) {
                commentEdit.setText(null);
                refreshState(false);
                if (response != null) {
                    sendCommentCallback.result(response.getData());
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.ADD_ACT_QA", t.getRawMessage());
                ToastUtils.toast(t.getMessage());
                commentEdit.setText(null);
                refreshState(false);
            }
        });
    }

    /**
     * true hides the trigger, shows the edit row and opens the keyboard on the input; false
     * reverses the visibility and leaves the keyboard alone.
     */
    public void refreshState(boolean isEditing) {
        if (isEditing) {
            ViewUtils.changeVisibility(comment, GONE);
            ViewUtils.changeVisibility(commentBar, VISIBLE);
            XsqUtils.showSoftInputFromWindow(commentEdit);
        } else {
            ViewUtils.changeVisibility(comment, VISIBLE);
            ViewUtils.changeVisibility(commentBar, GONE);
        }
    }

    public void setOnSendCommentCallback(OnSendCommentCallback sendCommentCallback) {
        this.sendCommentCallback = sendCommentCallback;
    }

    public interface OnSendCommentCallback {
        void result(EsqReply esqReply);
    }
}
