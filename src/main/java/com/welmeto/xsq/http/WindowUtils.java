/*
 * Shows and hides a single full-screen loading overlay, an auto-playing animated image added
 * through WindowManager as a system alert window. All state is static and shared. isShown stops
 * the overlay from being added twice, and mView and mWindowManager keep the view and manager from
 * the last show so that hidePopupWindow can remove them. Calls are meant to pair a show with a
 * hide, and a hide with no successful show before it does nothing.
 */
package com.welmeto.xsq.http;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.IyouLog;

public class WindowUtils {
    private final static String LOG_TAG = "WindowUtils";
    private static View mView = null;
    private static WindowManager mWindowManager = null;
    private static Context mContext = null;
    public static Boolean isShown = false;

    /**
     * 显示弹出框
     */
    public static void showPopupWindow(Context context) {
        if (isShown) {
            IyouLog.i(LOG_TAG, "return cause already shown");
            return;
        }
        IyouLog.i(LOG_TAG, "showPopupWindow");
        // The static field keeps the application context rather than the caller's, while the
        // layout is still inflated with the given context.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = setUpView(context);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // On Android this window type needs the system alert window permission; without it addView
        // throws and isShown stays false.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        // The width and height fill the screen, so the translucent overlay covers everything
        // beneath it while shown.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(mView, params);
        // Set only once the view is added, so a failed add leaves the next show free to try again.
        isShown = true;
        IyouLog.i(LOG_TAG, "add view");
    }

    public static void hidePopupWindow() {
        IyouLog.i(LOG_TAG, "hide " + isShown + ", " + mView);
        // Both checks are needed: isShown on its own could be true while no view was ever kept.
        if (isShown && null != mView) {
            IyouLog.i(LOG_TAG, "hidePopupWindow");
            mWindowManager.removeView(mView);
            // Cleared only after removeView returns, so a failed removal leaves the flag set.
            isShown = false;
        }
    }

    private static View setUpView(final Context context) {
        IyouLog.i(LOG_TAG, "setUp view");
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_loading, null);
        SimpleDraweeView gif = (SimpleDraweeView) view.findViewById(R.id.gif);
        Uri uri = Uri.parse("res://com.welmeto.xsq/2130838210");
        // With setAutoPlayAnimations(true) the animation starts by itself once loaded, without a
        // separate play call.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true).build();
        gif.setController(controller);
        return view;
    }
}
