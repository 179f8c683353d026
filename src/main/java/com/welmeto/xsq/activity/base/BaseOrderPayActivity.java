/*
 * Base for order payment screens: onCreate inflates the subclass layout, binds a pay-ways view and
 * a submit button, then hands over to the subclass. Tapping submit runs check(). If it passes, the
 * pay-ways view is asked for the chosen way and calls back onPayWay, which forwards to
 * createPayOrder. Successful results for request codes 3012 and 3014 reload the pay ways.
 */
package com.welmeto.xsq.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmeto.xsq.widget.view.PayWaysView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class BaseOrderPayActivity extends BasePayActivity implements PayWaysView.OnPayWays {
    protected PayWaysView mPayWaysView;
    protected TextView    submitBtn;

    /**
     * Final so the order is fixed: the layout must be set before initBaseView looks views up by
     * id, and subclasses find both fields already bound when onCreateView runs.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initBaseView();
        onCreateView(savedInstanceState);
    }

    private void initBaseView() {
        mPayWaysView = (PayWaysView) findViewById(getPayWaysViewId());
        submitBtn = (TextView) findViewById(getSubmitBtnId());
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // When check() returns false the click does nothing further here.
                if (check()) {
                    // Passes this activity as the OnPayWays callback, so the view's answer comes
                    // back through onPayWay.
                    mPayWaysView.getPayWays(BaseOrderPayActivity.this);//进入支付结算
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for 3012 or 3014 reloads. BasePayActivity returns early for
        // these same codes, so they never reach its payment result handling.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3012:
                case 3014:
                    reLoadPayWays();
                    break;
            }
        }
    }

    /**
     * Final so every chosen pay way takes the same route into createPayOrder.
     */
    @Override
    public final void onPayWay(String prePayWays, boolean isWalletPay, String payPwd,
                               String smsCode) {
        createPayOrder(prePayWays, isWalletPay, payPwd, smsCode);// 选择支付方式
    }

    protected abstract void createPayOrder(String prePayWays, boolean isWalletPay, String payPwd,
                                           String smsCode);

    /**
     * Reads the subclass's pay type, amount and isShowWing at call time, so those getters must
     * return current values whenever a reload happens.
     */
    protected void reLoadPayWays() {
        mPayWaysView.load(getPayType(), getPayAmt(), isShowWing());
    }

    protected abstract boolean check();

    protected abstract int getLayoutId();

    protected abstract void onCreateView(Bundle savedInstanceState);

    protected abstract int getSubmitBtnId();

    protected abstract int getPayWaysViewId();

    protected abstract int getPayType();

    protected abstract String getPayAmt();

    protected abstract boolean isShowWing();
}
