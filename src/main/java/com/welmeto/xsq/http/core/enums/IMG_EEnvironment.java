package com.welmeto.xsq.http.core.enums;

/**
 * 加载图片相关的环境
 *
 */
public enum IMG_EEnvironment {
    /**
     * This lists the same four environments as EEnvironment, with an IMG_ prefix.
     */
    IMG_URL_TEST,               // test环境
    IMG_URL_COM,                // 支付测试
    IMG_URL_CN,                 // 支付测试
    IMG_URL_BETA,               // 正式环境

}
