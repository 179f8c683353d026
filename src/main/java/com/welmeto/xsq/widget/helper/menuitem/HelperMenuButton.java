/*
 * Compound menu button: a LinearLayout that inflates an image-plus-label layout into itself and
 * routes text, background and label visibility to the inner views. initView runs in the
 * constructor, before any setter can run, because every setter dereferences the child fields it
 * fills.
 */
package com.welmeto.xsq.widget.helper.menuitem;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;

public class HelperMenuButton extends LinearLayout {

    private TextView txt;
    private ImageView img;


    public HelperMenuButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View v = View.inflate(getContext(), R.layout.view_helper_menu_button, this);
        img = (ImageView) v.findViewById(R.id.helper_menu_item_img);
        txt = (TextView) v.findViewById(R.id.helper_menu_item_txt);
        // View.inflate with this as root returns this button, so these wrap-content FrameLayout
        // params replace the button's own layout params.
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(tvParams);
    }

    public void setText(String str) {
        txt.setText(str);
    }


    /**
     * 设置背景
     */
    @Override
    public void setBackgroundResource(int resId) {
        // The container's background setter is redirected, so a background resource lands on the
        // inner image and the button's own background stays as it was.
        img.setBackgroundResource(resId);
    }

    /**
     * 设置显隐性
     */
    public void setTxtVisibility(int visibility) {
        ViewUtils.changeVisibility(txt, visibility);
    }
}
