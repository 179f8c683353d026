/*
 * Wraps Umeng's ShareAction. share sends a link card built from a ShareDomain straight to one
 * platform and reports the outcome to the given listener. share4View hands the same ShareDomain to
 * a SharePopupWindow so that the user picks the platform.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welmeto.xsq.widget.popupwindow.SharePopupWindow;

/**
 * Shares a web page (title, text, picture, link) through Umeng share.
 */
public class Share {

    /**
     * 分享内容
     */
    public static class ShareDomain {
        /**
         * All fields are public and may be null; only imgUrl is checked before use.
         */
        public String title;
        public String content;
        public String imgUrl;
        public String webUrl;
    }

    /**
     * 分享到指定平台，结果回调给 listener
     */
    public static void share(Activity activity, ShareDomain shareDomain, SHARE_MEDIA media, UMShareListener listener) {
        UMWeb web = new UMWeb(shareDomain.webUrl);
        web.setTitle(shareDomain.title);
        web.setDescription(shareDomain.content);
        // With no image URL, the card is sent without a thumbnail.
        if (!TextUtils.isEmpty(shareDomain.imgUrl)) {
            web.setThumb(new UMImage(activity, shareDomain.imgUrl));
        }
        // The platform's outcome reaches only the listener; nothing is returned here.
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }

    /**
     * 弹出分享面板，由用户选择平台
     */
    public static void share4View(Activity activity, ShareDomain shareDomain) {
        SharePopupWindow popupWindow = new SharePopupWindow(activity);
        popupWindow.setShareData(shareDomain);
        popupWindow.show();
    }
}
