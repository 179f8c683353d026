/*
 * Shows a full-screen overlay menu for one community, with actions to open the circle editor, open
 * the sub-community list, or close. The window is built in the constructor. showAsDropDown hides
 * the keyboard, takes a backdrop view, tints it, shows the window under it, pads it through
 * XsqUtils and fades it in. The dismiss listener fades the backdrop out and resets its padding.
 * Clicks on the three buttons and on the root view all go to onClick, and each launch action
 * dismisses the window after starting its activity with commId.
 */
package com.welmeto.community.widget.view.popupwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.activity.CommSubCommunityListActionbarActivity;
import com.welmeto.community.ui.add.circle.CommEditCircleActivity;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Method;

@NBSInstrumented
public class CommCommunityMorePopupWindow implements View.OnTouchListener, View.OnClickListener {

    private View v_zhuanti;
    private View v_post;
    private View v_exit;

    private TextView v_d, v_w, v_ym;
    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private Activity mCtx;
    private String commId;
    /**
     * Backdrop view last accepted by showAsDropDown. It is both the anchor and the view that is
     * faded and padded, and it stays null until a non-null view is passed.
     */
    private View systemTintBgView;

    public CommCommunityMorePopupWindow(Activity context, String commId) {

        this.mCtx = context;
        this.commId = commId;
        // The window is built in the constructor, so mPopupWindow is non-null for the object's
        // whole life; isShow depends on that.
        this.instance();
    }

    public Context getContext() {
        return this.mCtx;
    }

    private final void instance() {
        this.mInflater = (LayoutInflater) this.mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = this.intiPop();
        this.onInitContentView(rootView);
        rootView.setOnClickListener(this);
    }


    public void showAsDropDown(View statusBgView) {
        hideSoftInputFromWindow();
        // A view is adopted only when no backdrop is held yet or its id differs from the held one.
        // Example: a first call with view A (id 5) stores and tints A; a later call with another
        // view that also has id 5 leaves A in place.
        if (statusBgView != null && (systemTintBgView == null || systemTintBgView.getId() != statusBgView.getId())) {
            systemTintBgView = statusBgView;
            systemTintBgView.setBackgroundColor(Color.parseColor("#e0ffffff"));
        }
        // Nothing happens if the window is already visible or if no backdrop has ever been
        // supplied.
        if (!mPopupWindow.isShowing() && systemTintBgView != null) {
            ViewUtils.showAsDropDown(mPopupWindow, systemTintBgView);
            XsqUtils.systemTintPadding(mCtx, systemTintBgView);
            showAnimator();
        }
    }

    public void showAnimator() {
        // Alpha is set to 0 first, so the 160 ms fade starts from invisible even if a hide fade
        // stopped partway.
        systemTintBgView.setAlpha(0f);
        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofFloat(systemTintBgView, "alpha", 0f, 1.0f);
        mAnimatorAlpha.setDuration(160);
        mAnimatorAlpha.start();
    }


    public void hideAnimator() {
        // Starts from fully opaque whatever the current alpha is, and runs for the same 160 ms as
        // showAnimator.
        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofFloat(systemTintBgView, "alpha", 1.0f, 0f);
        mAnimatorAlpha.setDuration(160);
        mAnimatorAlpha.start();
    }

    public void onInitContentView(View cv) {
        v_zhuanti = cv.findViewById(R.id.dcpm_zhuanti);
        v_post = cv.findViewById(R.id.dcpm_post);
        v_exit = cv.findViewById(R.id.dcpm_exit);

        v_zhuanti.setOnClickListener(this);
        v_post.setOnClickListener(this);
        v_exit.setOnClickListener(this);
    }

    private View intiPop() {
        // Inflating with a null parent means the layout root's own layout params are not applied;
        // the window's MATCH_PARENT size decides the size instead.
        View v = this.mInflater.inflate(getLayout(), null);
        // instance() calls this once from the constructor, so the window is created on that first
        // call.
        if (mPopupWindow == null) {
            this.mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Uses the same colour string as the backdrop tint in showAsDropDown, so the overlay
            // and the backdrop match.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e0ffffff")));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.home_more_dialog);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes showAsDropDown: it fades the backdrop out and sets its padding to 0
                    // on every side.
                    hideAnimator();
                    if (systemTintBgView != null) {
                        systemTintBgView.setPadding(0, 0, 0, 0);
                    }
                }
            });
        }
        return v;
    }

    private void hideSoftInputFromWindow() {
        try {
            // Hides any open keyboard through the decor view's window token before the full-screen
            // overlay appears. Failures, such as a missing window, are ignored.
            View view = mCtx.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) mCtx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        // Does nothing when the window is not showing.
        if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }


    public boolean isShow() {
        // There is no null check here; this relies on the constructor having created mPopupWindow.
        return this.mPopupWindow.isShowing();
    }


    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            // A null window returns early. Any failure to find or invoke the method is swallowed,
            // and the window is left unchanged.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {

        }
    }

    public int getLayout() {
        return R.layout.dialog_comm_community_more;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch as consumed for any view that uses this as its touch
        // listener.
        return true;
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Branches on view id. The root view, and any other id, reach default and do nothing.
        switch (view.getId()) {
            case R.id.dcpm_zhuanti:

                // Both launch actions start their activity with commId before dismissing. The
                // sub-community list is launched with the flag set to true.
                CommEditCircleActivity.launch(mCtx, commId);
                dismiss();
                break;
            case R.id.dcpm_post:
                CommSubCommunityListActionbarActivity.launch(mCtx, commId, true);
                dismiss();
                break;
            case R.id.dcpm_exit:
                dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
