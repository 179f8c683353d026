/*
 * Draws a horizontal score bar out of 5 with an optional text readout, and lets the user pick a
 * whole score by touch when editing is enabled. The bar is a coloured fill view next to a
 * transparent filler, with a mask drawable on top; their layout weights always sum to 100. Touch,
 * setScore and run all change that split. Each score change goes through setScoreValue, which
 * updates the readout and posts run; touch and setScore then notify the listener. Flags that init
 * reads must be set before init runs.
 */
package com.welmeto.xsq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class CustomRatingBar extends LinearLayout implements Runnable {
    /**
     * This is the upper end of the scale; touch positions and fill weights are both scaled by it.
     */
    private final static float TOTAL_SCORE = 5;

    private static String TAG = "CustomRatingBar";

    private LayoutParams params1;
    private LayoutParams params2;
    private View view1;
    private View view2;
    private OnScoreChangeListener onScoreChangeListener;
    private boolean start = false;
    private boolean stop = false;
    //填充率
    private int weight;
    //是否可编辑
    private boolean editAble = false;
    private boolean showScore = true;
    private String color = "#ffa200";

    /**
     * Holds the last score passed to setScoreValue, which getScore returns.
     */
    private float mScore;

    public interface OnScoreChangeListener {
        public void onScore(float score);
    }

    private Context context;

    private TextView scoreView;

    public CustomRatingBar(Context context) {
        super(context);
        this.context = context;

        init();
    }

    @SuppressLint("Recycle")
    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Attributes are read by index: 0 sets editability and 1 sets the readout. With the
            // one-argument constructor, showScore stays true. An XML-created bar hides the readout
            // unless attribute 1 is true.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
            editAble = a.getBoolean(0, false);
            showScore = a.getBoolean(1, false);
        }
        // context must be set before init, which builds every child view from it.
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public void init() {
        setOrientation(HORIZONTAL);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundResource(R.drawable.rating_bar_default_bg);
        // Zero width with weight 1 lets the bar area take all the width left over after the
        // readout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layout.setLayoutParams(layoutParams);

        LinearLayout fulldScoreLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        fulldScoreLayout.setLayoutParams(layoutParams2);
        fulldScoreLayout.setOrientation(HORIZONTAL);

        // The fill starts at weight 0 against 100 for the transparent filler, which is an empty
        // bar.
        params1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params1.weight = 0;
        view1 = new View(context);
        view1.setLayoutParams(params1);
        view1.setBackgroundColor(Color.parseColor(color));
        fulldScoreLayout.addView(view1);

        view2 = new View(context);
        params2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params2.weight = 100;
        view2.setLayoutParams(params2);
        view2.setBackgroundColor(Color.parseColor("#00000000"));
        fulldScoreLayout.addView(view2);

        layout.addView(fulldScoreLayout);
        // This view is added after the fill layout, so the mask drawable is drawn over the
        // coloured fill.
        View view3 = new View(context);
        view3.setLayoutParams(layoutParams2);
        view3.setBackgroundResource(R.drawable.rating_bar_default_mask);
        layout.addView(view3);
        layout.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (editAble) {
                    // The touch x is mapped to 0..5 across the bar and snapped to a whole score
                    // with thresholds 1.25, 2.25, 3.25 and 4.25. Example: with width 500 and x 300
                    // the value is 3.0, which is below 3.25, so the score is 3 and the weights are
                    // 60/40.
                    float score = (event.getX() * TOTAL_SCORE) / v.getWidth();
                    if (score < TOTAL_SCORE * 0.25) {
                        score = 1;
                    } else if (score < TOTAL_SCORE * 0.45) {
                        score = 2;
                    } else if (score < TOTAL_SCORE * 0.65) {
                        score = 3;
                    } else if (score < TOTAL_SCORE * 0.85) {
                        score = 4;
                    } else {
                        score = 5;
                    }

                    params1.weight = 100 * score / TOTAL_SCORE;
                    view1.setLayoutParams(params1);
                    params2.weight = 100 - params1.weight;
                    view2.setLayoutParams(params2);
                    setScoreValue(score);
                    Log.i(TAG, "score:" + score);
                    if (onScoreChangeListener != null) {
                        onScoreChangeListener.onScore(score);
                    }
                    // Returning true claims the gesture, so move events keep updating the score
                    // while dragging. When the bar is not editable, false lets the touch pass on.
                    return true;
                }

                return false;
            }
        });

        addView(layout);
        scoreView = new TextView(context);
        // The readout is a fixed 50-pixel-wide view to the right of the bar. GONE removes it from
        // layout, so the bar then takes the full width.
        LayoutParams params = new LayoutParams(50, LayoutParams.MATCH_PARENT);
        scoreView.setLayoutParams(params);
        scoreView.setGravity(Gravity.CENTER);
        scoreView.setBackgroundColor(Color.WHITE);

        if (showScore) {
            scoreView.setVisibility(View.VISIBLE);
        } else {
            scoreView.setVisibility(View.GONE);
        }

        addView(scoreView);
    }

    @Override
    public void run() {
        // Each step runs only while the bar is read-only and not yet stopped. It grows the fill
        // weight by one every 5 ms until it reaches weight, then latches stop, so later posts from
        // setScoreValue do nothing.
        if (!editAble) {
            if (!stop) {
                if (params1.weight >= weight) {
                    stop = true;
                } else {
                    params1.weight++;
                    view1.setLayoutParams(params1);
                    params2.weight = 100 - params1.weight;
                    view2.setLayoutParams(params2);
                    postDelayed(this, 5);
                }
            }
        }
    }

    public float getScore() {
        return mScore;
    }

    public void setScoreValue(float score) {
        mScore = score;

        scoreView.setText(String.valueOf(score));
        // Posts run so a read-only bar can step its fill. For an editable bar, run returns at
        // once.
        postDelayed(this, 5);
    }

    public void setScore(float score) {
        // Here the weights follow the score linearly with no snapping, e.g. 3.5 gives 70 and 30.
        // Unlike a touch, a fractional score stays fractional.
        params1.weight = 100 * score / TOTAL_SCORE;
        view1.setLayoutParams(params1);
        params2.weight = 100 - params1.weight;
        view2.setLayoutParams(params2);
        setScoreValue(score);
        Log.i(TAG, "score:" + score);

        if (onScoreChangeListener != null) {
            onScoreChangeListener.onScore(score);
        }
    }

    public boolean isEditAble() {
        return editAble;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public void setColor(String color) {
        this.color = color;
    }
    public View getView1(){return view1;}

    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {
        this.onScoreChangeListener = onScoreChangeListener;
    }

}
