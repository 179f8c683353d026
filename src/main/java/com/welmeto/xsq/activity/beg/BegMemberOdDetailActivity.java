/*
 * Shows one ask-ticket order, fetched by its number, and lets the buyer cancel it. onCreate reads
 * the order number, the optional status and the pay tip from the intent, wires the cancel button
 * and then calls getDetail. getDetail fills the info view, the price block and the title from the
 * response, and decides whether the cancel button shows. cancelOrder sends the cancellation, posts
 * RefreshMemberOrder on the default EventBus so order lists can reload, and closes the page.
 * orderSn must be read before either request runs, because both send it as the order key.
 */
package com.welmeto.xsq.activity.beg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.beg.AskTicketOrderDetailModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.widget.view.MemberOdInfoView;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 求票订单详情（askTicketOrderDetail，按求票单号 "orderId"）：演出、定金、尾款、运费、合计、支付提示；
 * 等待卖家接单时可取消（askTicketOrderCancel）。"orderStatus" 为 "2" 时为交易关闭，不给取消。
 */
public class BegMemberOdDetailActivity extends ActionBarActivity {

    /**
     * These intent keys are shared by both startActivity overloads and read back in onCreate, so a
     * caller that builds its own Intent must use the same strings.
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_ORDER_STATUS = "orderStatus";
    public static final String EXTRA_PAY_TIP = "payTip";

    private String orderSn;
    private String orderStatus;
    private MemberOdInfoView infoView;
    private TextView priceInfo;
    private TextView cancel;

    /**
     * This overload leaves the status extra unset, so orderStatus is null and only the btn list in
     * the detail response decides whether cancelling is offered.
     */
    public static void startActivity(Activity activity, String orderSn, String payTip) {
        Intent intent = new Intent(activity, BegMemberOdDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderSn);
        intent.putExtra(EXTRA_PAY_TIP, payTip);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String orderSn, String orderStatus, String payTip) {
        Intent intent = new Intent(activity, BegMemberOdDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderSn);
        intent.putExtra(EXTRA_ORDER_STATUS, orderStatus);
        intent.putExtra(EXTRA_PAY_TIP, payTip);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beg_member_od_detail);
        mActionBar.setActionBarTitle("求票详情");
        mActionBar.addBackActionButton();
        orderSn = getIntent().getStringExtra(EXTRA_ORDER_ID);
        orderStatus = getIntent().getStringExtra(EXTRA_ORDER_STATUS);
        infoView = (MemberOdInfoView) findViewById(R.id.orderInfo);
        priceInfo = (TextView) findViewById(R.id.priceInfo);
        cancel = (TextView) findViewById(R.id.cancel);
        String payTip = getIntent().getStringExtra(EXTRA_PAY_TIP);
        TextView tip = (TextView) findViewById(R.id.payTip);
        tip.setText(payTip);
        // An empty or missing tip hides the view instead of leaving a blank line.
        tip.setVisibility(TextUtils.isEmpty(payTip) ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        // Cancel visibility is only decided when this request succeeds; on failure the button
        // keeps whatever visibility the layout gives it.
        getDetail();
    }

    private void getDetail() {
        Call<BaseModel<AskTicketOrderDetailModel>> call = Request.getInstance().getApi().askTicketOrderDetail(orderSn);
        Request.getInstance().request(108, call, new LoadingCallback<BaseModel<AskTicketOrderDetailModel>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<AskTicketOrderDetailModel> response) {
                AskTicketOrderDetailModel model = response.getData();
                // A success with no data leaves the fields, the title and the cancel button
                // unchanged.
                if (model == null) {
                    return;
                }
                infoView.setData(model);
                // Four lines go into one TextView. For example, deposit 50, balance 150, postage
                // 10 and total 210 give 定金：￥50 through 合计：￥210; the total is taken from the
                // server, not summed here.
                priceInfo.setText("定金：￥" + model.getDeposit() + "\n尾款：￥" + model.getRetainage()
                        + "\n运费：￥" + model.getPostage() + "\n合计：￥" + model.getOrderTotalPrice());
                // The server's status name replaces the fixed title only when it is present.
                if (!TextUtils.isEmpty(model.getOrderStatusName())) {
                    mActionBar.setActionBarTitle(model.getOrderStatusName());
                }
                // Cancelling needs both a caller status other than "2" and a non-empty btn list
                // from the server. With orderStatus null the first test passes, and a null or
                // empty btn hides the button.
                boolean canCancel = !TextUtils.equals("2", orderStatus) && model.getBtn() != null && !model.getBtn().isEmpty();
                cancel.setVisibility(canCancel ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.ASK_TICKET_ORDER_DETAIL", t.getRawMessage());
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    void cancelOrder() {
        Call<BaseModel> call = Request.getInstance().getApi().askTicketOrderCancel(orderSn);
        // Lists are told to refresh before finish, so the page the user returns to can drop the
        // cancelled order; on failure the page stays open for another try.
        Request.getInstance().request(107, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel obj) {
                ToastUtils.toast("求票取消成功");
                EventBus.getDefault().post(new RefreshMemberOrder());
                finish();
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
            }
        });
    }
}
