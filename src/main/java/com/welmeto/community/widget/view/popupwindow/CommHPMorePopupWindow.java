/*
 * Shows a full-screen overlay menu for posting from the home page, with actions to write a diary,
 * create a plan, or close. Apart from its buttons and targets it mirrors the community menu. The
 * window is built in the constructor, and showAsDropDown hides the keyboard, adopts and tints a
 * backdrop view, shows the window under it, pads it and fades it in. The dismiss listener fades
 * the backdrop out and resets its padding. Button and root clicks go to onClick, which dismisses
 * the window after each launch.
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
import com.welmeto.community.ui.add.diary.CommEditDiaryActivity;
import com.welmeto.community.ui.add.plan.CommEditPlanActivity;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Method;

@NBSInstrumented
public class CommHPMorePopupWindow implements View.OnTouchListener, View.OnClickListener {

    private View v_suiji;
    private View v_jihua;
    private View v_exit;

    private TextView v_d, v_w, v_ym;
    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private Activity mCtx;
    /**
     * Backdrop view taken by showAsDropDown. It serves as anchor, fade target and padding target,
     * and stays null until a non-null view is passed.
     */
    private View systemTintBgView;

    public CommHPMorePopupWindow(Activity context) {
        this.mCtx = context;
        // Building the window here keeps mPopupWindow non-null afterwards, which showAsDropDown
        // and isShow use without checking.
        this.instance();
    }

    public Context getContext() {
        return this.mCtx;
    }

    private final void instance() {
        this.mInflater = (LayoutInflater) this.mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = this.intiPop() ;
        this.onInitContentView(rootView);
        rootView.setOnClickListener(this);
    }


    public void showAsDropDown(View statusBgView) {
        hideSoftInputFromWindow();
        // Stores the view only if no backdrop is held or its id differs. Two different views that
        // share an id count as the same, so the first one is kept.
        if(statusBgView!=null&&(systemTintBgView==null||systemTintBgView.getId()!=statusBgView.getId())) {
            systemTintBgView = statusBgView;
            systemTintBgView.setBackgroundColor(Color.parseColor("#e0ffffff"));
        }
        // Skips the show while the window is already visible or while no backdrop has ever been
        // given.
        if(!mPopupWindow.isShowing()&&systemTintBgView!=null) {
            ViewUtils.showAsDropDown(mPopupWindow,systemTintBgView);
            XsqUtils.systemTintPadding(mCtx,systemTintBgView);
            showAnimator();
        }
    }

    public void showAnimator() {
        // Alpha is reset to 0 so the 160 ms fade-in starts from invisible every time.
        systemTintBgView.setAlpha(0f);
        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofFloat(systemTintBgView, "alpha", 0f, 1.0f);
        mAnimatorAlpha.setDuration(160);
        mAnimatorAlpha.start();
    }


    public void hideAnimator(){
        // Fades from 1 to 0 over 160 ms, whatever alpha the view currently has.
        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofFloat(systemTintBgView, "alpha", 1.0f, 0f);
        mAnimatorAlpha.setDuration(160);
        mAnimatorAlpha.start();
    }

    public void onInitContentView(View cv) {
        v_suiji = cv.findViewById(R.id.dcpm_suiji);

        v_jihua  = cv.findViewById(R.id.dcpm_jihua);
        v_exit  = cv.findViewById(R.id.dcpm_exit);

        v_suiji.setOnClickListener(this);
        v_jihua.setOnClickListener(this);
        v_exit.setOnClickListener(this);
    }

    private View intiPop() {
        // Inflated with no parent, so the size comes from the window's MATCH_PARENT arguments
        // rather than from the layout root's params.
        View v = this.mInflater.inflate(getLayout(), null);
        if (mPopupWindow == null) {
            this.mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Uses the same colour string that showAsDropDown applies to the backdrop.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e0ffffff")));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.home_more_dialog);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Fades the backdrop out and clears all its padding, reversing what
                    // showAsDropDown set up.
                    hideAnimator();
                    if(systemTintBgView!=null) {
                        systemTintBgView.setPadding(0, 0, 0, 0);
                    }
                }
            });
        }
        return v;
    }

    private void hideSoftInputFromWindow() {
        try {
            // Uses the decor view's window token to close the keyboard before the overlay covers
            // the screen. Any exception is ignored.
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
        if (this.mPopupWindow!=null&&this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }


    public boolean isShow() {
        // Relies on the constructor having created mPopupWindow; there is no null check.
        return this.mPopupWindow.isShowing();
    }


    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if(null == popupWindow) {
            return;
        }
        Method method;
        try {
            // Returns early on a null window. Any reflection failure is swallowed, and the
            // window's touch-modal state stays unchanged.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {

        }
    }

    public int getLayout() {
        return R.layout.dialog_comm_ph_more;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch wherever this is set as the touch listener.
        return true;
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Ids other than the three buttons, including the root view's, match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.dcpm_exit:
                dismiss();
                break;
            case R.id.dcpm_suiji:
                CommEditDiaryActivity.launch(mCtx);
                dismiss();
                break;
            case R.id.dcpm_jihua:
                // Launches the plan editor with a fixed title string, null and false. As in the
                // diary case, dismiss runs after the launch.
                CommEditPlanActivity.launch(mCtx,"发布计划",null,false);
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
