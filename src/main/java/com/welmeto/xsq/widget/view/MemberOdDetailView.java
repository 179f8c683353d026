/*
 * Fills the detail view of an order the member bought. The child views are inflated once, and
 * setData then copies a BuyerOrderModel into the address view, order number, creation time, order
 * info block and price breakdown. Tapping the order info either warns that the event has expired
 * or opens the ticket detail screen for the order's act code.
 */
package com.welmeto.xsq.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.enums.EnumAddressMode;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.utils.GotoManger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 我买到的详情界面
 */
public class MemberOdDetailView extends LinearLayout {
    /**
     * Holds the constructor's context; the methods here read getContext() instead.
     */
    private Context context;
    private AddressView orderAddressView;
    private TextView orderSn;
    private TextView createTm;
    private MemberOdInfoView orderInfo;
    private FlowParamView orderPriceCalculation;

    public MemberOdDetailView(Context context) {
        super(context);
        this.context = context;
        initWidget(null);
    }

    public MemberOdDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        // initAttribute has an empty body, so attrs are ignored, including the null passed by the
        // one-argument constructor.
        initAttribute(attrs);
        this.context = context;
        initView();

    }

    private void initAttribute(AttributeSet attrs) {

    }

    private void initView() {
        View v = View.inflate(getContext(), R.layout.view_member_od_detail, this);
        orderAddressView = (AddressView) v.findViewById(R.id.orderAddressView);
        orderSn = (TextView) v.findViewById(R.id.orderSn);
        createTm = (TextView) v.findViewById(R.id.createTm);
        orderInfo = (MemberOdInfoView) v.findViewById(R.id.orderInfo);
        orderPriceCalculation = (FlowParamView) v.findViewById(R.id.orderPriceCalculation);
    }


    ///////////////////////////////////////数据填充///////////////////////////////////////////

    public void setData(EnumAddressMode addressMode, final BuyerOrderModel model, String orderTime) {
        // The false flag is passed to AddressView.setData as given.
        orderAddressView.setData(addressMode, model.getConsignee(), false);
        orderSn.setText("订单编号" + model.getOrderSn());
        // Drops the seconds: a caller-supplied string in "yyyy-MM-dd HH:mm:ss" form is shown as
        // "yyyy-MM-dd HH:mm"; the time comes from the orderTime argument, not from the model.
        createTm.setText(TimeUtils.format(orderTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        orderInfo.setData(model);
        // Each setData call replaces the previous listener, and the new one captures this call's
        // model.
        orderInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // TextUtils.equals treats a null flag as not "1", so only an explicit "1" blocks
                // navigation.
                if(TextUtils.equals(model.getActOverdue(),"1")){
                    ConfirmDialogUtil.showConfirmDialog(getContext(),"提示","该演出已过期啦","确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },"",null);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The cast requires the view's context to be an Activity; any other context type
                // throws ClassCastException here.
                GotoManger.getInstance().GotoTicketDetailActivity((Activity) getContext(),new ActModel(model.getActCode()));
                NBSEventTraceEngine.onClickEventExit();}
        });
        // Without pay info the price view is left unchanged, so it may still show data from an
        // earlier setData call.
        if (model.getPayInfo() != null) {
            orderPriceCalculation.setDatas(model.getPayInfo());
        }
    }
}
