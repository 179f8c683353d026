/*
 * Displays one user comment in an inflated row: setData copies the nickname, creation time and
 * text from a UserComment, then shows or hides the good-comment badge and the image strip.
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
import com.welmeto.xsq.model.UserComment;
import com.welmeto.xsq.widget.img.ImageListView;

import java.util.List;

public class UserCommentView extends LinearLayout {
    private ImageView goodComment;
    private TextView userName;
    private TextView commentDate;
    private TextView commentContent;
    private ImageListView commentImages;

    /**
     * Code-created rows pass null attributes through the same setup path as rows inflated from
     * XML.
     */
    public UserCommentView(Context context) {
        super(context);
        initWidget(null);
    }

    public UserCommentView(Context context, AttributeSet attrs) {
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
        View v = View.inflate(getContext(), R.layout.view_user_comment, this);
        goodComment = (ImageView) v.findViewById(R.id.goodComment);
        userName = (TextView) v.findViewById(R.id.userName);
        commentDate = (TextView) v.findViewById(R.id.commentDate);
        commentContent = (TextView) v.findViewById(R.id.commentContent);
        commentImages = (ImageListView) v.findViewById(R.id.commentImages);
    }

    /**
     * Only an isGood of exactly "0" hides the badge; any other value, null included, shows it.
     */
    public void setData(UserComment userComment) {
        if (TextUtils.equals("0", userComment.getIsGood())) {
            ViewUtils.changeVisibility(goodComment, GONE);
        } else {
            ViewUtils.changeVisibility(goodComment, VISIBLE);
        }
        userName.setText(userComment.getNickName());
        commentDate.setText(userComment.getCreatetime());
        commentContent.setText(userComment.getPubContent());
        // The image strip is filled and shown only for a non-empty list; otherwise it is hidden,
        // so a view reused for another comment does not keep earlier images.
        List<String> images = userComment.getImages();
        if (images != null && !images.isEmpty()) {
            commentImages.setDatas(images);
            ViewUtils.changeVisibility(commentImages, VISIBLE);
        } else {
            ViewUtils.changeVisibility(commentImages, GONE);
        }
    }
}
