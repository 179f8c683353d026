/*
 * Builds a PopupWindow around a content view supplied by a subclass, and shows it either below an
 * anchor or at a fixed position. Both show methods call instance() first, so the first show
 * creates the view and sets the size from getWidth/getHeight and the touch flags; later shows
 * reuse that window. A wrapper dismiss listener reads mOnDismissListener only when the window is
 * dismissed, so a caller's listener can be set before or after the first show. dismiss and
 * isShowing also handle a window that was never built.
 */
package com.welmeto.community.widget.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;

import java.lang.reflect.Method;

public abstract class CommBasePopupWindow {

    private Context mCtx;
    private PopupWindow mPopupWindow;
    private boolean mTouchable = true;//设置popupWindow可点击
    private boolean mFocusable = true;//设置popupWindow可获取焦点
    private boolean mOutsideTouchable = true;//设置非popupWindow区域可触摸
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Guards instance() so that onCreateView, getWidth and getHeight are each called at most once
     * per object; values they would return later are never read.
     */
    boolean isCreateView;

    public CommBasePopupWindow(Context context) {
        this.mCtx = context;
        isCreateView = false;
    }

    public Context getContext() {
        return this.mCtx;
    }

    private final void instance() {
        if (!isCreateView) {
            LayoutInflater mInflater = (LayoutInflater) this.mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mPopupWindow = new PopupWindow(onCreateView(mInflater), getWidth(), getHeight(), mFocusable);
            // An empty ColorDrawable gives the window a background, which PopupWindow needs on
            // older Android releases before outside touches and back presses will dismiss it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setTouchable(mTouchable);
            mPopupWindow.setFocusable(mFocusable);
            mPopupWindow.setOutsideTouchable(mOutsideTouchable);
            mPopupWindow.setAnimationStyle(R.style.popwindow_bg_anim_style);
            // The caller's listener is wrapped rather than passed in directly, because the window
            // exists only after the first show while setOnDismissListener may be called at any
            // time.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (mOnDismissListener != null)
                        mOnDismissListener.onDismiss();
                }
            });
            isCreateView = true;
        }
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, 0);
    }

    /**
     * The shorter overloads pass 0 for both offsets and for gravity; the actual placement is left
     * to ViewUtils.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        this.instance();
        ViewUtils.showAsDropDown(mPopupWindow, anchor, xoff, yoff, gravity);
    }

    public void showAtLocation(View parent, int xoff, int yoff, int gravity) {
        this.instance();
        // PopupWindow.showAtLocation takes gravity before the offsets, so the parameters are
        // passed in a different order from this method's signature.
        this.mPopupWindow.showAtLocation(parent, gravity, xoff, yoff);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    protected int getWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    private void hideSoftInputFromWindow() {
        try {
            // The context is cast to Activity. Any exception, including a failed cast, is
            // swallowed, and the keyboard is left as it is.
            View view = ((Activity) mCtx).getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) mCtx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        if (this.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false before the first show, because mPopupWindow is only created inside
        // instance().
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    /**
     * Called once, on the first show, with the system inflater; the view it returns becomes the
     * whole content of the popup.
     */
    protected abstract View onCreateView(LayoutInflater mInflater);

    // 通过反射调用PopupWindow隐藏的setTouchModal
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            // A null window returns before any reflection is done. Any failure to find or invoke
            // the method is swallowed, and the window's touch-modal state stays unchanged.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
        }
    }

}
