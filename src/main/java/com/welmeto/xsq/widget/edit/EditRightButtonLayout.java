/*
 * Input row that puts a configurable text button into the right-hand container of EditLayout2.
 * initAttrs reads the button's text, background and color, and initExtend then builds the TextView
 * from those fields and adds it to the container before handing on to the superclass. The public
 * methods route text, enabled state and click listeners to that button, so they need initExtend to
 * have found the container first.
 */
package com.welmeto.xsq.widget.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;

public class EditRightButtonLayout extends EditLayout2 {
    private TextView smsBtn;
    private String btnStr;
    /**
     * Holds 0 when the attribute is absent, and setBackgroundResource(0) then leaves the button
     * without a background.
     */
    private int backgroundResource;
    private int textColor;
    public EditRightButtonLayout(Context context) {
        super(context);
    }

    public EditRightButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditRightButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray ta = null;
        if(attrs != null)
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.EditRightButtonLayout);
        if(ta != null){
            btnStr = ta.getString(0);
            backgroundResource = ta.getResourceId(1, 0);
            // White is used when no text color attribute is given.
            textColor = ta.getColor(2, Color.WHITE);
            ta.recycle();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initExtend() {
        LinearLayout ll = getRLayout();
        if(ll != null){
            ll.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            smsBtn = new TextView(getContext());
            smsBtn.setText(btnStr);
            // The dimension is already in pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            smsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.txt_size_lv4));
            smsBtn.setBackgroundResource(backgroundResource);
            smsBtn.setTextColor(textColor);
            int dp = DimenUtils.dip2px(getContext(), 5);
            smsBtn.setPadding(dp, dp, dp, dp);
            smsBtn.setGravity(Gravity.CENTER);
            // With 5 dp padding on every side and an 80 dp minimum width, a short label still
            // produces a button at least 80 dp wide.
            smsBtn.setMinWidth(DimenUtils.dip2px(getContext(), 80));
            ll.addView(smsBtn, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        super.initExtend();
    }

    public void setBtnText(String s){
        smsBtn.setText(s);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        smsBtn.setOnClickListener(l);
    }

    public void disable(){
        smsBtn.setEnabled(false);
    }

    public void enable(){
        smsBtn.setEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public String getRBtnText(){
        return smsBtn.getText().toString();
    }
}
