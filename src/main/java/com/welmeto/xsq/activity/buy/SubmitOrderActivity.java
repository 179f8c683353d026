/*
 * Builds and submits a ticket order. onCreate reads the ticket id, quantity, delivery time, act
 * code and an optional delivery note, then runs the login check. After login, getTicketDetail
 * loads the ticket, then getBuyDynamicParam loads the delivery mode, consignee and price; only
 * then is submit enabled. createOrder validates the address, posts the order and passes the new
 * order id to PrePayActivity. ticketDetail and dynamicParam are filled in that order and both are
 * read when the order succeeds, which is why the button stays disabled until the second call
 * returns.
 */
package com.welmeto.xsq.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.model.TicketDetail;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumAddressMode;
import com.welmeto.xsq.model.order.BuyDynamicParam;
import com.welmeto.xsq.model.order.ConfirmOrder;
import com.welmeto.xsq.utils.Constants_Code;
import com.welmeto.xsq.widget.view.AddressView;
import com.welmeto.xsq.widget.view.FlowParamView;
import com.welmeto.xsq.widget.view.OrderProductView;

import retrofit2.Call;

/**
 * 确认订单：票品、数量、配送时间、收货信息和应付金额；提交后生成订单，再去付款（PrePayActivity 取支付信息后进支付页）。
 */
public class SubmitOrderActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Intent keys written by the startActivity overloads and read back in onCreate.
     */
    private static final String KEY_TICKETS_ID = "ticketsId";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_TIME = "time";
    private static final String KEY_ACT_CODE = "actCode";
    private static final String KEY_DELIVERY_INFO = "deliveryInfo";

    private String ticketsId;
    private String number;
    private String time;
    private String actCode;
    private String deliveryInfo;

    private TicketDetail ticketDetail;
    private BuyDynamicParam dynamicParam;
    /**
     * Starts as NONE and is replaced from the server's pattern; onActivityResult reuses it so a
     * picked address is shown in the same mode.
     */
    private EnumAddressMode addressMode = EnumAddressMode.NONE;

    private OrderProductView orderProductView;
    private AddressView addressView;
    private FlowParamView priceView;
    private TextView tvDeliveryInfo;
    private TextView tvPayFee;
    private Button btnSubmit;

    /**
     * Overload without a delivery note, so the note line stays hidden.
     */
    public static void startActivity(Context context, String ticketsId, String number, String time, String actCode) {
        startActivity(context, ticketsId, number, time, actCode, null);
    }

    public static void startActivity(Context context, String ticketsId, String number, String time, String actCode, String deliveryInfo) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra(KEY_TICKETS_ID, ticketsId);
        intent.putExtra(KEY_NUMBER, number);
        intent.putExtra(KEY_TIME, time);
        intent.putExtra(KEY_ACT_CODE, actCode);
        intent.putExtra(KEY_DELIVERY_INFO, deliveryInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        mActionBar.setActionBarTitle("确认订单");
        mActionBar.addBackActionButton();
        Intent intent = getIntent();
        ticketsId = intent.getStringExtra(KEY_TICKETS_ID);
        number = intent.getStringExtra(KEY_NUMBER);
        time = intent.getStringExtra(KEY_TIME);
        actCode = intent.getStringExtra(KEY_ACT_CODE);
        deliveryInfo = intent.getStringExtra(KEY_DELIVERY_INFO);
        // Ticket id and quantity are sent by every later request; time and act code are not
        // checked here.
        if (TextUtils.isEmpty(ticketsId) || TextUtils.isEmpty(number)) {
            ToastUtils.toast("票品信息获取失败");
            finish();
            return;
        }
        initView();
        // 下单需登录：已登录即取票品详情，登录被取消则关闭
        checkLlogin(new LoginListener(this));
    }

    private void initView() {
        orderProductView = (OrderProductView) findViewById(R.id.orderProductView);
        addressView = (AddressView) findViewById(R.id.addressView);
        priceView = (FlowParamView) findViewById(R.id.priceView);
        tvDeliveryInfo = (TextView) findViewById(R.id.tv_delivery_info);
        tvPayFee = (TextView) findViewById(R.id.tv_pay_fee);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // Disabled until getBuyDynamicParam succeeds, so createOrder never runs without both
        // ticketDetail and dynamicParam.
        btnSubmit.setEnabled(false);
        if (!TextUtils.isEmpty(deliveryInfo)) {
            tvDeliveryInfo.setText(deliveryInfo);
            tvDeliveryInfo.setVisibility(View.VISIBLE);
        } else {
            tvDeliveryInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 票品详情，成功后取应付金额与收货信息。
     */
    void getTicketDetail() {
        Call<BaseModel<TicketDetail>> call = Request.getInstance().getApi().getTicketsDetail(ticketsId, time);
        Request.getInstance().request(92, call, new LoadingCallback<BaseModel<TicketDetail>>(this, true) {
            @Override
            public void onSuccess(BaseModel<TicketDetail> response) {
                ticketDetail = response.getData();
                // A success without data closes the page, because both the product view and order
                // creation need the detail.
                if (ticketDetail == null) {
                    ToastUtils.toast("票品信息获取失败");
                    finish();
                    return;
                }
                // The product view gets a model built from the intent's act code, plus the name
                // and image from this response.
                ActModel actModel = new ActModel(actCode);
                actModel.setActName(ticketDetail.getActName());
                actModel.setActImgUrl(ticketDetail.getActImgUrl());
                orderProductView.setData(actModel, ticketDetail, number, time);
                // Chained here so the price request only runs once the detail is known.
                getBuyDynamicParam();
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
                finish();
            }
        });
    }

    private void getBuyDynamicParam() {
        ParamMap params = new ParamMap();
        params.put("ticketsId", ticketsId);
        params.put("quantity", number);
        Call<BaseModel<BuyDynamicParam>> call = Request.getInstance().getApi().getBuyDynamicParam(params);
        Request.getInstance().request(31, call, new LoadingCallback<BaseModel<BuyDynamicParam>>(this, true) {
            @Override
            public void onSuccess(BaseModel<BuyDynamicParam> response) {
                dynamicParam = response.getData();
                // Unlike a missing ticket, missing price data keeps the page open but leaves
                // submit disabled, so the user can only go back.
                if (dynamicParam == null) {
                    ToastUtils.toast("订单信息获取失败");
                    return;
                }
                // pattern 是配送方式代码：0 快递，2 现场/当面，3 电子票
                addressMode = EnumAddressMode.obtainAddressMode(dynamicParam.getPattern());
                addressView.setData(addressMode, dynamicParam.getConsignee());
                if (dynamicParam.getPayInfo() != null) {
                    priceView.setDatas(dynamicParam.getPayInfo());
                }
                // The amount shown is the server's payFee, the same value that is copied into the
                // order on success.
                tvPayFee.setText(getString(R.string.sell_txt3, dynamicParam.getPayFee()));
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
            }
        });
    }

    private void createOrder() {
        // Validates the address and prompts the user; an invalid address stops here, before the
        // button is disabled.
        if (!addressView.verifyAddressByPrompt(true)) {
            return;
        }
        Address address = addressView.getAddress();
        ParamMap params = new ParamMap();
        params.put("ticketsId", ticketsId);
        params.put("quantity", number);
        // A missing time is sent as an empty string rather than as null.
        params.put("sendTime", time == null ? "" : time);
        params.put("actCode", actCode);
        if (address != null) {
            // adId is only sent when the address has one; name, mobile, region codes and street
            // are sent either way.
            if (!TextUtils.isEmpty(address.getAdId())) {
                params.put("adId", address.getAdId());
            }
            params.put("name", address.getName());
            params.put("mobile", address.getMobile());
            params.put("stateCode", address.getStateCode());
            params.put("cityCode", address.getCityCode());
            params.put("countyCode", address.getCountyCode());
            params.put("address", address.getAddress());
        }
        // Disabled during the request to stop double submission. It is re-enabled only on failure,
        // since success leaves the page.
        btnSubmit.setEnabled(false);
        Call<BaseModel<String>> call = Request.getInstance().getApi().createOrder(params);
        Request.getInstance().request(32, call, new LoadingCallback<BaseModel<String>>(this, true) {
            @Override
            public void onSuccess(BaseModel<String> response) {
                ConfirmOrder order = new ConfirmOrder();
                // The response data is the new order id. Name and fee come from the two earlier
                // responses, and the quantity comes from the intent.
                order.setOrderId(response.getData());
                order.setActName(ticketDetail.getActName());
                order.setPayFee(dynamicParam.getPayFee());
                order.setNum(number);
                PrePayActivity.startActivity(SubmitOrderActivity.this, order, actCode);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an address returned with RESULT_OK and non-null data from the address page replaces
        // the one shown.
        if (requestCode == Constants_Code.TO_MY_ADDRESS_ACTIVITY && resultCode == RESULT_OK && data != null) {
            Address address = (Address) data.getSerializableExtra(Address.class.getSimpleName());
            if (address != null) {
                addressView.setData(addressMode, address);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            createOrder();
        }
    }

    /**
     * A successful login reloads the ticket details; a declined login closes the submit page.
     */
    static class LoginListener implements BaseActivity.OnLoginListener {
        final SubmitOrderActivity activity;

        LoginListener(SubmitOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLogin(boolean isLogin) {
            if (isLogin) {
                this.activity.getTicketDetail();
            } else {
                this.activity.finish();
            }
        }
    }
}
