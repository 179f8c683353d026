/*
 * Bottom sheet built on a Dialog. The constructor asks the subclass for a content view, lets it
 * initialise that view, then places it in a transparent dialog whose window spans the width, wraps
 * its height and is pushed toward the bottom edge. show hides the soft keyboard first and opens
 * the dialog only when it is not already showing; touching outside cancels it.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;

public abstract class BaseSildeBottomPopupWindow {

    private LayoutInflater mInflater;
    private Context mContext;
    private Dialog dialog;

    /**
     * Must and Override.
     */
    public abstract void onInitContentView(View cv);

    /**
     *  Must and Override.
     */
    public abstract View getContentView(LayoutInflater inflater);

    public Context getContext() {
        return mContext;
    }

    public BaseSildeBottomPopupWindow(Context context) {
        this.mContext = context;
        instance();
    }

    protected final void instance() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both hooks run before the subclass constructor body, so they see only state set up by
        // the superclass.
        View eView = getContentView(mInflater);
        onInitContentView(eView);
        dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        dialog.setContentView(eView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // y is set to the display height in pixels, e.g. 1920 on a 1920 px tall screen, pushing
        // the window toward the bottom edge.
        wl.y = dm.heightPixels;
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the window so the position and size take effect.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        hideSoftInputFromWindow();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideSoftInputFromWindow() {
        try {
            // Uses the dialog window's token; any exception, such as a missing window, is caught
            // and ignored.
            View view = dialog.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShow() {
        // Reports false when no dialog exists.
        return dialog == null ? false : dialog.isShowing();
    }

}
