/*
 * Lets a seller file an appeal for one order. The order arrives as a Serializable intent extra
 * keyed by the model's simple class name, and its name and order number are shown. The typed
 * explanation is sent with the order id through customerservSellInfo. On success it posts
 * RefreshMemberOrder on the EventBus so subscribed screens reload, then closes; on failure it only
 * shows the error message and stays open.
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
 * 卖家申诉：填申诉说明，提交 customerservSellInfo（orderId、reasonDesc）。
 */
public class SellerAppealActivity extends ActionBarActivity {

    private SellerOrderModel orderModel;
    private EditText reasonDesc;

    /**
     * The extra key is SellerOrderModel's simple class name, and onCreate reads it back with the
     * same key, so both sides must change together.
     */
    public static void startActivity(Context context, SellerOrderModel model) {
        Intent intent = new Intent(context, SellerAppealActivity.class);
        intent.putExtra(SellerOrderModel.class.getSimpleName(), model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_appeal);
        mActionBar.setActionBarTitle("申诉");
        mActionBar.addBackActionButton();
        // No null check follows, and the next line dereferences orderModel, so callers must always
        // pass a model through startActivity.
        orderModel = (SellerOrderModel) getIntent().getSerializableExtra(SellerOrderModel.class.getSimpleName());
        ((TextView) findViewById(R.id.orderInfo)).setText(orderModel.getActName() + "\n订单号：" + orderModel.getOrderSn());
        reasonDesc = (EditText) findViewById(R.id.reasonDesc);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        // The text is trimmed, so input of only spaces counts as empty and is rejected before any
        // request is made.
        String desc = reasonDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.toast("请填写申诉说明");
            return;
        }
        ParamMap map = new ParamMap();
        map.put("orderId", orderModel.getOrderId());
        map.put("reasonDesc", desc);
        Call<BaseModel> call = Request.getInstance().getApi().customerservSellInfo(map);
        Request.getInstance().request(75, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("申诉已提交");
                // SellerOdDetailActivity subscribes to this event and refetches its order, so the
                // detail screen shows the new state once finish returns to it.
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
