/*
 * Collects a withdrawal account name, confirms it through a two-state tip dialog, sends it
 * encrypted to the server, and then posts an EventBus event to move the withdrawal flow on. The
 * confirm button checks that the field is not empty and opens the dialog in its tips state. In
 * that state the dialog's button submits the name, and a successful reply reopens the same dialog
 * in its success state. In the success state the button closes the dialog and posts the event.
 * Only one dialog instance is created, and its current status decides what its button does.
 */
package com.welmeto.xsq.fragment.withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.WithDrawProcessEvent;
import com.welmeto.xsq.widget.MyEditTextOnlyInputChineseAndEnglish;
import com.welmeto.xsq.widget.view.WithdrawTipDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 提现步骤一，提现名称
 */
public class SetUserNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These are the dialog states passed to showDialog and read back through dialog.getStatus().
     * As final fields with constant initialisers they are compile-time constants, which is what
     * lets them serve as case labels in the listener's switch.
     */
    private final int TIPS = 0;
    private final int SUCCESS = 1;
    /**
     * 输入的标签
     */
    private TextView tvInputTag;
    /**
     * 输入的内容
     */
    private MyEditTextOnlyInputChineseAndEnglish etInput;
    /**
     * 提示
     */
    private TextView tips;
    /**
     * 确认按钮
     */
    private Button btnConfirm;

    /**
     * Created on the first showDialog call and reused for both states after that.
     */
    private WithdrawTipDialog dialog;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_username, container, false);
        initView();
        initListener();
        return rootView;
    }

    private void initListener() {
        btnConfirm.setOnClickListener(this);
    }

    private void initView() {
        tvInputTag = (TextView) rootView.findViewById(R.id.tv_input_tag);
        etInput = (MyEditTextOnlyInputChineseAndEnglish) rootView.findViewById(R.id.et_input);
        tips = (TextView) rootView.findViewById(R.id.tips);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Whitespace-only input counts as empty, and the same trimmed text is what
                // setWalletAccountName sends.
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    ToastUtils.toast("账户名不能为空");
                } else {
                    showDialog(TIPS);
                }
                break;
        }

    }

    private void showDialog(int status) {
        // The listener is built only once, together with the dialog, so it acts on the dialog's
        // status at click time rather than on the status passed in here.
        if (dialog == null) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (dialog.getStatus()) {
                        case TIPS:
                            setWalletAccountName();
                            break;
                        case SUCCESS:
                            dialog.dismiss();
                            // Posts the event with 1 and the field's current text, read here
                            // without trimming.
                            EventBus.getDefault().post(new WithDrawProcessEvent(1,etInput.getText().toString()));
                            break;
                    }
                }
            };
            dialog = new WithdrawTipDialog(getActivity(), clickListener);
        }
        // show() runs before showDialog(status), so the status the listener reads is set every
        // time the dialog appears.
        dialog.show();
        dialog.showDialog(status);
    }

    /**
     * 设置钱包账户名字
     */
    private void setWalletAccountName() {
        // If building or encrypting the JSON throws, the stack trace is printed and the request
        // still goes out with encData null.
        String encData = null;
        try {
            // The whole JSON object is encrypted, not just the name; for example, the input "Li
            // Lei" becomes {"accountName":"Li Lei"} before encryption.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountName", etInput.getText().toString().trim());
            AESCrypt aesCrypt = new AESCrypt();
            encData = aesCrypt.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<BaseModel> call = Request.getInstance().getApi().setWalletAccountName(encData);
        Request.getInstance().request(115, call, new LoadingCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel object) {
                // The tips dialog is dismissed and the same instance is reopened in the SUCCESS
                // state, so its button now closes it and posts the event.
                dialog.dismiss();
                showDialog(SUCCESS);
            }

            @Override
            public void onFailed(FlowException e) {
                // A failure is only logged, and nothing here dismisses the dialog.
                IyouLog.e("ApiEnum.SET_WALLET_ACCOUNT_NAME", e.getRawMessage());
            }
        });
    }
}
