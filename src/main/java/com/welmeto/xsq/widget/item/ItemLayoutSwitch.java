/*
 * Title row from ItemLayout1 inflated from layout_item_switch, adding a SlideSwitch that intiView
 * finds after the parent's lookups. It reads only the ItemLayout1 attributes, and its id providers
 * return the same ids as the parent.
 */
package com.welmeto.xsq.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.widget.SlideSwitch;

public class ItemLayoutSwitch extends ItemLayout1 {
    public SlideSwitch getSlideSwitch() {
        return slideSwitch;
    }

    /**
     * This is set during the base constructor's intiView, so it has no initializer; it is null if
     * the layout lacks slideSwitch1.
     */
    private SlideSwitch slideSwitch;

    public ItemLayoutSwitch(Context context) {
        super(context);
    }

    public ItemLayoutSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLayoutSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void intiView(View v) {
        super.intiView(v);
        slideSwitch = (SlideSwitch) v.findViewById(R.id.slideSwitch1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_switch;
    }

    @Override
    public int provideBackgroundId() {
        return R.id.relativeLayout1;
    }

    @Override
    public int provideTitleId() {
        return R.id.textView1;
    }

    @Override
    public int provideLineId() {
        return R.id.view1;
    }

    @Override
    public int provideLogoId() {
        return R.id.imageView1;
    }

    /**
     * Passes the state straight to the SlideSwitch found in intiView.
     */
    public void setState(boolean isOpen){
        slideSwitch.setState(isOpen);
    }
}
