/*
 * Full-screen popup shell. The constructor inflates a base layout into a focusable PopupWindow,
 * inflates the subclass layout named by getLayout, passes it to onInitContentView and adds it to
 * the inner content LinearLayout. A tap on the root area dismisses the popup, while the content
 * area consumes its own taps so they do not reach the root. Showing goes through a drop-down
 * helper or showAtLocation, and a dismiss listener set at any time is forwarded from the window's
 * own dismiss callback.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Method;

public abstract class BaseAsDropDownPopupWindow {

    private Context mCtx;
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private boolean mTouchable;
    private boolean mFocusable;
    private boolean mOutsideTouchable;
    private LinearLayout contentView;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private View line;
    private View bg;
    /**
     * Must and Override.
     */
    public abstract void onInitContentView(View cv);

    /**
     *  Must and Override.
     * @return the layout for content view of method onInitContentView
     */
    public abstract int getLayout();

    public Context getContext() {
        return mCtx;
    }

    public BaseAsDropDownPopupWindow(Context context) {
        this.mCtx = context;
        // Subclass hooks run here, before the subclass's own field initializers; any field those
        // hooks set must have no initializer, or it is reset after this constructor returns.
        instance();
    }

    private final void instance() {
        mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = intiPop();

        // The root matches the window, which matches the screen, so a tap anywhere outside the
        // content lands here and closes the popup.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        bg = rootView.findViewById(R.id.bg);
        line = rootView.findViewById(R.id.view1);
        // The top line starts hidden; topLineVisibility can show it.
        line.setVisibility(View.INVISIBLE);
        contentView = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
        // An empty click handler consumes taps on the content, so they never fall through to the
        // root's dismiss handler.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        View eView = null;
        // A layout ID of 0 or less skips both inflation and onInitContentView.
        if (getLayout() > 0) {
            eView = mInflater.inflate(getLayout(), null);
        }
        if (eView != null) {
            onInitContentView(eView);
            // Content fills the width and wraps its height.
            contentView.addView(eView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }


    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, 0);
    }

    @SuppressLint("NewApi")
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        ViewUtils.showAsDropDown(mPopupWindow, anchor, xoff, yoff, gravity);
    }

    /**
     * See {@link PopupWindow#showAtLocation}
     *
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * See {@link PopupWindow#setOnDismissListener}
     *
     * @param onDismissListener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    private View intiPop() {
        mTouchable = true;
        mFocusable = true;
        mOutsideTouchable = true;
        View view = mInflater.inflate(R.layout.layout_base_popup_window, null);
        // intiPop runs once from the constructor, so the window is always created here.
        if (mPopupWindow == null) {
            // Match-parent in both directions with focus, so the popup covers the screen and
            // receives key events while shown.
            mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setTouchable(mTouchable);
            mPopupWindow.setFocusable(mFocusable);
            mPopupWindow.setOutsideTouchable(mOutsideTouchable);
            mPopupWindow.setAnimationStyle(R.style.popwindow_bg_anim_style);
            // The wrapper reads mOnDismissListener only when dismissal happens, so
            // setOnDismissListener works before or after showing.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });

    }
        return view;
    }

    /**
     * See {@link View#setBackgroundResource}
     *
     */
    public void setPopupWindowBackgroundResource(int resId) {
        bg.setBackgroundResource(resId);
    }

    /**
     * See {@link View#setBackgroundColor}
     *
     */
    public void setContentBackgroundResource(int resId) {
        contentView.setBackgroundColor(resId);
    }

    /**
     * See {@link PopupWindow#setWidth}
     *
     * @param width
     */
    public void setPopupWindowWidth(int width) {
        mPopupWindow.setWidth(width);
    }

    /**
     * See {@link PopupWindow#setHeight}
     *
     * @param height
     */
    public void setPopupWindowHeight(int height) {
        mPopupWindow.setHeight(height);
    }

    /**
     * 顶部粗线的可见
     *
     * @param visibility
     */
    public void topLineVisibility(int visibility) {
        line.setVisibility(visibility);
    }

    private void hideSoftInputFromWindow() {
        try {
            View view = ((Activity) mCtx).getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        // Does nothing when the window is not showing, so repeated calls are harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * popupWindow是否显示
     */
    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * Make PopupWindow touch modal
     */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        // A null popup is ignored. Reflection reaches the non-public setTouchModal method, and any
        // lookup or invoke exception is caught, leaving the popup unchanged.
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
        }
    }
}
