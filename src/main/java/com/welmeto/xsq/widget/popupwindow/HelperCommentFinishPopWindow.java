/*
 * Scale popup shown when a helper comment is finished. It displays a picture and an HTML title
 * from a Share model and has share and back buttons. The first share tap builds a
 * HelperSharePopWindow from shareData and reuses it afterwards. Share outcomes and the back action
 * are reported through OnShareStatusListener. show() snapshots the activity and blurs it behind
 * the popup's root view.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.account.helper.AssistantUtil;
import com.welmeto.xsq.model.Share;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

@NBSInstrumented
public class HelperCommentFinishPopWindow extends BaseScalePopupWindow implements View.OnClickListener {
    private SimpleDraweeView img;
    private TextView title;
    private TextView content;
    /**
     * Built on the first share tap and reused. Its ShareDomain is copied from shareData only at
     * that moment.
     */
    private HelperSharePopWindow pop;
    private OnShareStatusListener onShareStatusListener;
    private Share shareData;

    public HelperCommentFinishPopWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void onInitContentView(View cv) {
        img = (SimpleDraweeView) cv.findViewById(R.id.sdv_pic);
        title = (TextView) cv.findViewById(R.id.title);
        content = (TextView) cv.findViewById(R.id.content);
        cv.findViewById(R.id.share).setOnClickListener(this);
        cv.findViewById(R.id.lhf_back).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.pop_helper_comment_finish;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Back reports a cancel before dismissing.
            case R.id.lhf_back:
                if (onShareStatusListener != null) {
                    onShareStatusListener.shareCancel();
                }
                dismiss();
                break;
            case R.id.share:
                if (pop == null) {
                    // With no data set, it toasts and returns early. The trace exit call keeps the
                    // enter and exit calls paired on this path.
                    if (shareData == null) {
                        ToastUtils.toast("没有分享内容");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    pop = new HelperSharePopWindow((Activity) getContext());
                    // Fully qualified because the model class imported here has the same simple
                    // name, Share. Its fields are copied one by one into the domain object.
                    com.welmeto.xsq.utils.Share.ShareDomain shareDomain = new com.welmeto.xsq.utils.Share.ShareDomain();
                    shareDomain.imgUrl = shareData.getImgUrl();
                    shareDomain.title = shareData.getTitle();
                    shareDomain.content = shareData.getContent();
                    shareDomain.webUrl = shareData.getUrl();
                    pop.setData(shareDomain);
                    pop.setUMShareListener(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // On success, this popup closes only when a status listener is
                            // registered.
                            ToastUtils.toast("分享成功");
                            if (onShareStatusListener != null) {
                                onShareStatusListener.shareComplete();
                                dismiss();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // Error and cancel close only the share popup and leave this one open.
                            pop.dismiss();
                            ToastUtils.toast("分享失败[" + throwable.getMessage() + "]");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.toast("取消分享");
                            pop.dismiss();
                        }
                    });
                }
                pop.show();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnShareStatusListener(OnShareStatusListener onShareStatusListener) {
        this.onShareStatusListener = onShareStatusListener;
    }

    public void setData(Share share) {
        shareData = share;
        if (share != null) {
            // `"" + ` turns a null image URL into the string "null" before Uri.parse. The title is
            // rendered as HTML.
            img.setImageURI(Uri.parse("" + share.getImgUrl()));
            title.setText(Html.fromHtml(share.getTitle()));
        }
    }

    public void show() {
        // The snapshot is taken before the popup is shown, so the popup is not in it. The blur is
        // applied to the root view after showing. getContext must be an Activity for the cast.
        Activity activity = (Activity) getContext();
        AssistantUtil.getInstance().drawingCache(activity, 1);
        View v = getRootView();
        super.showAsDropDown(new View(activity));
        AssistantUtil.getInstance().blur(activity, AssistantUtil.getInstance().getBitmapKey(activity), v);
    }

    public interface OnShareStatusListener {
        void shareComplete();
        void shareCancel();
    }
}
