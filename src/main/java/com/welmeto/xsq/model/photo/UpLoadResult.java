/*
 * Upload response holding code, msg and imgUrl as read-only strings, each null when absent.
 */
package com.welmeto.xsq.model.photo;

public class UpLoadResult {
    private String code;
    private String msg;
    private String imgUrl;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
