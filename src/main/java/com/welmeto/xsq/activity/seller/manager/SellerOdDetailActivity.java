/*
 * Shows one seller order in a list adapter, so its row and action buttons look like the order
 * list. The order passed in the intent only supplies the id; getDetail fetches the full record
 * from postSellerOrderDetail and replaces both the field and the adapter contents. The screen
 * registers on EventBus in onCreate and unregisters in onDestroy. Each RefreshMemberOrder event,
 * posted after shipping or appealing, triggers another fetch.
 */
package com.welmeto.xsq.activity.seller.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.seller.SellerOrderModel;
import com.welmeto.xsq.widget.adapter.SellerOrderAdapter;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import retrofit2.Call;

/**
 * 卖家订单详情：按订单号取 postSellerOrderDetail，显示订单和它的操作按钮（发货、申诉、查看物流）。
 */
public class SellerOdDetailActivity extends ActionBarActivity {

    private SellerOrderModel orderModel;
    private SellerOrderAdapter adapter;

    public static void startActivity(Activity activity, SellerOrderModel model) {
        Intent intent = new Intent(activity, SellerOdDetailActivity.class);
        intent.putExtra(SellerOrderModel.class.getSimpleName(), model);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_od_detail);
        mActionBar.setActionBarTitle("订单详情");
        mActionBar.addBackActionButton();
        orderModel = (SellerOrderModel) getIntent().getSerializableExtra(SellerOrderModel.class.getSimpleName());
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter = new SellerOrderAdapter(this));
        EventBus.getDefault().register(this);
        getDetail();
    }

    /**
     * Runs for every RefreshMemberOrder posted while this screen is registered, whatever order
     * caused it, and always refetches this order.
     */
    @Subscribe
    public void onEvent(RefreshMemberOrder event) {
        getDetail();
    }

    private void getDetail() {
        // A missing extra closes the screen instead of calling the API with no id.
        if (orderModel == null) {
            finish();
            return;
        }
        Call<BaseModel<SellerOrderModel>> call = Request.getInstance().getApi().postSellerOrderDetail(orderModel.getOrderId());
        Request.getInstance().request(72, call, new LoadingCallback<BaseModel<SellerOrderModel>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<SellerOrderModel> response) {
                // A success with null data leaves the previously shown order and the field
                // unchanged.
                if (response.getData() != null) {
                    // Stored back so that a later refresh uses the id from the fresh record.
                    orderModel = response.getData();
                    adapter.clear();
                    // The adapter holds exactly one item; it is cleared first so repeated
                    // refreshes don't stack copies.
                    adapter.addAll(Collections.singletonList(orderModel));
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.POST_SELLER_ORDER_DETAIL", t.getRawMessage());
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
