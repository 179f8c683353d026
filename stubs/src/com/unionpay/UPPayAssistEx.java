// Stand-in for the UnionPay payment plug-in class com.unionpay.UPPayAssistEx, which Maven Central
// does not serve. startPay opens the plug-in's pay screen (uppay.PayActivity) for a result, as the
// real one does; that screen answers "cancel" in the extra "pay_result". Only a test's own call
// (testAnswerNext) makes the next payment answer otherwise.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    static final int REQUEST_CODE = 10;

    private static String nextAnswer;

    /** For tests only: the next payment answers this ("success", "fail" or "cancel"). */
    public static void testAnswerNext(String payResult) {
        nextAnswer = payResult;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        String answer = nextAnswer != null ? nextAnswer : "cancel";
        nextAnswer = null;
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_ANSWER, answer);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        // This stub always reports PLUGIN_VALID, whereas the UnionPay plug-in reports a not-found
        // code when its payment app is not installed.
        return PLUGIN_VALID;
    }
}
