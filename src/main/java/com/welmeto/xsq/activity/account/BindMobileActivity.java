/*
 * Binds a new phone number to the signed-in account. The user types a number, gets an SMS code
 * through the EditSMSLayout, and submits both. onCreate wires the SMS widget to
 * SmsParameterListener, which reads the typed number each time the widget asks, and wires the
 * submit button to SubmitClickListener, which calls submit. On a successful bind the cached
 * member's number is updated, the optional act code opens BegInfoActivity, and the screen finishes
 * with RESULT_OK.
 */
package com.welmeto.xsq.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.welmeto.xsq.widget.edit.EditSMSLayout;

import retrofit2.Call;

/**
 * 绑定（或更换为）新手机号。带 actCode 进入时，绑定后继续该活动的求票。
 */
public class BindMobileActivity extends ActionBarActivity {

    /**
     * Package-visible so the static nested listeners can read it through their activity reference.
     */
    EditSMSLayout mobile;
    EditLayout1 code;
    /**
     * Null or empty when the screen is opened without an act code; binding then only finishes the
     * screen.
     */
    String actCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        mActionBar.setActionBarTitle("绑定手机");
        mActionBar.addBackActionButton();

        actCode = getIntent().getStringExtra(GotoManger.EXTRA_ACT_CODE);
        mobile = (EditSMSLayout) findViewById(R.id.mobile);
        code = (EditLayout1) findViewById(R.id.code);
        mobile.setHint("请输入新手机号码");
        code.setHint("请输入验证码");
        mobile.setOnProvideParameterListener(new SmsParameterListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(new SubmitClickListener(this));
    }

    void submit() {
        // The number is trimmed here, while SmsParameterListener.getMobile hands the SMS widget
        // the untrimmed text.
        final String m = mobile.getText().trim();
        String c = code.getText().trim();
        // checkMobile shows its own toast for an empty or malformed number, so this only needs to
        // return.
        if (!LoginActivity.checkMobile(m)) {
            return;
        }
        if (TextUtils.isEmpty(c)) {
            ToastUtils.toast("请输入验证码");
            return;
        }
        Call<BaseModel> call = Request.getInstance().getApi().bindMobile(m, c);
        Request.getInstance().request(53, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // Updating the cached member lets EditMemberInfoActivity show the new number when
                // it restarts.
                CacheManager.getInstance().upBindMobile(m);
                ToastUtils.toast("绑定成功");
                // BegInfoActivity is started before finish, so the user lands on that act's page
                // instead of going back to the caller.
                if (!TextUtils.isEmpty(actCode)) {
                    BegInfoActivity.startActivity(BindMobileActivity.this, actCode);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    /**
     * Description:绑定手机-1
     */
    static class SmsParameterListener implements EditSMSLayout.OnProvideParameterListener {
        final BindMobileActivity activity;

        SmsParameterListener(BindMobileActivity bindMobileActivity) {
            this.activity = bindMobileActivity;
        }

        /**
         * Gives the SMS widget the number typed on this screen and the FRM_2 source code.
         */
        public String getMobile() {
            // Read from the field at the moment the widget asks, so it reflects whatever is typed
            // then.
            return this.activity.mobile.getText();
        }

        public String getFrm() {
            return EnumSMSFrm.FRM_2.getFrm();
        }
    }

    @NBSInstrumented
    static class SubmitClickListener implements View.OnClickListener {
        final BindMobileActivity activity;

        SubmitClickListener(BindMobileActivity bindMobileActivity) {
            this.activity = bindMobileActivity;
        }

        public void onClick(View v) {
            // The enter and exit trace calls bracket the handler so each click event is closed after
            // submit returns.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.submit();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
