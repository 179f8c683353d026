/*
 * Holds one eagerly created instance that returns the test application key when AppUtils.isDebug()
 * is true and the release key otherwise.
 */
package com.welmeto.xsq.utils;

import com.xishiqu.tools.AppUtils;

public class TingYun {
    private static TingYun instance = new TingYun();
    String AppKey_Test = "YOUR_TINGYUN_TEST_APP_KEY";
    String AppKey_Release = "YOUR_TINGYUN_RELEASE_APP_KEY";

    public static TingYun getInstance() {
        return instance;
    }

    private TingYun() {

    }

    public String getAppKey() {
        return AppUtils.isDebug() ? AppKey_Test : AppKey_Release;
    }

}
