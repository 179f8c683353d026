/*
 * A button that shows an icon and a day-of-month number, with hand-made press dimming. Touch down
 * dims it, and release or a slide past the onMeasure threshold restores it. Disabling keeps it
 * dimmed, and setSelected swaps the icon and text colour between two resource sets.
 */
package com.welmeto.xsq.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

import java.util.Date;

public class CaldroidButton extends RelativeLayout {
    private final float MINI_ALPHA = 0.3f;
    private final float MAX_ALPHA = 1f;
    private Context mCtx;
    private TextView tv;
    private ImageView img;

    public CaldroidButton(Context context) {
        super(context);
        mCtx = context;
        initView(getContentView());
    }

    public CaldroidButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(getContentView());
    }

    public CaldroidButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
        initView(getContentView());
    }

    private int maxSlipWidth;
    private int maxSlipheight;

    public void setContentView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any value of zero or below becomes a threshold of 30 for the slide check.
        maxSlipWidth = widthMeasureSpec > 0 ? widthMeasureSpec : 30;
        maxSlipheight = heightMeasureSpec > 0 ? heightMeasureSpec : 30;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(View v) {
        img = (ImageView) v.findViewById(R.id.imageView1);
        tv = (TextView) v.findViewById(R.id.textView1);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private View getContentView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.caldroid_button_item, null);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection shows only through the swapped icon and colour. super.setSelected is not
        // called, so the view's own selected flag stays unchanged.
        img.setImageResource(selected ? R.drawable.list_ico1_selected : R.drawable.list_ico1_n);
        tv.setTextColor(getResources().getColor(selected ? R.color.app_theme_color : R.color.txt_color_lv2));
    }

    /**
     * Shows the day of the month from Date.getDate, so a date on the 7th shows 7. A null date sets
     * null text, which clears it.
     */
    public void setDate(Date date) {
        String str = null;
        if (date != null) {
            str = date.getDate() + "";
        }
        tv.setText(str);
    }

    @Override
    public void setEnabled(boolean enabled) {
        alpha(enabled ? MAX_ALPHA : MINI_ALPHA);
        super.setEnabled(enabled);
    }

    /**
     * Handles press feedback only. Every event still reaches RelativeLayout's own handling for the
     * click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button keeps its dimmed look through a tap.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                staX = event.getX();
                staY = event.getY();
                alpha(MINI_ALPHA);
                break;
            case MotionEvent.ACTION_MOVE:
                float stpX = event.getX();
                float stpY = event.getY();
                // Example: with a threshold of 30, going down at y=100 and moving to y=140
                // restores full alpha while still pressed.
                if (Math.abs((stpX - staX)) > maxSlipWidth || Math.abs((stpY - staY)) > maxSlipheight) {
                    alpha(MAX_ALPHA);
                }
                break;
            case MotionEvent.ACTION_UP:
                alpha(MAX_ALPHA);
                break;
        }
        return super.onTouchEvent(event);
    }

    float staX, staY;

    /**
     * The text dims whenever it is visible, even when no date has been set.
     */
    private void alpha(float alpha) {
        if (img.getVisibility() == View.VISIBLE) {
            img.setAlpha(alpha);
        }
        if (tv.getVisibility() == View.VISIBLE) {
            tv.setAlpha(alpha);
        }
    }

    @SuppressWarnings("unused")
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
