/*
 * A title bar button made of a left icon, a right icon and a text, inflated from a layout and
 * added as a child at construction. Press feedback is done by hand: onTouchEvent dims the visible
 * parts on press and restores them on release, or when the finger slides past a threshold taken in
 * onMeasure. setEnabled keeps the parts dimmed while the button is disabled. The icon setters
 * choose one side through iconPosition, hide the other side and call setIconPadding; setText calls
 * it too, so the icon gets 3 dp padding only while a title is set.
 */
package com.welmeto.xsq.widget.actionbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;

public class ActionbarButton extends RelativeLayout {

    /**
     * Alpha for the pressed and disabled states; MAX_ALPHA restores full opacity.
     */
    private final float MINI_ALPHA = 0.3f;
    private final float MAX_ALPHA = 1f;
    private Context mCtx;
    private TextView tv;
    private ImageView iv_l, iv_r;
    private String mTitle;

    public ActionbarButton(Context context) {
        super(context);
        mCtx = context;
        initView(getContentView());
    }

    public ActionbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(getContentView());
    }

    public ActionbarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
        initView(getContentView());
    }

    private int maxSlipWidth;
    private int maxSlipheight;

    /**
     * Adds another wrap-content child beside the inflated content. Nothing else in this class
     * refers to it.
     */
    public void setContentView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    int paddingDip;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The values passed in are kept as slide thresholds without being decoded. Any value of
        // zero or below becomes 30.
        maxSlipWidth = widthMeasureSpec > 0 ? widthMeasureSpec : 30;
        maxSlipheight = heightMeasureSpec > 0 ? heightMeasureSpec : 30;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(View v) {
        // 3 dp in pixels, computed once and used as icon padding while a title is set.
        paddingDip = dip2px(mCtx, 3);
        iv_l = (ImageView) v.findViewById(R.id.actionba_left_button_item_ico);
        iv_r = (ImageView) v.findViewById(R.id.actionba_right_button_item_ico);
        tv = (TextView) v.findViewById(R.id.actionba_left_right_button_item_tv);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Both icons get the one params object read from the left icon. Their parent must therefore
     * use LinearLayout params, and both icons end up the same size.
     */
    public void setImageWidthAndHeight(int dpWidth, int dpheight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_l.getLayoutParams();
        layoutParams.width = DimenUtils.dip2px(mCtx, dpWidth);
        layoutParams.height = DimenUtils.dip2px(mCtx, dpheight);
        iv_l.setLayoutParams(layoutParams);
        iv_r.setLayoutParams(layoutParams);
    }

    private View getContentView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.actionbar_button_item, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Dims the parts at once when disabled and restores them when enabled, before the enabled
        // flag itself changes.
        alpha(enabled ? MAX_ALPHA : MINI_ALPHA);
        super.setEnabled(enabled);
    }

    float staX, staY;

    /**
     * Handles press feedback only. Every event still goes on to RelativeLayout's own handling,
     * which performs the click.
     */
    @SuppressLint("ClickableViewAccessibility")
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
                // Example: with a threshold of 30, going down at x=10 and moving to x=50 (40 > 30)
                // restores full alpha even though the finger is still down.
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

    /**
     * Only visible parts change. The text keeps its alpha while the title is empty, and the title
     * counts as set only through setText.
     */
    private void alpha(float alpha) {
        if (iv_l.getVisibility() == View.VISIBLE) {
            iv_l.setAlpha(alpha);
        }
        if (iv_r.getVisibility() == View.VISIBLE) {
            iv_r.setAlpha(alpha);
        }
        if (tv.getVisibility() == View.VISIBLE && mTitle != null && mTitle.length() > 0) {
            tv.setAlpha(alpha);
        }
    }

    public String getText() {
        return mTitle;
    }

    /**
     * Shows the text view even for an empty title, then recomputes the icon padding for the new
     * title.
     */
    public void setText(String mTitle) {
        this.mTitle = mTitle;
        tv.setText(this.mTitle);
        tv.setVisibility(View.VISIBLE);
        setIconPadding();
    }

    public void setTextColor(@ColorRes int textColor) {
        tv.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Null or empty strings are ignored. Any other string goes to Color.parseColor, which throws
     * IllegalArgumentException for a format it cannot read.
     */
    public void setTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            int parseColor = Color.parseColor(color);
            tv.setTextColor(parseColor);
        }
    }

    public static final int ICON_LEFT = 1;
    public static final int ICON_RIGHT = 2;

    public void setIconImg(int resId) {
        setIconImg(resId, ICON_LEFT);
    }

    public void setIconImg(Drawable resId) {
        setIconImg(resId, ICON_LEFT);
    }

    private int iconPosition;

    /**
     * Any position other than ICON_RIGHT, including the initial 0, returns the left icon.
     */
    public ImageView getIconView() {
        switch (iconPosition) {
            case ActionbarButton.ICON_RIGHT:
                return iv_r;
            default:
                return iv_l;
        }
    }

    /**
     * A resource id of zero or below hides both icons and leaves iconPosition unchanged. A
     * position that is neither constant still updates iconPosition but shows no icon.
     */
    public void setIconImg(int resId, int position) {
        if (resId <= 0) {
            iv_r.setVisibility(View.GONE);
            iv_l.setVisibility(View.GONE);
            return;
        }
        iconPosition = position;
        ImageView iv = null;
        switch (position) {
            case ICON_RIGHT:
                iv = iv_r;
                iv_l.setVisibility(View.GONE);
                break;
            case ICON_LEFT:
                iv = iv_l;
                iv_r.setVisibility(View.GONE);
                break;
        }
        if (iv != null) {
            iv.setImageResource(resId);
            setIconPadding();
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same rules as the resource-id version, with null meaning no icon.
     */
    public void setIconImg(Drawable resId, int position) {
        if (resId == null) {
            iv_l.setVisibility(View.GONE);
            iv_r.setVisibility(View.GONE);
            return;
        }
        iconPosition = position;
        ImageView iv = null;
        switch (position) {
            case ICON_RIGHT:
                iv = iv_r;
                iv_l.setVisibility(View.GONE);
                break;
            case ICON_LEFT:
                iv = iv_l;
                iv_r.setVisibility(View.GONE);
                break;
        }
        if (iv != null) {
            iv.setImageDrawable(resId);
            setIconPadding();
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also hides the icon on the other side. While iconPosition is still 0, nothing changes.
     */
    public void setIconPadding() {
        ImageView iv = null;
        switch (iconPosition) {
            case ICON_RIGHT:
                iv = iv_r;
                iv_l.setVisibility(View.GONE);
                break;
            case ICON_LEFT:
                iv = iv_l;
                iv_r.setVisibility(View.GONE);
                break;
        }
        if (iv != null) {
            if (mTitle != null && mTitle.length() > 0) {
                iv.setPadding(paddingDip, paddingDip, paddingDip, paddingDip);
            } else {
                iv.setPadding(0, 0, 0, 0);
            }
        }
    }

    public void setTextBackground(int resid) {
        tv.setBackgroundResource(resid);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5, and at density 2.75
     * gives 8.25 + 0.5 = 8.75, truncated to 8.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
