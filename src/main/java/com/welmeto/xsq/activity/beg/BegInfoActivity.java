/*
 * Requests tickets for a show. It loads the show by actCode, takes a desired unit price and
 * quantity, and creates an ask-ticket order from them. The submit button stays disabled until the
 * show data has loaded, and again while a create request is in flight. The order parameters are
 * encrypted into one token before sending. A created order is handed to PrePayActivity as a
 * ConfirmOrder, and this screen closes.
 */
package com.welmeto.xsq.activity.beg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.buy.PrePayActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.beg.OrderIdModel;
import com.welmeto.xsq.model.order.ConfirmOrder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 求票：填期望单价和张数，生成求票订单后去付定金（PrePayActivity → BegOrderPayActivity）。
 */
public class BegInfoActivity extends ActionBarActivity implements View.OnClickListener {

    private String actCode;
    private ActModel actModel;

    private TextView tvActName, tvActTime;
    private EditText etPrice, etNum;
    private Button btnSubmit;

    public static void startActivity(Context context, String actCode) {
        Intent intent = new Intent(context, BegInfoActivity.class);
        // Puts actCode under the key that onCreate reads.
        intent.putExtra("actCode", actCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beg_info);
        mActionBar.setActionBarTitle("求票");
        mActionBar.addBackActionButton();
        actCode = getIntent().getStringExtra("actCode");
        // Nothing can be loaded without an actCode, so the screen closes at once.
        if (TextUtils.isEmpty(actCode)) {
            ToastUtils.toast("演出信息获取失败");
            finish();
            return;
        }
        tvActName = (TextView) findViewById(R.id.tv_act_name);
        tvActTime = (TextView) findViewById(R.id.tv_act_time);
        etPrice = (EditText) findViewById(R.id.et_price);
        etNum = (EditText) findViewById(R.id.et_num);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // Kept off until getActData succeeds, because createAskTicket reads actModel and would
        // have nothing to read before then.
        btnSubmit.setEnabled(false);
        getActData();
    }

    private void getActData() {
        Call<BaseModel<ActModel>> call = Request.getInstance().getApi().getActData(actCode);
        Request.getInstance().request(19, call, new LoadingCallback<BaseModel<ActModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<ActModel> response) {
                actModel = response.getData();
                // A success with no data is treated like a failure, so the screen closes.
                if (actModel == null) {
                    ToastUtils.toast("演出信息获取失败");
                    finish();
                    return;
                }
                tvActName.setText(actModel.getActName());
                tvActTime.setText(actModel.getActTime());
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onFailed(FlowException e) {
                // Any load failure closes the screen, since the form is useless without the show.
                ToastUtils.toast(e.getMessage());
                finish();
            }
        });
    }

    private void createAskTicket() {
        String price = etPrice.getText().toString().trim();
        String num = etNum.getText().toString().trim();
        // Price is only checked for being non-empty; the trimmed text goes to the server as typed.
        if (TextUtils.isEmpty(price)) {
            ToastUtils.toast("请输入期望单价");
            return;
        }
        // Only the exact trimmed text "0" counts as zero here.
        if (TextUtils.isEmpty(num) || "0".equals(num)) {
            ToastUtils.toast("请输入求票张数");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("actCode", actCode);
        params.put("eventId", actModel.getActEventId());
        params.put("price", price);
        params.put("quantity", num);
        String token;
        // If encryption fails, the submit stops before the button is disabled, so the user can
        // retry.
        try {
            token = Request.getInstance().encryptByAes(params);
        } catch (Exception e) {
            ToastUtils.toast("提交失败，请稍后再试");
            return;
        }
        // Disabled for the duration of the request to prevent a second order; both failure paths
        // turn it back on.
        btnSubmit.setEnabled(false);
        Call<BaseModel<OrderIdModel>> call = Request.getInstance().getApi().createAskTicket(token);
        Request.getInstance().request(105, call, new LoadingCallback<BaseModel<OrderIdModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<OrderIdModel> response) {
                OrderIdModel model = response.getData();
                // No order data means there is no order to pay, so the button is re-enabled and
                // the user stays on the form.
                if (model == null) {
                    btnSubmit.setEnabled(true);
                    ToastUtils.toast("提交失败，请稍后再试");
                    return;
                }
                ConfirmOrder order = new ConfirmOrder();
                order.setOrderId(model.getOrderId());
                order.setPayExpireDT(model.getPayExpireDT());
                order.setActName(actModel.getActName());
                // Quantity is read from the field again rather than from the local num, trimmed
                // the same way.
                order.setNum(etNum.getText().toString().trim());
                order.setOpenHelper(true);
                order.setOrderFrom(0);
                order.setIsDeposit(true);
                order.setIsGoPage(true);
                PrePayActivity.startActivity(BegInfoActivity.this, order);
                // Finishing here keeps Back from returning to a form whose order already exists.
                finish();
            }

            @Override
            public void onFailed(FlowException e) {
                btnSubmit.setEnabled(true);
                ToastUtils.toast(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            createAskTicket();
        }
    }
}
