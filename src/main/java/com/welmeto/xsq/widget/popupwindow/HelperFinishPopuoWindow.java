/*
 * Scale popup showing a logo and a tip text over a blurred snapshot of the activity, closed by its
 * back button. setData needs the views bound by onInitContentView, so it works only after the
 * content view is initialized. show() follows the same snapshot, show, blur order as the other
 * helper popups.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.account.helper.AssistantUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HelperFinishPopuoWindow extends BaseScalePopupWindow {

    private View logo;
    private TextView tips;
    private View bg;
    private Activity activity;

    public HelperFinishPopuoWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void onInitContentView(View cv) {
        bg = cv.findViewById(R.id.lhf_rootView);
        logo = cv.findViewById(R.id.lhf_logo);
        tips = (TextView) cv.findViewById(R.id.lhf_tips);
        cv.findViewById(R.id.lhf_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_helper_finish;
    }

    public void setData(int logoResId, String tipStr) {
        // The logo is applied as a background resource, not as an image source.
        logo.setBackgroundResource(logoResId);
        tips.setText(tipStr);
    }

    public void show() {
        Activity activity = (Activity) getContext();
        // The snapshot is taken before showing so the popup is not part of the blurred image. The
        // blur is then applied to the root view after showing.
        AssistantUtil.getInstance().drawingCache(activity, 1);
        View v = getRootView();
        super.showAsDropDown(new View(activity));
        AssistantUtil.getInstance().blur(activity, AssistantUtil.getInstance().getBitmapKey(activity), v);
    }
}
