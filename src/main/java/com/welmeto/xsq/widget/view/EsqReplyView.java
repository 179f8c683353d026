/*
 * Shows one question-and-answer entry: the asker's nickname, the date and the question text, plus
 * a reply section that appears only when an answer exists. The layout is inflated and its views
 * are looked up once at construction. After that, setData can be called repeatedly with new
 * entries.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.EsqReply;

public class EsqReplyView extends LinearLayout {

    private View questionParent;
    private View replyParent;
    private TextView userName;
    private TextView commentDate;
    private ImageView questionImg;
    private TextView questionTxt;
    private ImageView replyImg;
    private TextView replyTxt;

    public EsqReplyView(Context context) {
        super(context);
        initWidget(null);
    }

    public EsqReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttributes(attrs);
        initView();
    }

    private void initAttributes(AttributeSet attrs) {

    }

    private void initView() {
        // Inflating with this as the parent attaches the layout directly, so the lookups through v
        // search this view's own children.
        View v = View.inflate(getContext(), R.layout.view_esq_reply, this);
        questionParent = v.findViewById(R.id.questionParent);
        replyParent = v.findViewById(R.id.replyParent);
        userName = (TextView) v.findViewById(R.id.userName);
        commentDate = (TextView) v.findViewById(R.id.commentDate);
        questionImg = (ImageView) v.findViewById(R.id.questionImg);
        questionTxt = (TextView) v.findViewById(R.id.questionTxt);
        replyImg = (ImageView) v.findViewById(R.id.replyImg);
        replyTxt = (TextView) v.findViewById(R.id.replyTxt);
    }

    public void setData(EsqReply esqReply) {

        userName.setText(esqReply.getNickName());
        commentDate.setText(esqReply.getCreateTm());
        questionTxt.setText(esqReply.getPubContent());

        // TextUtils.isEmpty treats null and empty answers alike, and both hide the reply section.
        // Both branches set visibility, so a view reused for another entry does not keep the
        // previous entry's state.
        if (TextUtils.isEmpty(esqReply.getAnswer())) {
            ViewUtils.changeVisibility(replyParent, View.GONE);

        } else {
            replyTxt.setText(esqReply.getAnswer());
            ViewUtils.changeVisibility(replyParent, View.VISIBLE);
        }


    }
}
