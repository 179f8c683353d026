/*
 * A LinearLayout that inflates an image, a dot and a message-count label, and acts as a one-way
 * checkable button: tapping the image checks it but never unchecks it. The checked state picks
 * between two drawables from styled attributes and is reported to up to two listeners, with a
 * guard against re-entrant notification. A touch listener on the image dims it while pressed and
 * hides the dot on release. The two showDot overloads control the dot and the count.
 */
package com.welmeto.xsq.widget.tab.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HomeRadioButton extends LinearLayout implements Checkable {

    private boolean mChecked = false;
    private ImageView img;
    private View dot;
    private TextView newMsgNum;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
    private boolean                 mBroadcasting = false;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    public HomeRadioButton(Context context) {
        this(context, null);
    }

    public HomeRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run first because setChecked and the image line below both use img. The listeners
     * are still null at this point, so the initial state fires no callbacks.
     */
    public HomeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

        // Attribute indices: 0 selected drawable, 1 unselected drawable, 2 initial checked state.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeRadioButton);

        selectedDrawable = typedArray.getDrawable(0);

        unselectedDrawable = typedArray.getDrawable(1);

        boolean checked = typedArray.getBoolean(2, false);

        setChecked(checked);
            // Needed because setChecked changes the image only when the new state differs from the
            // default false; when checked is false, the image would otherwise stay unset.
            img.setImageDrawable(mChecked ? selectedDrawable : unselectedDrawable);

        typedArray.recycle();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_radio_button, this);
        dot = this.findViewById(R.id.dot);
        img = (ImageView) findViewById(R.id.lhrb_img);
        newMsgNum = (TextView) findViewById(R.id.new_msg_tips);
        // Returns false so the event still reaches the click listener below; the dot is hidden on
        // every release, whether or not the state changes.
        img.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha((float) 0.5);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha((float) 1);
                        dot.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // The click wraps toggle between NBSEventTraceEngine enter and exit calls.
        img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                toggle();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Always hides the count first, so this call never leaves the dot and the count shown
     * together.
     */
    public void showDot(boolean is) {

        newMsgNum.setVisibility(View.GONE);
        dot.setVisibility(is ? VISIBLE : GONE);
    }

    /**
     * Example: 3 hides the dot and shows "3"; 0 or a negative number hides both.
     */
    public void showDot(int num) {

        showDot(false);

        if (num > 0) {
            newMsgNum.setVisibility(View.VISIBLE);
            newMsgNum.setText(num + "");
        } else {
            newMsgNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Passing the current value does nothing; otherwise the image switches and the listeners
        // are notified once, with nested notification skipped while broadcasting.
        if (mChecked != checked) {
            mChecked = checked;
            img.setImageDrawable(mChecked ? selectedDrawable : unselectedDrawable);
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

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Only moves from unchecked to checked; a checked button stays checked, so clearing it needs
     * setChecked(false).
     */
    @Override
    public void toggle() {
        if (!isChecked()) {
            setChecked(!mChecked);

        }
    }


    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked state of a compound button has changed.</p>
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(HomeRadioButton buttonView, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Second listener slot, notified after the one above; setting it replaces the previous
     * listener.
     */
    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }


}
