/*
 * Read-only strings tp, opId, url and bizID, each null when absent from the payload; nothing here
 * validates them.
 */
package com.welmeto.xsq.umeng.push;

/**
 * Custom payload of a push message.
 */
public class UmengPushCustomModel {
    private String tp;
    private String opId;
    private String url;
    private String bizID;

    public String getTp() {
        return tp;
    }

    public String getOpId() {
        return opId;
    }

    public String getUrl() {
        return url;
    }

    public String getBizID() {
        return bizID;
    }
}
