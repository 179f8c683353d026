/*
 * Confirms a finished payment and routes the user onward. The order arrives as a serialized
 * ConfirmOrder extra. onCreate fills the name, order number and paid amount from it, and shows the
 * helper button only for orders that set the flag. onClick sends the user to the matching order
 * list, the home page or the helper.
 */
package com.welmeto.xsq.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.beg.MyBegTicketActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.model.order.ConfirmOrder;
import com.welmeto.xsq.utils.helper.HelperUtils;

/**
 * 支付成功：演出名、订单号、实付金额；查看订单（求票订单去我的求票）、回首页，开了小助手的订单可进小助手。
 */
public class PayCompleteActivity extends ActionBarActivity implements View.OnClickListener {

    private ConfirmOrder confirmOrder;

    public static void startActivity(Context context, ConfirmOrder confirmOrder) {
        Intent intent = new Intent(context, PayCompleteActivity.class);
        intent.putExtra(ConfirmOrder.class.getSimpleName(), confirmOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete);
        mActionBar.setActionBarTitle("支付成功");
        mActionBar.addBackActionButton();
        confirmOrder = (ConfirmOrder) getIntent().getSerializableExtra(ConfirmOrder.class.getSimpleName());
        // Without the order there is nothing to show and onClick would have no order to read, so
        // the page closes.
        if (confirmOrder == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_act_name)).setText(confirmOrder.getActName());
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单号：" + (confirmOrder.getOrderSn() == null ? "" : confirmOrder.getOrderSn()));
        ((TextView) findViewById(R.id.tv_pay_fee)).setText(getString(R.string.sell_txt3, confirmOrder.getPayFee()));
        // The button is hidden unless isOpenHelper is true, so the helper click case is only
        // reachable for those orders.
        Button btnHelper = (Button) findViewById(R.id.btn_helper);
        btnHelper.setVisibility(confirmOrder.isOpenHelper() ? View.VISIBLE : View.GONE);
        btnHelper.setOnClickListener(this);
        findViewById(R.id.btn_look_order).setOnClickListener(this);
        findViewById(R.id.btn_go_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_look_order:
                // Orders with isGoPage set go to the ask-ticket list, through the overload that
                // opens on its third tab; other orders go to the general order list.
                if (confirmOrder.isGoPage()) {
                    MyBegTicketActivity.startActivity(this);
                } else {
                    MemberOdClassifyActivity.startActivity(this);
                }
                // Both navigation cases close this page so that back does not return to the
                // success screen; the helper case leaves it open.
                finish();
                break;
            case R.id.btn_go_home:
                MainActivity.startActivity(this, 0);
                finish();
                break;
            case R.id.btn_helper:
                HelperUtils.getInstance().gotoHelper(this);
                break;
        }
    }
}
