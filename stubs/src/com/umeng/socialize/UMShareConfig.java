// Stand-in for the Umeng share SDK (6.x) class com.umeng.socialize.UMShareConfig, which Maven
// Central does not serve. Holds the two settings the app makes.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;
    int sinaAuthType;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
    }

    public void setSinaAuthType(int type) {
        this.sinaAuthType = type;
    }
}
