/*
 * Records the shipment for one seller order. The order comes in as a Serializable extra keyed by
 * SellerOrderModel's simple name, and its name, seat area and quantity are shown. The courier name
 * and tracking number are sent with the order id via postSendTickets. Success posts
 * RefreshMemberOrder so the order detail screen reloads, then closes this screen; failure shows
 * the message and keeps the input for another try.
 */
package com.welmeto.xsq.activity.seller.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.seller.SellerOrderModel;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 卖家发货：填快递公司和运单号，提交 sendTickets（orderId、expressNm、expressSn）。
 */
public class SellerSendTicketActivity extends ActionBarActivity {

    private SellerOrderModel orderModel;
    private EditText expressNm;
    private EditText expressSn;

    public static void startActivity(Context context, SellerOrderModel model) {
        Intent intent = new Intent(context, SellerSendTicketActivity.class);
        intent.putExtra(SellerOrderModel.class.getSimpleName(), model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_send_ticket);
        mActionBar.setActionBarTitle("发货");
        mActionBar.addBackActionButton();
        // Dereferenced immediately below without a check, so callers must pass a model.
        orderModel = (SellerOrderModel) getIntent().getSerializableExtra(SellerOrderModel.class.getSimpleName());
        ((TextView) findViewById(R.id.orderInfo)).setText(orderModel.getActName() + "\n" + orderModel.getAreaSeat()
                + "  x" + orderModel.getQuantity());
        expressNm = (EditText) findViewById(R.id.expressNm);
        expressSn = (EditText) findViewById(R.id.expressSn);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        // Both fields are trimmed, so whitespace-only input is treated as empty.
        String nm = expressNm.getText().toString().trim();
        String sn = expressSn.getText().toString().trim();
        // The courier name is checked before the tracking number, so with both empty only the
        // courier prompt appears.
        if (TextUtils.isEmpty(nm)) {
            ToastUtils.toast("请输入快递公司");
            return;
        }
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.toast("请输入运单号");
            return;
        }
        ParamMap map = new ParamMap();
        map.put("orderId", orderModel.getOrderId());
        map.put("expressNm", nm);
        map.put("expressSn", sn);
        Call<BaseModel> call = Request.getInstance().getApi().postSendTickets(map);
        Request.getInstance().request(73, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("发货成功");
                // Posted before finish so that SellerOdDetailActivity, still registered beneath
                // this screen, refetches the order.
                EventBus.getDefault().post(new RefreshMemberOrder());
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}
