/*
 * Wraps third-party login through UMShareAPI and hands out platform and payment credentials, all
 * through one lazily created instance. xsqAuthLogin turns the app's Platform value into a
 * SHARE_MEDIA and a zone code, then asks the SDK for the user's profile. Each SDK callback is
 * passed on to the caller's XsqAuthListener, tagged with the Platform the caller passed in. On
 * success the raw profile map goes through getAuthInfo, which builds an XsqAuthLoginModel holding
 * the zone and a gender code mapped onto GENDER_M, GENDER_F or empty. The credential getters only
 * read from PayAssets, and each passes its own fixed code argument.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import www.xishiqu.com.PayAssets;

public class PlatformUtils {
    public static final String ZONE_WX = "WX";
    public static final String ZONE_QQ = "QQ";
    public static final String ZONE_SINA = "SINA";

    public static final String GENDER_M = "1";
    public static final String GENDER_F = "0";

    private static PlatformUtils instance;

    private PlatformUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlatformUtils getInstance() {
        if (instance == null) {
            instance = new PlatformUtils();
        }

        return instance;
    }

    /**
     * The id and key getters for one platform pass the same code to PayAssets, so a matching pair
     * always comes from one entry.
     */
    public String getWxAppId() {
        return PayAssets.getPlatformAppId("2");
    }

    public String getWxAppKey() {
        return PayAssets.getPlatformAppKey("2");
    }

    public String getQAppId() {
        return PayAssets.getPlatformAppId("1");
    }

    public String getQAppKey() {
        return PayAssets.getPlatformAppKey("1");
    }

    public String getSinaAppId() {
        return PayAssets.getPlatformAppId("3");
    }

    public String getSinaAppKey() {
        return PayAssets.getPlatformAppKey("3");
    }

    public String getAliPayPartner() {
        return PayAssets.getPartner();
    }

    public String getAliPaySeller() {
        return PayAssets.getSeller();
    }

    public String getAliPayRsaPrivate() {
        return PayAssets.getRsaPrivate();
    }


    public enum Platform {
        QQ,
        WECHAT,
        SINA
    }

    public interface XsqAuthListener {
        void onStart(Platform platform);

        void onComplete(Platform platform, XsqAuthLoginModel authInfo);

        void onError(Platform platform, String errMsg);

        void onCancel(Platform platform);
    }

    /**
     * Works asynchronously and returns nothing, so results arrive only through xsqListener. If the
     * default branch leaves shareMedia null, no SDK call is made and the listener never receives a
     * callback.
     */
    public void xsqAuthLogin(Activity context, final Platform xsqPlatform, final XsqAuthListener xsqListener) {
        SHARE_MEDIA shareMedia = null;
        String zoneStr = null;

        switch (xsqPlatform) {
            case QQ:
                shareMedia = SHARE_MEDIA.QQ;
                zoneStr = ZONE_QQ;
                break;
            case WECHAT:
                shareMedia = SHARE_MEDIA.WEIXIN;
                zoneStr = ZONE_WX;
                break;
            case SINA:
                shareMedia = SHARE_MEDIA.SINA;
                zoneStr = ZONE_SINA;
                break;
            default:
                break;
        }

        if (shareMedia != null) {
            // zoneStr is reassigned inside the switch, so it is not effectively final. This final
            // copy is what the anonymous listener can capture.
            final String zone = zoneStr;
            UMShareAPI.get(context).getPlatformInfo(context, shareMedia, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    xsqListener.onStart(xsqPlatform);
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // The SHARE_MEDIA and int action code sent by the SDK are dropped, so the
                    // listener sees only the caller's Platform and the converted model.
                    xsqListener.onComplete(xsqPlatform, getAuthInfo(zone, map));
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    xsqListener.onError(xsqPlatform, throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    xsqListener.onCancel(xsqPlatform);
                }
            });
        }
    }

    /**
     * Fields are filled only by getAuthInfo. The gender field holds GENDER_M, GENDER_F or an empty
     * string.
     */
    public static class XsqAuthLoginModel {
        public String zone;
        public String uId;
        public String nickname;
        public String gender;
        public String avatar;
    }

    /**
     * Reads the uid, name, iconurl and gender keys of the profile map. A missing key leaves that
     * field null, except gender: TextUtils.equals treats null as unequal, so a missing gender
     * becomes "". For example, gender "女" gives "0", and any other value gives "".
     */
    private XsqAuthLoginModel getAuthInfo(String zoneStr, Map<String, String> data) {
        XsqAuthLoginModel authInfo = new XsqAuthLoginModel();
        authInfo.zone = zoneStr;
        authInfo.uId = data.get("uid");
        authInfo.nickname = data.get("name");
        authInfo.avatar = data.get("iconurl");

        String gender = data.get("gender");
        if (TextUtils.equals("男", gender)) {
            gender = GENDER_M;
        } else if (TextUtils.equals("女", gender)) {
            gender = GENDER_F;
        } else {
            gender = "";
        }

        authInfo.gender = gender;
        return authInfo;
    }
}
