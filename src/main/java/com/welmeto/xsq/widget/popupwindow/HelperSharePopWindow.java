/*
 * Scale popup with four share targets and a back button. Each target tap sends shareDomain to
 * Share.share with the matching SHARE_MEDIA value and the registered UMShareListener. setData and
 * setUMShareListener should be called before the user taps. A tap with no shareDomain does
 * nothing.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.Share;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 小助手分享弹窗
 */
@NBSInstrumented
public class HelperSharePopWindow extends BaseScalePopupWindow implements View.OnClickListener {
    private Share.ShareDomain shareDomain;

    public void setUMShareListener(UMShareListener listener) {
        this.listener = listener;
    }

    private UMShareListener listener;

    public HelperSharePopWindow(Activity activity) {
        super(activity);

    }

    @Override
    public void onInitContentView(View cv) {
        cv.findViewById(R.id.share_vchat).setOnClickListener(this);
        cv.findViewById(R.id.share_vchatCircle).setOnClickListener(this);
        cv.findViewById(R.id.share_qzone).setOnClickListener(this);
        cv.findViewById(R.id.share_weibo).setOnClickListener(this);
        cv.findViewById(R.id.lhf_back).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_helper_share;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Back is handled before the Activity check, so it dismisses whatever the view's context
        // is.
        if (v.getId() == R.id.lhf_back) {
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        Activity activity = null;
        Context context = v.getContext();
        // Share.share takes an Activity. If the tapped view's context is not one, the tap returns
        // without sharing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Maps the four buttons to WeChat, WeChat Moments, QZone and Sina Weibo in that order.
        switch (v.getId()) {
            case R.id.share_vchat:
                if (shareDomain != null) {
                    Share.share(activity, shareDomain, SHARE_MEDIA.WEIXIN, listener);
                }
                break;
            case R.id.share_vchatCircle:
                if (shareDomain != null) {
                    Share.share(activity, shareDomain, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                }
                break;
            case R.id.share_qzone:
                if (shareDomain != null) {
                    Share.share(activity, shareDomain, SHARE_MEDIA.QZONE, listener);
                }
                break;
            case R.id.share_weibo:
                if (shareDomain != null) {
                    Share.share(activity, shareDomain, SHARE_MEDIA.SINA, listener);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setData(Share.ShareDomain shareDomain) {
        this.shareDomain = shareDomain;
    }

    /**
     * Anchored to a detached new View like the other helper popups, but without the blur step.
     */
    public void show() {
        Activity activity = (Activity) getContext();
        super.showAsDropDown(new View(activity));
    }
}
