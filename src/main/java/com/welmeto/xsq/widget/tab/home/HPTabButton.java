/*
 * A tab button built as a LinearLayout that inflates its own layout with a text label, two icon
 * views, an unchecked container and a dot, and reports a checked state through Checkable. initView
 * reads the label, colour, icons and starting state from styled attributes, and refreshUIState
 * then shows either the checked icon or the unchecked container. This view takes every touch
 * itself: a tap with little movement runs performClick, which calls toggle, which only moves the
 * button from unchecked to checked. setChecked updates the views and notifies up to two listeners,
 * with a guard against re-entrant notification.
 */
package com.welmeto.xsq.widget.tab.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class HPTabButton extends LinearLayout implements Checkable {
    private Drawable iconChecked;
    private Drawable iconUnChecked;
    private String text;
    private int textColor;
    private boolean mChecked;
    private ImageView icon2;
    private ImageView icon;
    private View dot;
    private TextView textTv;
    /**
     * Built lazily by createAnimator on the first setChecked call; each one moves by the label's
     * measured height.
     */
    private TranslateAnimation downAnim, upAnim;
    private Context context;

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        super.onCreateDrawableState(extraSpace + 1);
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
        }
        return drawableState;
    }


    /**
     * Repaints after each drawable state change, which refreshDrawableState in setChecked triggers
     * once the checked state changes.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }


    public HPTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    public HPTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * With no attributes the text and both icons stay null, the colour stays 0 (fully transparent)
     * and the button starts unchecked.
     */
    public HPTabButton(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            // Reads attributes by index from the hpTagButton styleable: 0 text, 2 colour, 3
            // initial checked state, 4 checked icon, 5 unchecked icon; the array is recycled once
            // read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.hpTagButton, 0, 0);
            text = a.getString(0);
            iconChecked = a.getDrawable(4);
            iconUnChecked = a.getDrawable(5);
            textColor = a.getColor(2, 0);
            mChecked = a.getBoolean(3, false);//判断并设置初始Check状态
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_hp_tab_button, this);
        dot = view.findViewById(R.id.dot);
        unChckView = view.findViewById(R.id.ll1);
        textTv = (TextView) view.findViewById(mining.app.zxing.R.id.text);
        icon = (ImageView) view.findViewById(mining.app.zxing.R.id.icon);
        icon2 = (ImageView) view.findViewById(R.id.icon2);

        // icon starts with the unchecked drawable and icon2 always holds the checked one, so
        // refreshUIState can switch states by visibility alone.
        icon.setImageDrawable(iconUnChecked);
        icon2.setImageDrawable(iconChecked);
        textTv.setText(text);
        textTv.setTextColor(textColor);
        refreshUIState();
    }

    /**
     * The height is read once, when each animation is first built; if the label has not been
     * measured yet it is 0 and the animation moves nothing. On end, each listener swaps the icon
     * and sets the unchecked container's translation, because a TranslateAnimation only changes
     * how the view is drawn, not where it sits.
     */
    private void createAnimator() {
        final int height = textTv.getMeasuredHeight();
        if (downAnim == null) {
            downAnim = new TranslateAnimation(0, 0, 0, height);//已隐藏
            downAnim.setDuration(400);
            downAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    changeIcon();
                    unChckView.setTranslationY(height);
                }
            });
        }
        if (upAnim == null) {
            upAnim = new TranslateAnimation(0, 0, 0, -height);//已显示
            upAnim.setDuration(1000);
            upAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    changeIcon();
                    unChckView.setTranslationY(0);
                }
            });
        }
    }

    /**
     * Checked shows icon2 and hides the unchecked container; unchecked does the reverse. initView
     * calls this, and so does setChecked after a real change.
     */
    private void refreshUIState() {
        if (mChecked) {
            icon2.setVisibility(View.VISIBLE);
            unChckView.setVisibility(View.GONE);
        } else {
            icon2.setVisibility(View.GONE);
            unChckView.setVisibility(View.VISIBLE);
        }
    }

    protected void changeTextColor() {
    }

    /**
     * A null drawable for the current state leaves the icon showing whatever it had before.
     */
    protected void changeIcon() {
        if (mChecked) {
            if (iconChecked != null) {
                icon.setImageDrawable(iconChecked);
            }
        } else {
            if (iconUnChecked != null) {
                icon.setImageDrawable(iconUnChecked);
            }
        }

    }

    /**
     * Shows or hides the dot without touching the checked state.
     */
    public void dotToggle(boolean show) {
        dot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * One-way: an unchecked button becomes checked and a checked one stays checked, so only
     * setChecked(false) can clear it, as with a radio button.
     */
    @Override
    public void toggle() {
        if (!mChecked) setChecked(!mChecked);
    }

    private View unChckView;


    /**
     * Returns true for every action, so this view keeps receiving the MOVE and UP events of a
     * gesture it started.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Example: down at (5,5) and up at (12,20) gives dx 7 and dy 15, so no click; up at
            // (12,9) gives 7 and 4, which clicks. The limit is in pixels.
            case MotionEvent.ACTION_UP:
                // only treat as a click when the finger barely moved
                if (Math.abs(x - event.getX()) < 10 && Math.abs(y - event.getY()) < 10)
                    performClick();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Down position of the current gesture, compared against the position on ACTION_UP.
     */
    float x = 0, y = 0;

    /**
     * Intercepts every event, so child views never see touches and the whole button reacts as one.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * toggle runs before super.performClick, so an OnClickListener already sees the new checked
     * state.
     */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The animations are built before the equality check, so even a call that changes nothing
        // creates them.
        createAnimator();
        // Passing the current value does nothing: no view update and no callbacks.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            refreshUIState();
            // If a listener calls setChecked again during its callback, the state and views still
            // change, but the listeners are not notified a second time.
            if (!mBroadcasting) {
                mBroadcasting = true;
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
                }

                if (mOnCheckedChangeWidgetListener != null) {
                    mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
                }

                mBroadcasting = false;
            }
        }
    }

    /**
     * Each listener slot holds one listener; setting one replaces the previous listener, and null
     * clears it.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Package-private second slot, notified after the public listener.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    private boolean mBroadcasting;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * state of a compound button changed.</p>
     */
    public static interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked state of a compound button has changed.</p>
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(HPTabButton buttonView, boolean isChecked);
    }

}
