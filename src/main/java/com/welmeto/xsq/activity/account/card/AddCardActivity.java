/*
 * Adds a coupon or a cultural card to the account. The card type comes from the intent through
 * EnumCard.obtainCityType, falling back to COUPON, and then drives the title, the hints, whether
 * the password field is shown and whether a password is required. addCard validates the fields,
 * builds a JSON object of card number, type code and optional password, encrypts it with AESCrypt
 * into one token and sends it to addCard. Success shows the server message and finishes with
 * RESULT_OK.
 */
package com.welmeto.xsq.activity.account.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.edit.EditLayout1;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 添加卡券："cardType" 为 EnumCard 的 code。文化卡要卡号和密码，优惠券只要券码。
 * 添加成功后关闭，"我的卡券"回到前台时刷新。
 */
public class AddCardActivity extends ActionBarActivity {

    private EnumCard cardType;
    private EditLayout1 cardSn;
    private EditLayout1 cardPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        cardType = EnumCard.obtainCityType(getIntent().getStringExtra(GotoManger.EXTRA_CARD_TYPE));
        // Only NONE is replaced, so any type that resolves to NONE behaves as a coupon.
        if (cardType == EnumCard.NONE) {
            cardType = EnumCard.COUPON;
        }
        mActionBar.setActionBarTitle("添加" + cardType.getName());
        mActionBar.addBackActionButton();

        cardSn = (EditLayout1) findViewById(R.id.ev_card_sn);
        cardPwd = (EditLayout1) findViewById(R.id.ev_card_pwd);
        cardSn.setHint(cardType == EnumCard.COUPON ? "请输入优惠券码" : "请输入文化卡卡号");
        cardPwd.setHint("请输入文化卡密码");
        cardPwd.setPassWord(true);
        cardPwd.setVisibility(cardType == EnumCard.CULTURAL_CARD ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_add).setOnClickListener(new AddClickListener(this));
    }

    void addCard() {
        String sn = cardSn.getText().trim();
        // The password field is read even when hidden; its content is used only when needPwd is
        // true.
        String pwd = cardPwd.getText().trim();
        boolean needPwd = cardType == EnumCard.CULTURAL_CARD;
        if (TextUtils.isEmpty(sn)) {
            // A coupon gets its fixed prompt; other types get a message built from the type name.
            ToastUtils.toast(cardType == EnumCard.COUPON ? "请输入优惠券码" : cardType.getName() + "卡号不能为空");
            return;
        }
        if (needPwd && TextUtils.isEmpty(pwd)) {
            ToastUtils.toast(cardType.getName() + "密码不能为空");
            return;
        }
        String token = null;
        try {
            JSONObject aesParams = new JSONObject();
            aesParams.put("cardSn", sn);
            // The key is spelled cardTyp, as sent to the server.
            aesParams.put("cardTyp", cardType.getCode());
            if (needPwd) {
                aesParams.put("cardPwd", pwd);
            }
            // Any exception leaves token null, and the emptiness check below turns that into the
            // failure toast with no request sent.
            token = new AESCrypt().encrypt(aesParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtils.toast("添加失败");
            return;
        }
        Call<BaseModel> call = Request.getInstance().getApi().addCard(token);
        Request.getInstance().request(40, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast(response.getMsg());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // The raw message goes to the log, while the user sees the error message, or a
                // generic text when it is empty.
                IyouLog.e("ApiEnum.ADD_CARD", t.getRawMessage());
                ToastUtils.toast(TextUtils.isEmpty(t.getMessage()) ? "添加失败" : t.getMessage());
            }
        });
    }

    @NBSInstrumented
    static class AddClickListener implements View.OnClickListener {
        final AddCardActivity activity;

        AddClickListener(AddCardActivity addCardActivity) {
            this.activity = addCardActivity;
        }

        public void onClick(View v) {
            // Delegates to addCard(); the enter and exit trace calls bracket it so the click is
            // recorded.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.addCard();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
