/*
 * The constructor does all the setup: it reads the window's translucency flags, looks up the
 * system bar heights and adds hidden tint views to the decor view. The setters afterwards only
 * change the visibility or background of views that already exist. Each setter first checks the
 * matching availability flag, so on a window without translucent bars it does nothing.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Paints the area behind a translucent status bar (and navigation bar) with a colour or drawable:
 * a view of the bar's height is laid over the top (bottom) of the window's decor view. Nothing is
 * added when the window's bars are not translucent.
 */
public class SystemBarTintManager {

    /**
     * Fixed at construction, so a later change to the window flags is not picked up.
     */
    private final boolean mStatusBarAvailable;
    private final boolean mNavBarAvailable;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        boolean statusTranslucent = false;
        boolean navTranslucent = false;
        // The translucent flags exist from KitKat on; on older versions both stay false and no
        // view is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = win.getAttributes().flags;
            statusTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            navTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        }
        Resources res = activity.getResources();
        // Read first because a height of 0, meaning the resource is missing, disables the
        // navigation bar tint.
        int navBarHeight = getDimen(res, "navigation_bar_height");
        mStatusBarAvailable = statusTranslucent;
        // The status bar has no such height check, so a missing status_bar_height gives a tint
        // view of height 0.
        mNavBarAvailable = navTranslucent && navBarHeight > 0;

        if (mStatusBarAvailable) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getDimen(res, "status_bar_height"));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            // Added hidden; the tint shows only after setStatusBarTintEnabled(true).
            mStatusBarTintView.setVisibility(View.GONE);
            // The decor view is a FrameLayout, so FrameLayout params with gravity pin the view to
            // the top.
            decorViewGroup.addView(mStatusBarTintView);
        }
        if (mNavBarAvailable) {
            mNavBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, navBarHeight);
            params.gravity = Gravity.BOTTOM;
            mNavBarTintView.setLayoutParams(params);
            mNavBarTintView.setVisibility(View.GONE);
            decorViewGroup.addView(mNavBarTintView);
        }
    }

    private static int getDimen(Resources res, String name) {
        // Looks up the platform's own dimension by name and returns 0 when the system does not
        // define it.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the background changes; visibility is left to setStatusBarTintEnabled.
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (mNavBarAvailable) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
