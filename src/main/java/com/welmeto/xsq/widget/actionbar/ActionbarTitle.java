/*
 * A title bar text. Each constructor inflates the title layout, keeps its TextView and adds the
 * layout at wrap-content width and full height. The setters pass text, colour and background
 * straight to that view.
 */
package com.welmeto.xsq.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class ActionbarTitle extends RelativeLayout {
    private Context mCtx;
    private TextView tv;
    private String text;

    public ActionbarTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
        initView(getContentView());
    }

    public ActionbarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(getContentView());
    }

    public ActionbarTitle(Context context) {
        super(context);
        mCtx = context;
        initView(getContentView());
    }

    public void setContentView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void initView(View v) {
        tv = (TextView) v.findViewById(R.id.mTitleText);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private View getContentView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.actionbar_title, null);
    }

    /**
     * Returns the last value given to setText, not what the TextView currently shows.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        this.tv.setText(this.text);
    }

    /**
     * Only caps the text at two lines; no ellipsize mode is set here.
     */
    public void setEllipsize() {
        tv.setMaxLines(2);
    }

    /**
     * Takes a colour value, not a resource id.
     */
    public void setTextColor(int color) {
        tv.setTextColor(color);
    }

    public void setTextBackground(int resid) {
        tv.setBackgroundResource(resid);
    }

    @SuppressWarnings("unused")
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
