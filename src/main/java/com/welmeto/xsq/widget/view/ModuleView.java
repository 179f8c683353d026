/*
 * A titled section container. It inflates a layout holding a title item, a content area, and a
 * bottom item whose inner FrameLayout holds a button view. Callers set the title, swap in one
 * content view and one button view, and show or hide the bottom item.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.widget.item.ItemLayout1;
import com.welmeto.xsq.widget.item.ItemLayout2;

public class ModuleView extends LinearLayout {
    private ItemLayout1 moduleTitle;
    private LinearLayout moduleContent;
    private ItemLayout2 moduleBottom;

    public ModuleView(Context context) {
        super(context);
        initWidget(null);
    }

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttributes(attrs);

        // Keeps the container itself from taking focus in touch mode, so touches go to its
        // children.
        setFocusableInTouchMode(false);
        initView();
    }

    private void initAttributes(AttributeSet attrs) {

    }

    private void initView() {
        View moduleViewView = View.inflate(getContext(), R.layout.view_module, this);
        moduleTitle = (ItemLayout1) moduleViewView.findViewById(R.id.moduleTitle);
        moduleContent = (LinearLayout) moduleViewView.findViewById(R.id.moduleContent);
        moduleBottom = (ItemLayout2) moduleViewView.findViewById(R.id.moduleBottom);
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle.setTitle(moduleTitle);
    }

    /**
     * Replaces rather than appends, so the content area holds only the last view passed. As with
     * any Android addView, the view must not already have a parent.
     */
    public void setModuleContentView(@NonNull View contentView) {
        moduleContent.removeAllViews();
        moduleContent.addView(contentView);
    }

    /**
     * Same replace-not-append rule for the button slot, which is the FrameLayout exposed by the
     * bottom item.
     */
    public void setModuleButtonView(@NonNull View btnView) {
        FrameLayout mFrameLayout = moduleBottom.getLayout();
        mFrameLayout.removeAllViews();
        mFrameLayout.addView(btnView);
    }

    /**
     * 隐藏moduleButtonView
     */
    public void hideButtonView() {
        // Hides the whole bottom item, not only the button view inside it.
        ViewUtils.changeVisibility(moduleBottom, View.GONE);
    }

    /**
     * 显示moduleButtonView
     */
    public void showButtonView() {
        ViewUtils.changeVisibility(moduleBottom, View.VISIBLE);
    }
}
