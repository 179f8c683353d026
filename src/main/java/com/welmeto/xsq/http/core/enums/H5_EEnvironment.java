package com.welmeto.xsq.http.core.enums;

/**
 * H5相关的环境
 *
 */
public enum H5_EEnvironment {

    /**
     * This lists the same four environments as EEnvironment, with an H5_ prefix.
     */
    H5_URL_TEST,                   // test环境
    H5_URL_COM,                    // 支付测试
    H5_URL_CN,                        // 支付测试
    H5_URL_BETA                    // 正式环境
}
