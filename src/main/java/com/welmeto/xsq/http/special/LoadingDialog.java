/*
 * Shows a full-width, wrap-height loading dialog with an auto-playing animated image, built
 * through the nested Builder. The Builder stores a request timestamp in a static field shared by
 * every instance, and the back key passes that timestamp to LoadingCallback.cancelLoading. The
 * dialog registers with the default EventBus in onCreate and unregisters in dismiss. show returns
 * early when the owning Activity is finishing, and dismiss closes the window only for an Activity
 * context that is not finishing.
 */
package com.welmeto.xsq.http.special;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.RequestCancel;
import com.welmeto.xsq.http.core.callback.LoadingCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 类型：自定义进度加载框
 */
public class LoadingDialog extends Dialog {
    /**
     * Static, so the latest setTimestamp call on any Builder decides which timestamp every dialog
     * passes on when the back key is pressed.
     */
    private static long _timestamp;// 标志时间戳
    private final Context mContext;

    private boolean isCountDownOver;
    private boolean isFinish;
    /**
     * Mirrors the last setCancelable value so onCreate can reapply it, since the Builder sets the
     * flag before the dialog is first shown and before onCreate has run.
     */
    private boolean mCancelable = true;
    /**
     * One second, used as both the countdown length and its tick interval.
     */
    private final static long timeRound = 1000 * 1;// 轮询时间

    public LoadingDialog(Context context) {
        this(context, R.style.transparentFrameWindowStyle);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when a subscriber that is already registered is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Widens the window to the screen width and lets its height follow the content; the cast
        // is needed because setAttributes takes WindowManager.LayoutParams.
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams) params);

        // Outside taps never close the dialog; the back key can when the dialog is cancelable, and
        // it also cancels the request in onKeyDown.
        setCanceledOnTouchOutside(false);
        setCancelable(mCancelable);
    }

    @Override
    public void setCancelable(boolean flag) {
        mCancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void dismiss() {
        // Unregistering comes first, so events stop even when the window itself is left open
        // below.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Any other kind of context skips super.dismiss, so for it this call only unregisters.
        if (mContext instanceof Activity) {
            if (mContext != null) {
                if (!((Activity) mContext).isFinishing()) {
                    super.dismiss();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(RequestCancel requestCancel) {
    }

    /**
     * 监听返回键，退出加载框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the cancel to the first event of a held back key. The base
        // class still handles the key afterwards, so the dialog itself closes only when it is
        // cancelable.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            IyouLog.e("LoadingActivity -> onKeyDown", "back");
            LoadingCallback.cancelLoading(_timestamp);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        if (mContext instanceof Activity) {
            if ((mContext != null) && (((Activity) mContext).isFinishing())) {
                return;
            }
        }
        // Calling show on a visible dialog hides and reshows it through the base class, bypassing
        // this class's dismiss so the EventBus registration is kept.
        if (isShowing()) {
            super.dismiss();
        }
        super.show();
    }

    /**
     * 超时操作
     */
    private void setupCountDown() {
        // Ticks once at one second. The tick closes the dialog only if isFinish is set, while
        // onFinish closes it regardless; both set isCountDownOver.
        CountDownTimer timer = new CountDownTimer(timeRound, timeRound) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCountDownOver = true;
                if (isFinish) {
                    dismiss();
                }
            }

            @Override
            public void onFinish() {
                isCountDownOver = true;
                dismiss();
            }
        };
        timer.start();
    }

    public static class Builder {
        private Context context;// 上下文对象
        private boolean cancelable = true;// 默认可取消

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 初始化可否取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * Writes the shared static field, not a Builder field, so the value applies to every
         * dialog at once.
         */
        public Builder setTimestamp(long timestamp) {
            _timestamp = timestamp;
            return this;
        }

        public LoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses a different style from the one the one-argument constructor applies.
            final LoadingDialog dialog = new LoadingDialog(context, R.style.transparentFrameWindowStyle1);
            // Inflated without a parent, so the root's own layout size is dropped; setContentView
            // below supplies match-parent sizes explicitly.
            View layout = inflater.inflate(getLayoutRes(), null);
            SimpleDraweeView sdv = (SimpleDraweeView)layout.findViewById(R.id.gif);
            Uri uri = Uri.parse("res://com.welmeto.xsq/2130838210");
            // Fresco loads the resource from the URI and starts its animation as soon as it is
            // ready.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)//自动播放gif动画
                    .build();
            sdv.setController(controller);
            // Goes through the override, so mCancelable already holds this value when onCreate
            // runs.
            dialog.setCancelable(cancelable);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return dialog;
        }

        /**
         * Subclasses can return another layout, but it must still contain a SimpleDraweeView with
         * the id gif, or the lookup in create fails.
         */
        protected int getLayoutRes() {
            return R.layout.activity_loading;
        }
    }

}
