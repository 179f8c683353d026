/*
 * Top bar built from view_action_bar: a title and two horizontal button rows, left and right. Each
 * add call appends a view to the end of its row, so buttons appear in the order they are added.
 * The back-button helpers build an ActionbarButton with the back icon and place it in the left
 * row.
 */
package com.welmeto.xsq.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

/**
 * Top bar: a centred title with a row of buttons on the left and on the right.
 */
public class ActionBar extends RelativeLayout {
    private TextView mTitle;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this ActionBar itself, so the lookups below
        // search the children just added to it.
        View v = LayoutInflater.from(context).inflate(R.layout.view_action_bar, this, true);
        mTitle = (TextView) v.findViewById(R.id.action_bar_title);
        mLeftLayout = (LinearLayout) v.findViewById(R.id.action_bar_left);
        mRightLayout = (LinearLayout) v.findViewById(R.id.action_bar_right);
    }

    public void setActionBarTitle(String title) {
        mTitle.setText(title);
    }

    public void addLeftActionButton(View view) {
        // Buttons take their own width and the full height of the row; the right-hand row uses the
        // same params.
        mLeftLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addRightActionButton(View view) {
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A back button that finishes the hosting activity.
     */
    public void addBackActionButton() {
        // The default action finishes the activity only when the view's context is an Activity;
        // with any other context a tap does nothing.
        addBackActionButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void addBackActionButton(View.OnClickListener listener) {
        ActionbarButton back = new ActionbarButton(getContext());
        back.setIconImg(R.drawable.ico_actionbar_back);
        back.setOnClickListener(listener);
        addLeftActionButton(back);
    }

    public void removeRightActionButton() {
        // Clears the whole right row; there is no way to remove a single button.
        mRightLayout.removeAllViews();
    }

    public void addRightActionButtonDrawable(int res, View.OnClickListener listener) {
        ActionbarButton button = new ActionbarButton(getContext());
        button.setIconImg(res);
        button.setOnClickListener(listener);
        addRightActionButton(button);
    }
}
