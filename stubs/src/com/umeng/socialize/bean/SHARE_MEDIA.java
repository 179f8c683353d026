// Stand-in for the Umeng share SDK (6.x) enum com.umeng.socialize.bean.SHARE_MEDIA, which Maven
// Central does not serve. Only the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
