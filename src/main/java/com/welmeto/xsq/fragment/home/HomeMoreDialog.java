/*
 * Shows a full-screen popup of home shortcuts (scan, large event, shake, a community entry,
 * cancel) with today's day, weekday and month/year, and tints a status-bar view to match. The
 * constructor inflates the layout, builds the PopupWindow once and binds the option views, with
 * this object as their click listener. showAsDropDown hides the keyboard, anchors the popup below
 * the tint view, pads and fades that view in and fills in the date. Dismissing the popup fades the
 * tint view out and clears its padding. Each option's click starts its screen and then calls
 * dismiss.
 */
package com.welmeto.xsq.fragment.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.welmeto.community.ui.cm.CommMainActivity;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.publicRes.view.FindPostInfoView;
import com.welmeto.xsq.activity.MarketingActivitysActivity;
import com.welmeto.xsq.activity.find.QRcodeScanActivity;
import com.welmeto.xsq.activity.find.ShakeActivity;
import com.welmeto.xsq.utils.AnimationBuild;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 首页更多
 */
@NBSInstrumented
public class HomeMoreDialog implements View.OnTouchListener,
        View.OnClickListener {
    /**
     * Used only by intiPop to inflate the layout, and fetched in instance() before intiPop runs.
     */
    private LayoutInflater mInflater;
    /**
     * Created in intiPop from the constructor, so isShow and showAsDropDown use it without a null
     * check.
     */
    private PopupWindow mPopupWindow;

    /**
     * Kept as an Activity, not a plain Context, because hideSoftInputFromWindow needs its window
     * and onClick starts screens from it.
     */
    private Activity mCtx;

    /* 以下为五个选项 */
    private View v_sao;// 扫一扫
    private View v_act;// 大型活动
    private View v_yao;// 摇一摇
    private View v_exit;// 取消
    private View v_toqu;// 秃趣
    /* 以下为选项内容 */
    private TextView v_d;// 日
    private TextView v_w;// 星期几
    private TextView v_ym;// MM/yyyy
    private FindPostInfoView findPost;// 发现新帖
    //系统栏填充部分
    private View systemTintBgView;

    public HomeMoreDialog(Activity context) {
        mCtx = context;
        instance();
    }

    public Context getContext() {
        return mCtx;
    }

    /**
     * Order matters: the inflater must exist before intiPop, and intiPop must return the root
     * before onInitContentView can look up the option and date views in it.
     */
    private final void instance() {
        mInflater = (LayoutInflater) mCtx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = intiPop();
        onInitContentView(rootView);
        rootView.setOnClickListener(this);
    }

    /**
     * Nothing is shown until a non-null statusBgView has been passed at least once; a later call
     * with null reuses the stored view. Calling this while the popup is already showing only hides
     * the keyboard.
     */
    public void showAsDropDown(View statusBgView) {
        // 隐藏软键盘
        hideSoftInputFromWindow();
        //处理状态栏颜色
        if (statusBgView != null && (systemTintBgView == null || systemTintBgView.getId() != statusBgView.getId())) {
            systemTintBgView = statusBgView;
            systemTintBgView.setBackgroundColor(Color.parseColor("#e0ffffff"));
        }
        if (!mPopupWindow.isShowing() && systemTintBgView != null) {
            ViewUtils.showAsDropDown(mPopupWindow, systemTintBgView);
            XsqUtils.systemTintPadding(mCtx, systemTintBgView);
            showAnimator();
            initDate();
            getToquData();
        }
    }

    private void getToquData() {
    }

    /**
     * 展示渐入动画
     */
    public void showAnimator() {

        // Resets alpha to 0 first, so the fade always starts from invisible even if an earlier
        // fade-out was cut short.
        systemTintBgView.setAlpha(0);
        ObjectAnimator mAnimatorAlpha = new AnimationBuild.PropertyAnimationBuilder()
                .animation(systemTintBgView, "alpha", 0.0f, 1.0f)

                .duration(160).build();

        mAnimatorAlpha.start();
    }

    /**
     * 隐藏渐出动画
     */
    public void hideAnimator() {
        // Runs from the dismiss listener and reads systemTintBgView without a null check, so it
        // depends on showAsDropDown having stored a view before the popup could be shown.
        ObjectAnimator mAnimatorAlpha = new AnimationBuild.PropertyAnimationBuilder()
                .animation(systemTintBgView, "alpha", 1.0f, 0.0f)
                .duration(160).build();

        mAnimatorAlpha.start();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true, so any view this listener is set on consumes every touch event.
        return true;
    }

    /**
     * 绑定控件
     *
     * @param cv rootView
     */
    public void onInitContentView(View cv) {
        // These ids must exist in the layout from getLayout. Each option view sends its clicks to
        // onClick, while the three date TextViews are filled later by initDate.
        v_sao = cv.findViewById(R.id.dhm_sao);
        v_act = cv.findViewById(R.id.dhm_activity);
        v_yao = cv.findViewById(R.id.dhm_yao);
        v_exit = cv.findViewById(R.id.dhm_exit);
        v_toqu = cv.findViewById(R.id.dhm_toqu);
        v_sao.setOnClickListener(this);
        v_act.setOnClickListener(this);
        v_yao.setOnClickListener(this);
        v_exit.setOnClickListener(this);
        v_toqu.setOnClickListener(this);
        v_d = (TextView) cv.findViewById(R.id.dhm_d);
        v_w = (TextView) cv.findViewById(R.id.dhm_w);
        v_ym = (TextView) cv.findViewById(R.id.dhm_ym);

        // Bound here and torn down through onDestroy in dismiss.
        findPost = (FindPostInfoView) cv.findViewById(R.id.post);

    }


    private void initDate() {
        Calendar c = Calendar.getInstance();
        // Setting the zone makes the fields below read in GMT+8, whatever the device's own zone
        // is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        // Calendar.MONTH counts from 0, so index 2 becomes "3".
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain maps each number to
        // its Chinese weekday name; for example "2" becomes 星期一.
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "星期天";
        } else if ("2".equals(mWay)) {
            mWay = "星期一";
        } else if ("3".equals(mWay)) {
            mWay = "星期二";
        } else if ("4".equals(mWay)) {
            mWay = "星期三";
        } else if ("5".equals(mWay)) {
            mWay = "星期四";
        } else if ("6".equals(mWay)) {
            mWay = "星期五";
        } else if ("7".equals(mWay)) {
            mWay = "星期六";
        }
        v_d.setText(mDay);
        v_w.setText(mWay);
        // Month and year are shown unpadded; for example, month index 0 yields "1/" followed by
        // the year.
        v_ym.setText(mMonth + "/" + mYear);
    }

    private View intiPop() {
        View v = mInflater.inflate(getLayout(), null);
        // The guard keeps a single PopupWindow per dialog, built around the first inflated view.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e0ffffff")));// 设置背景为#e0ffffff
            // Being focusable and outside-touchable with a background set lets an outside tap or
            // the back key close the popup, which then runs the dismiss listener.
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.home_more_dialog);
            // Undoes the tinting from showAsDropDown by fading the bar out and clearing the
            // padding that systemTintPadding added, however the popup was closed.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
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
            // peekDecorView returns null while the window has no decor yet, so there is no token
            // to pass. Any exception is ignored, so a failure here does not stop the popup from
            // showing.
            View view = mCtx.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }

    }

    public void dismiss() {
        // onDestroy runs on every call, before the showing check, so it also runs when the popup
        // is already closed.
        findPost.onDestroy();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * 设置PopupWindow是否独享touch event
     *
     * @param popupWindow PopupWindow实例
     * @param touchModal  是否独享touch event标识
     */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        // A null window is ignored.
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            // setTouchModal is a hidden PopupWindow method, so it is looked up by reflection and
            // made accessible. If it is missing or the call throws, the exception is swallowed and
            // the window keeps its previous touch mode.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
        }
    }

    public int getLayout() {
        return R.layout.dialog_home_more;
    }


    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole switch and must stay paired around
        // every branch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Every option except cancel starts its screen from the host activity first and then
            // dismisses, so the popup closes behind the new screen.
            case R.id.dhm_sao:// 扫一扫
                QRcodeScanActivity.startActivity(mCtx);
                dismiss();
                break;
            case R.id.dhm_activity:// 大型活动
                mCtx.startActivity(new Intent(mCtx,
                        MarketingActivitysActivity.class));
                dismiss();
                break;
            case R.id.dhm_yao:// 摇一摇
                ShakeActivity.startActivity(mCtx);
                dismiss();
                break;
            case R.id.dhm_toqu: /* 秃趣 */
                CommMainActivity.launch(mCtx);
                dismiss();
                break;
            case R.id.dhm_exit:// 取消
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
