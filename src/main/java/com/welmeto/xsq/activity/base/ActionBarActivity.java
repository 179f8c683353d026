/*
 * Hosts each subclass screen inside a shared frame. onCreate inflates a base layout holding an
 * action bar row, a divider line, a status view and a content container. The overridden
 * setContentView methods then add the subclass content into that container instead of replacing
 * the window, so subclasses must call super.onCreate before their own setContentView. Other
 * helpers toggle or tint the action bar and set backgrounds. An optional layout listener on the
 * container reports the soft keyboard opening or closing through two empty hooks.
 */
package com.welmeto.xsq.activity.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.utils.SystemUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.actionbar.ActionBar;

public class ActionBarActivity extends BaseActivity {
    protected View rootView;
    protected LinearLayout aab_ab_layout;
    protected FrameLayout mViewContainer;
    public ActionBar mActionBar;

    public ActionBar getmActionBar() {
        return mActionBar;
    }

    protected StatusView mStatusView;

    public StatusView getmStatusView() {
        return mStatusView;
    }

    /**
     * Runs on the calling thread, unlike showActionBar, and needs onCreate to have run so that
     * mActionBar is set.
     */
    public void hideActionBar(){
        findViewById(R.id.aab_line).setVisibility(View.GONE);
        mActionBar.setVisibility(View.GONE);
    }

    /**
     * The bar layout is null-checked because a base layout from getBaseLayoutId may lack it, but
     * the system tint is applied either way.
     */
    public void setActionBarColor(@ColorInt int color,boolean isDark) {
        if(null!=aab_ab_layout)aab_ab_layout.setBackgroundColor(color);
        SystemUtils.systemTint(this, isDark);
    }

    /**
     * Posts to the UI thread so it can be called from a background thread; the divider and the bar
     * are always switched together.
     */
    public void showActionBar(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aab_line).setVisibility(isShow ? View.VISIBLE : View.GONE);
                mActionBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Subclasses can return another base layout; onCreate looks up the same ids in it, and only
     * aab_ab_layout is null-checked before use.
     */
    public int getBaseLayoutId() {
        return R.layout.activity_action_bar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because this class's override would add into
        // mViewContainer, which is not found yet at this point.
        super.setContentView(getBaseLayoutId());
        rootView = findViewById(R.id.activity_parent);
        aab_ab_layout = (LinearLayout) findViewById(R.id.aab_ab_layout);
        if(null!=aab_ab_layout) XsqUtils.systemTintPadding(this, aab_ab_layout);
        mActionBar = (ActionBar) findViewById(R.id.actionBar);
        mViewContainer = (FrameLayout) findViewById(R.id.viewContainer);
        mStatusView = (StatusView) findViewById(R.id.statusView);
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent ignores the layout attributes on the XML root, so the view
        // gets the container's default layout params.
        View view = getLayoutInflater().inflate(layoutResID, null);
        // Adds rather than replaces, so calling setContentView twice stacks both views in the
        // FrameLayout.
        mViewContainer.addView(view);
    }

    @Override
    public void setContentView(View view) {
        mViewContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mViewContainer.addView(view, params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Hands the superclass a fresh Bundle when the framework passes null.
        super.onSaveInstanceState(outState == null ? new Bundle() : outState);
    }

    public void setBackgroundResource(int rid) {
        View view = findViewById(R.id.activity_parent);
        if (view != null) {
            view.setBackgroundResource(rid);
        }
    }

    public void setContentBackgroundResource(int rid) {
        if (mViewContainer != null) {
            mViewContainer.setBackgroundResource(rid);
        }
    }

    /**
     * Returns the container's parent, falls back to the action bar's parent, and returns null if
     * neither view was found.
     */
    public ViewGroup getParentView() {
        if (mViewContainer != null)
            return (ViewGroup) mViewContainer.getParent();
        else if (mActionBar != null)
            return (ViewGroup) mActionBar.getParent();
        else
            return null;
    }

    @Override
    protected void onStop() {
        ViewUtils.hideSoftInputFromWindow(this);
        super.onStop();
    }

    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * Needs onCreate to have run, and each call adds another listener. Example: with a screen
     * height of 1920, keyHeight is 640. If the container bottom drops from 1800 to 1000 (800 >
     * 640), the show hook runs. Growing back by more than 640 runs the hide hook. Layouts where
     * either bottom is 0, such as the first pass, are ignored.
     */
    public void openSoftInputListener() {
        screenHeight = XsqUtils.getScreenWH(this)[1];//获取屏幕的高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        mViewContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    onShowSoftInputFromWindow();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    onHideSoftInputFromWindow();
                }
            }
        });
    }
    /**
     * Empty hook for subclasses; onHideSoftInputFromWindow below is its counterpart.
     */
    public void onShowSoftInputFromWindow() {

    }

    public void onHideSoftInputFromWindow() {
    }
}
