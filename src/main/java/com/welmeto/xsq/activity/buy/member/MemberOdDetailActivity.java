/*
 * Shows one bought order: its status, address, details and prices, with a bar of action buttons
 * whose types come from the server. onCreate keeps only the order id from the intent and always
 * reloads the full order with getOrderDetail. A RefreshMemberOrder event, posted after payment,
 * review, after-sale or delay actions, triggers the same reload. Each reload replaces orderModel
 * and rebuilds the button bar, and button taps act on that latest model.
 */
package com.welmeto.xsq.activity.buy.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumAddressMode;
import com.welmeto.xsq.model.enums.EnumOrderBtnTp;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.utils.OrderApiHelper;
import com.welmeto.xsq.widget.view.MemberOdDetailView;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import retrofit2.Call;

/**
 * 我买到的订单详情：订单状态、地址、订单信息、价格明细，底部是服务端给出的操作按钮（EnumOrderBtnTp）。
 * 收到 RefreshMemberOrder 时重新读取详情。
 */
public class MemberOdDetailActivity extends ActionBarActivity {

    private MemberOdDetailView detailView;
    private TextView orderStatus;
    private LinearLayout btnBar;
    private String orderId;
    /**
     * Null until the first detail response arrives; buttons exist only after setData, so doAction
     * always sees a loaded model.
     */
    BuyerOrderModel orderModel;

    public static void startActivity(Context context, BuyerOrderModel model) {
        Intent intent = new Intent(context, MemberOdDetailActivity.class);
        intent.putExtra(BuyerOrderModel.class.getSimpleName(), model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_od_detail);
        mActionBar.setActionBarTitle("订单详情");
        mActionBar.addBackActionButton();
        detailView = (MemberOdDetailView) findViewById(R.id.memberOdDetailView);
        orderStatus = (TextView) findViewById(R.id.orderStatus);
        btnBar = (LinearLayout) findViewById(R.id.btnBar);
        BuyerOrderModel model = (BuyerOrderModel) getIntent().getSerializableExtra(BuyerOrderModel.class.getSimpleName());
        // Closing before registering means onDestroy may run without a registration, which is why
        // it checks isRegistered first.
        if (model == null) {
            finish();
            return;
        }
        orderId = model.getOrderId();
        EventBus.getDefault().register(this);
        // The status view shows loading until the request ends, then getOrderDetail either hides
        // it or shows an error.
        mStatusView.load();
        getOrderDetail();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Also fires after this screen's own delay confirmation, so the page reloads with the new
     * state.
     */
    @Subscribe
    public void onEvent(RefreshMemberOrder event) {
        getOrderDetail();
    }

    void getOrderDetail() {
        Call<BaseModel<BuyerOrderModel>> call = Request.getInstance().getApi().getOrderDetail(orderId);
        Request.getInstance().request(48, call, new LoadingCallback<BaseModel<BuyerOrderModel>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<BuyerOrderModel> response) {
                BuyerOrderModel model = response.getData();
                // A success with no payload is shown as "order does not exist" rather than as an
                // empty page.
                if (model == null) {
                    mStatusView.error("订单不存在");
                    return;
                }
                mStatusView.hide();
                setData(model);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_ORDER_DETAIL", t.getRawMessage());
                mStatusView.error(t.getMessage());
            }
        });
    }

    private void setData(BuyerOrderModel model) {
        orderModel = model;
        orderStatus.setText(model.getOrderStatusName());
        // An order without consignee data is shown in e-ticket mode; otherwise the mode comes from
        // the consignee.
        EnumAddressMode mode = model.getConsignee() == null ? EnumAddressMode.MODE_E_TICKET
                : EnumAddressMode.obtainAddressMode(model.getConsignee());
        detailView.setData(mode, model, model.getCreateTm());
        addBtns(model.getBtn());
    }

    private void addBtns(List<String> btns) {
        // Cleared first so each refresh replaces the buttons rather than adding to them.
        btnBar.removeAllViews();
        if (btns != null) {
            for (String btn : btns) {
                final EnumOrderBtnTp tp = EnumOrderBtnTp.obtainOrderBtnTp(btn);
                String title = btnTitle(tp);
                // Types that btnTitle does not map return null and get no button.
                if (title == null) {
                    continue;
                }
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_order_btn, btnBar, false);
                view.setText(title);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAction(tp);
                    }
                });
                btnBar.addView(view);
            }
        }
        // Counts the buttons actually added: a list of only unknown types leaves the bar hidden,
        // just like a null list.
        btnBar.setVisibility(btnBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 按钮文字；不认识的按钮不显示。
     */
    static String btnTitle(EnumOrderBtnTp tp) {
        // Button types btn1 to btn9 each have a fixed title; every other type returns null.
        switch (tp) {
            case btn1:
                return "去付款";
            case btn2:
                return "取消订单";
            case btn3:
                return "确认收货";
            case btn4:
                return "查看物流";
            case btn5:
                return "申请售后";
            case btn6:
                return "评价";
            case btn7:
                return "查看评价";
            case btn8:
                return "延期发货";
            case btn9:
                return "票务小助手";
            default:
                return null;
        }
    }

    /**
     * Each button type maps to one action. Most go through OrderApiHelper with the current
     * orderModel; btn8 opens the delay dialog here; btn9 opens PagerAssistantActivity with the
     * order id under "orderId".
     */
    void doAction(EnumOrderBtnTp tp) {
        switch (tp) {
            case btn1:
                OrderApiHelper.orderPrePay(this, orderModel);
                break;
            case btn2:
                OrderApiHelper.orderCancel(this, orderModel);
                break;
            case btn3:
                OrderApiHelper.orderConfirm(this, orderModel);
                break;
            case btn4:
                OrderApiHelper.lookupLogistics(this, orderModel.getOrderId());
                break;
            case btn5:
                OrderApiHelper.customerServInfo(this, orderModel);
                break;
            case btn6:
                OrderApiHelper.orderComment(this, orderModel);
                break;
            case btn7:
                OrderApiHelper.seeOrderComment(this, orderModel);
                break;
            case btn8:
                showDelayDialog();
                break;
            case btn9:
                Intent intent = new Intent(this, PagerAssistantActivity.class);
                intent.putExtra("orderId", orderModel.getOrderId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 卖家申请延期发货：同意或不同意（isConfirmDelay 的 isAgree 1/0）。
     */
    private void showDelayDialog() {
        // A one-slot array lets the listener, created before the dialog, reach the dialog that is
        // assigned later.
        final AlertDialog[] dialog = new AlertDialog[1];
        OrderDelaySendHolder holder = new OrderDelaySendHolder(this, new OrderDelaySendHolder.OnHolderListtener() {
            @Override
            public void onCancel() {
                dialog[0].dismiss();
                // The dialog is dismissed before the request is sent; cancel sends 0 (disagree)
                // and confirm sends 1 (agree).
                confirmDelay(0);
            }

            @Override
            public void onConfirm() {
                dialog[0].dismiss();
                confirmDelay(1);
            }
        });
        // Without delay data the holder is shown with no titles set.
        if (orderModel.getDelayAppArr() != null) {
            holder.setData(orderModel.getDelayAppArr().getTitle1(), orderModel.getDelayAppArr().getTitle2());
        }
        dialog[0] = new AlertDialog.Builder(this).setView(holder.getView()).create();
        dialog[0].show();
    }

    private void confirmDelay(final int isAgree) {
        // Uses the orderId field read in onCreate, which stays the same across reloads.
        Call<BaseModel> call = Request.getInstance().getApi().isConfirmDelay(orderId, isAgree);
        Request.getInstance().request(505, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast(TextUtils.isEmpty(response.getMsg()) ? "操作成功" : response.getMsg());
                // The server message is preferred over the default text; the event then reloads
                // this screen and any other subscriber.
                EventBus.getDefault().post(new RefreshMemberOrder());
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.IS_CONFIRM_DELAY", t.getRawMessage());
            }
        });
    }
}
