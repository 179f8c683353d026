/*
 * A TextView that counts down to a target time on the elapsed-realtime clock and renders the
 * remainder as days, hours, minutes and seconds, with optional hundredths. start fixes mEndTime
 * and schedules tick. tick recomputes the remainder from the clock each time, so late callbacks do
 * not add up to drift, shows it, and reposts until the remainder reaches 0. At 0 it shows zero and
 * calls the end listener once. Display options re-render the last remainder at once. Detaching
 * cancels the pending tick, and attaching resumes it while a countdown is active.
 */
package com.welmeto.framework.widget.countdown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件：start(毫秒) 后每次刷新显示剩余的 天/时/分/秒(/毫秒)，到 0 时回调 OnCountdownEndListener
 */
public class CountdownView extends TextView {

    private boolean mShowDay = true;
    private boolean mShowHour = true;
    private boolean mShowMinute = true;
    private boolean mShowSecond = true;
    private boolean mShowMillisecond = false;
    private boolean mFillZero = true;

    /**
     * elapsedRealtime at which the countdown reaches 0; 0 when not counting.
     */
    private long mEndTime;
    /**
     * The last value shown, so the option setters can redraw without reading the clock.
     */
    private long mRemainTime;
    private OnCountdownEndListener mOnCountdownEndListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shows the zero text at once, with the default units.
        updateShow(0);
    }

    /**
     * 设置显示哪些时间单位；隐藏的较大单位并入下一个显示的单位（不显示天时，小时数含天数）
     */
    public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute, boolean isShowSecond, boolean isShowMillisecond) {
        mShowDay = isShowDay;
        mShowHour = isShowHour;
        mShowMinute = isShowMinute;
        mShowSecond = isShowSecond;
        mShowMillisecond = isShowMillisecond;
        updateShow(mRemainTime);
    }

    /**
     * 不足两位时是否补 0
     */
    public void setFillZero(boolean fillZero) {
        mFillZero = fillZero;
        updateShow(mRemainTime);
    }

    /**
     * 开始倒计时；millisecond <= 0 时只显示 0，不回调结束
     */
    public void start(long millisecond) {
        // Cancels any countdown already running before starting over.
        removeCallbacks(mTick);
        if (millisecond <= 0) {
            mEndTime = 0;
            updateShow(0);
            return;
        }
        // elapsedRealtime is unaffected by wall-clock changes, so adjusting the device time does
        // not shift the end.
        mEndTime = SystemClock.elapsedRealtime() + millisecond;
        updateShow(millisecond);
        // The first tick comes one interval after the initial display.
        postDelayed(mTick, getInterval());
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    private long getInterval() {
        // 10 ms when hundredths are shown, otherwise 1 s.
        return mShowMillisecond ? 10 : 1000;
    }

    private void tick() {
        // A tick left over after the countdown ended or was reset does nothing.
        if (mEndTime == 0) {
            return;
        }
        long remain = mEndTime - SystemClock.elapsedRealtime();
        if (remain <= 0) {
            mEndTime = 0;
            updateShow(0);
            if (mOnCountdownEndListener != null) {
                mOnCountdownEndListener.onEnd(this);
            }
            return;
        }
        updateShow(remain);
        // The delay is capped by the remainder so the final tick lands on 0: with 400 ms left, the
        // next tick comes after 400 ms instead of 1000.
        postDelayed(mTick, Math.min(getInterval(), remain));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting at once on attach catches up the time that passed while detached.
        if (mEndTime != 0) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    private void updateShow(long ms) {
        mRemainTime = ms;
        // Example: 90,061,500 ms is 1 day, 1 h, 1 min, 1 s and 500 ms; with days hidden, the hour
        // value becomes 25.
        long day = ms / (1000L * 60 * 60 * 24);
        long hour = ms / (1000L * 60 * 60) % 24;
        long minute = ms / (1000L * 60) % 60;
        long second = ms / 1000 % 60;
        long millisecond = ms % 1000;
        if (!mShowDay) {
            hour += day * 24;
        }
        // Folding runs in order, so with both days and hours hidden the days reach the minutes
        // through hour, which already includes them.
        if (!mShowHour) {
            minute += hour * 60;
        }
        if (!mShowMinute) {
            second += minute * 60;
        }
        StringBuilder sb = new StringBuilder();
        if (mShowDay) {
            // Days are appended without format, so they are never zero-padded.
            sb.append(day).append("天");
        }
        if (mShowHour) {
            sb.append(format(hour)).append("时");
        }
        if (mShowMinute) {
            sb.append(format(minute)).append("分");
        }
        if (mShowSecond) {
            sb.append(format(second));
            if (mShowMillisecond) {
                // Hundredths: 500 ms shows as 50.
                sb.append('.').append(format(millisecond / 10));
            }
            sb.append("秒");
        }
        setText(sb.toString());
    }

    private String format(long value) {
        // Only single digits are padded, and large folded values such as 125 hours print in full.
        return (mFillZero && value < 10) ? "0" + value : String.valueOf(value);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
