/*
 * Shows a bottom-sliding share panel whose four targets map to WeChat, WeChat Moments, QZone and
 * Sina Weibo, and passes the data from setShareData with the chosen platform to Share.share. The
 * popup is also its own share listener: it closes when sharing starts and shows a toast on
 * success, error or cancel. Each click is wrapped in NBSEventTraceEngine enter and exit calls for
 * tracing.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.utils.Share;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

@NBSInstrumented
public class SharePopupWindow extends BaseSildeBottomPopupWindow implements View.OnClickListener, UMShareListener {

    private Activity mContext;
    private Share.ShareDomain shareDomain;

    public SharePopupWindow(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onInitContentView(View cv) {
        // Every id here must exist in the include_sns layout, because a missing one makes
        // findViewById return null and the listener call throw; the cancel button gets the same
        // handler as the share targets.
        int[] id = new int[]{R.id.layout_shar_sina, R.id.layout_shar_qqzon, R.id.layout_shar_vchat, R.id.layout_shar_frends, R.id.cancel};
        for (int i : id) {
            cv.findViewById(i).setOnClickListener(this);
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.include_sns, null);
    }

    /**
     * Must be called before a target is tapped, otherwise shareDomain is still null when handed to
     * Share.share.
     */
    public void setShareData(Share.ShareDomain shareDomain)  {
        this.shareDomain = shareDomain;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        SHARE_MEDIA sm = null;
        switch (view.getId()) {
            case R.id.layout_shar_vchat:
                sm = SHARE_MEDIA.WEIXIN;

                break;
            case R.id.layout_shar_frends:
                sm = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.layout_shar_qqzon:
                sm = SHARE_MEDIA.QZONE;
                break;
            case R.id.layout_shar_sina:
                sm = SHARE_MEDIA.SINA;
                break;
            // Any other id, which here is only the cancel button, just closes the popup and leaves
            // sm null so nothing is shared.
            default:
                dismiss();
                break;
        }
        if (sm != null) {
            Share.share(mContext, shareDomain, sm, this);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The popup is closed when sharing begins, not when a target is clicked.
        dismiss();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.toast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable's message is shown between brackets after the failure text.
        ToastUtils.toast("分享失败[" + throwable.getMessage() + "]");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.toast("取消分享");
    }

}
