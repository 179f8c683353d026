/*
 * Picker base on the bottom-sliding dialog: its content is an empty FrameLayout, and subclasses
 * inflate their views into that container and look them up through findViewById.
 */
package com.welmeto.xsq.widget.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welmeto.xsq.widget.popupwindow.BaseSildeBottomPopupWindow;

public class BasePickerView extends BaseSildeBottomPopupWindow {

    protected ViewGroup contentContainer;

    public BasePickerView(Context context) {
        super(context);
    }

    @Override
    public void onInitContentView(View cv) {
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        // Runs from the superclass constructor; the field keeps this value because it has no
        // initializer that would reset it once super() returns.
        contentContainer = new FrameLayout(getContext());
        return contentContainer;
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    public boolean isShowing() {
        return isShow();
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}
