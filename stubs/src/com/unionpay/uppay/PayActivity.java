// Stand-in for the UnionPay plug-in's pay screen com.unionpay.uppay.PayActivity, which Maven Central
// does not serve. There is no payment to make: it finishes at once with the answer startPay gave
// it ("cancel" unless a test asked otherwise) in the extra "pay_result".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static final String EXTRA_ANSWER = "com.unionpay.uppay.answer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = getIntent().getStringExtra(EXTRA_ANSWER);
        Intent data = new Intent();
        data.putExtra("pay_result", answer != null ? answer : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
