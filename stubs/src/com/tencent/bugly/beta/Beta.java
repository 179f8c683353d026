// Stand-in for the Bugly upgrade SDK class com.tencent.bugly.beta.Beta (see Bugly.java for why the
// served one does not fit). installTinker keeps the application-like; no patch is ever fetched
// or applied.
package com.tencent.bugly.beta;

public class Beta {
    private static Object applicationLike;

    public static void installTinker(Object applicationLike) {
        Beta.applicationLike = applicationLike;
    }
}
