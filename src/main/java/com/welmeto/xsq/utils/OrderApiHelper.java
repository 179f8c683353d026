/*
 * Groups the actions offered on buyer and seller order screens. Confirm-receipt and cancel first
 * ask in a confirm dialog, then call the order API through Request with a LoadingCallback bound to
 * the given Context. Listing delist and delete call doSellerTck directly, without asking. Each
 * successful call shows a toast and posts RefreshMemberOrder on EventBus so order lists listening
 * for it reload; failures are only logged. The remaining methods hand the order to a target
 * screen, copying it into a ConfirmOrder where PrePayActivity needs one.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.LogisticsProcessActivity;
import com.welmeto.xsq.activity.buy.PrePayActivity;
import com.welmeto.xsq.activity.buy.member.ApplyCustomerServiceActivity;
import com.welmeto.xsq.activity.buy.member.EvaluationOrderActivity;
import com.welmeto.xsq.activity.buy.member.MyEstimateActivity;
import com.welmeto.xsq.activity.seller.manager.SellerAppealActivity;
import com.welmeto.xsq.activity.seller.manager.SellerSendTicketActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.WareHourseModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.order.ConfirmOrder;
import com.welmeto.xsq.model.seller.SellerOrderModel;

import de.greenrobot.event.EventBus;

import retrofit2.Call;

public class OrderApiHelper {

    /**
     * The request is sent from the dialog's positive button, and the dialog is dismissed right
     * after sending, without waiting for the response. The negative button only dismisses.
     */
    public static void  orderConfirm(final Context mContext, final BuyerOrderModel orderModel){
        ConfirmDialogUtil.showConfirmDialog(mContext, "确认收货", "请确定收到的票正确无误.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Call<BaseModel> call = Request.getInstance().getApi().orderFinish(orderModel.getOrderId());
                // Each call here passes its own integer id to Request.request: 50 here, 51 for
                // cancel, and 74 for both listing calls.
                Request.getInstance().request(50,call,new LoadingCallback<BaseModel>(mContext,true,true) {
                    @Override
                    public void onSuccess(BaseModel response) {
                        ToastUtils.toast("确认收货成功");
                        EventBus.getDefault().post(new RefreshMemberOrder());
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        // Only the raw error message is logged; no toast or list refresh follows a
                        // failure.
                        IyouLog.e("ApiEnum.ORDER_FINISH",t.getRawMessage());
                    }
                });
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as orderConfirm but calls orderCancel with the order id; the order list is
     * refreshed only on success.
     */
    public static void orderCancel( final Context mContext, final BuyerOrderModel orderModel){
         ConfirmDialogUtil.showConfirmDialog(mContext,"取消订单","您将取消订单",new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 Call<BaseModel> call = Request.getInstance().getApi().orderCancel(orderModel.getOrderId());
                 Request.getInstance().request(51, call, new LoadingCallback<BaseModel>(mContext, true, true) {
                     @Override
                     public void onSuccess(BaseModel response) {
                         ToastUtils.toast("订单取消成功");
                         EventBus.getDefault().post(new RefreshMemberOrder());
                     }

                     @Override
                     public void onFailed(FlowException t) {
                         IyouLog.e("ApiEnum.ORDER_CANCEL", t.getRawMessage());
                     }
                 });
                 dialog.dismiss();
             }
         }, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
             }
         });
}

    /* 查看评价 */
    public static void seeOrderComment(Context mContext, BuyerOrderModel orderModel){
        // Opens the buyer's existing evaluation for this order; orderComment below opens the
        // screen for writing one.
        MyEstimateActivity.startActivity(mContext,orderModel);
    }

    public static void orderComment(Context mContext, BuyerOrderModel orderModel){
        EvaluationOrderActivity.startActivity(mContext,orderModel);
    }

    public static void customerServInfo(Context mContext, BuyerOrderModel orderModel){
        ApplyCustomerServiceActivity.startActivity(mContext,orderModel);
    }
    /**
     * Copies the buyer order into a ConfirmOrder for PrePayActivity, including the quantity,
     * deposit flag, go-page flag and pay tip.
     */
    public static void orderPrePay(Context context, BuyerOrderModel orderModel){
        ConfirmOrder confirmOrder = new ConfirmOrder();
        confirmOrder.setActName(orderModel.getActName());
        confirmOrder.setOrderId(orderModel.getOrderId());
        confirmOrder.setOrderSn(orderModel.getOrderSn());
        confirmOrder.setPayFee(orderModel.getPayFee());
        confirmOrder.setIsFullDeductible(orderModel.getIsFullDeductible());
        confirmOrder.setPayExpireDT(orderModel.getPayExpireDT());
        confirmOrder.setIsGoPage(orderModel.isGoPage());
        confirmOrder.setIsDeposit(orderModel.isDeposit());
        confirmOrder.setPayTip(orderModel.getPayTip());
        confirmOrder.setNum(orderModel.getQuantity());
        PrePayActivity.startActivity(context, confirmOrder);
    }
    /**
     * Also records orderfrom, but copies fewer fields: the go-page flag, deposit flag, pay tip and
     * quantity stay at ConfirmOrder's defaults.
     */
    public static void orderPrePay(Context context, BuyerOrderModel orderModel, int orderfrom){
        ConfirmOrder confirmOrder = new ConfirmOrder();
        confirmOrder.setActName(orderModel.getActName());
        confirmOrder.setOrderId(orderModel.getOrderId());
        confirmOrder.setOrderSn(orderModel.getOrderSn());
        confirmOrder.setPayFee(orderModel.getPayFee());
        confirmOrder.setIsFullDeductible(orderModel.getIsFullDeductible());
        confirmOrder.setPayExpireDT(orderModel.getPayExpireDT());
        confirmOrder.setOrderFrom(orderfrom);
        PrePayActivity.startActivity(context, confirmOrder);
    }

    //    查看物流
    public static void lookupLogistics(Context context,String orderId){
        LogisticsProcessActivity.startActivity(context,orderId);
    }
    //    发送票
    public static void sendTickets(Context context,SellerOrderModel mode) {
        SellerSendTicketActivity.startActivity(context,mode);
    }
    //    卖家申诉
    public static void customerservSellInfo(Context context,SellerOrderModel mode){
        SellerAppealActivity.startActivity(context,mode);
    }

    //商品卖完,下架处理
    public static void productSoldOut(final Context context, WareHourseModel mode) {
        // Acts on the listing identified by ticketsId with the value 2 and no confirmation dialog;
        // productDelete makes the same call with 9.
        Call<BaseModel> call = Request.getInstance().getApi().doSellerTck(mode.getTicketsId(), 2);
        Request.getInstance().request(74, call, new LoadingCallback<BaseModel>(context, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("挂单下架成功");
                EventBus.getDefault().post(new RefreshMemberOrder());
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.DO_SELLER_TCK", t.getRawMessage());
            }
        });
    }

    //商品删除
    public static void productDelete(final Context context, WareHourseModel mode) {
        // Identical to productSoldOut apart from the value 9 and the success toast; success also
        // posts RefreshMemberOrder, so order lists listening for it reload after a listing change.
        Call<BaseModel> call = Request.getInstance().getApi().doSellerTck(mode.getTicketsId(), 9);
        Request.getInstance().request(74, call, new LoadingCallback<BaseModel>(context, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("挂单删除成功");
                EventBus.getDefault().post(new RefreshMemberOrder());
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.DO_SELLER_TCK", t.getRawMessage());
            }
        });
    }

}
