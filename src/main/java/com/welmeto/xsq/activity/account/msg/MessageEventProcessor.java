/*
 * Sends a message, either one tapped in a message list or one built from a push payload, to the
 * screen it refers to. pushProcessor converts push fields into a MsgSubModel, mapping the push
 * type to a message type and an order type, and passes it to processor. processor sets launch
 * flags on a fresh Intent and switches on the message type. For order and wallet messages it also
 * checks the order type, then calls one helper that sets the target class and extras and starts
 * the activity. The class holds no state apart from its lazily created instance.
 */
package com.welmeto.xsq.activity.account.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.activity.account.card.MyCardActivity;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.beg.BegMemberOdDetailActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdDetailActivity;
import com.welmeto.xsq.activity.seller.manager.SellerOdDetailActivity;
import com.welmeto.xsq.activity.wallet.WalletDetailActivity;
import com.welmeto.xsq.activity.wallet.WalletMainActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.enums.EnumMsgTp;
import com.welmeto.xsq.model.enums.EnumPushTp;
import com.welmeto.xsq.model.msg.MsgSubModel;
import com.welmeto.xsq.model.seller.SellerOrderModel;
import com.welmeto.xsq.umeng.push.UmengPushCustomModel;
import com.welmeto.xsq.utils.event.UMengEventUtils;

public class MessageEventProcessor {

    private static MessageEventProcessor mInstance;

    /**
     * Lazily created with no locking; since the class holds no state, a second instance would
     * behave the same.
     */
    public static MessageEventProcessor instance() {
        if (null == mInstance) {
            mInstance = new MessageEventProcessor();
        }
        return mInstance;
    }

    /**
     * A null payload is ignored. For example, a TP_301 push becomes message type TP_1 with order
     * type "3" and opens BegMemberOdDetailActivity, while a TP_303 push becomes type TP_2 with
     * order type "3" and opens WalletMainActivity.
     */
    public void pushProcessor(Context context, UmengPushCustomModel custom) {
        if (custom != null) {
            MsgSubModel msg = new MsgSubModel();
            msg.setType(getTp(custom.getTp()));
            msg.setOpId(custom.getOpId());
            msg.setUrl(custom.getUrl());
            msg.setOrderType(getOrderType(custom.getTp()));
            // The raw push type is kept as the sub order type so toBegTckDetail can recognise
            // TP_303.
            msg.setSubOrderType(custom.getTp());
            // The title is looked up in EnumMsgTp by the raw push type, not by the mapped type,
            // and becomes the page title when a web screen opens.
            msg.setTitle(EnumMsgTp.getTp(custom.getTp()).getName());
            // The push's operation id doubles as the notification id.
            msg.setNotifiId(custom.getOpId());
            processor(context, msg);
        }
    }

    /**
     * Only TP_301, TP_302, TP_303, TP_501 and TP_502 give an order type ("3"); every other push
     * type leaves it null.
     */
    private String getOrderType(String tp) {
        String s = null;
        switch (EnumPushTp.getTp(tp)) {
            case TP_301:
            case TP_302:
            case TP_303:
            case TP_501:
            case TP_502:
                s = "3";
                break;
        }
        return s;
    }

    /**
     * Maps push types onto message types: 301 and 302 become TP_1, while 303, 501 and 502 become
     * TP_2, and 0, 6, 7, 8 and 9 keep their own type; any other push type returns null.
     */
    private String getTp(String tp) {
        String tp1 = null;
        switch (EnumPushTp.getTp(tp)) {
            case TP_301:
            case TP_302:
                tp1 = EnumMsgTp.TP_1.getTp();
                break;
            case TP_303:
            case TP_501:
            case TP_502:
                tp1 = EnumMsgTp.TP_2.getTp();
                break;
            case TP_0:
                tp1 = EnumMsgTp.TP_0.getTp();
                break;
            case TP_6:
                tp1 = EnumMsgTp.TP_6.getTp();
                break;
            case TP_7:
                tp1 = EnumMsgTp.TP_7.getTp();
                break;
            case TP_8:
                tp1 = EnumMsgTp.TP_8.getTp();
                break;
            case TP_9:
                // Records a receipt event for TP_9 pushes, using the application context because
                // no context is passed here; the open event is recorded separately when processor
                // handles TP_9.
                UMengEventUtils.onEvent(XsqApplicationLike.instance().getApplication(), "DZ16-DYTS1");
                tp1 = EnumMsgTp.TP_9.getTp();
                break;
        }
        return tp1;
    }

    public void processor(Context context, MsgSubModel model) {
        // Nothing happens unless both the model and the context are present.
        if (model != null && context != null) {
            Intent intent = new Intent();
            if (!(context instanceof MsgSubActivity) || !(context instanceof SystemMsgSubActivity)) {
                // Contexts that are not an ActionBarActivity, such as a service or application
                // context, get FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity
                // outside an activity; EXCLUDE_FROM_RECENTS keeps that launch out of the recents
                // list.
                if (!(context instanceof ActionBarActivity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
            }
            // A message type with no case below starts nothing.
            switch (EnumMsgTp.getTp(model.getType())) {
                case TP_0:
                    toMsgDetailActivity(context, intent, model);
                    break;
                case TP_1:
                    // The "" + concatenation turns a null order type into "null", so a missing
                    // order type matches none of the three branches and nothing is started.
                    if ("1".equals("" + model.getOrderType())) {//买票
                        toOrderDetails(context, intent, model);
                    } else if ("2".equals("" + model.getOrderType())) {//卖票
                        toSellerOrderDetails(context, intent, model);
                    } else if ("3".equals("" + model.getOrderType())) {
                        toBegTckDetail(context, intent, model.getOpId(), model.getSubOrderType());
                    }

                    break;
                case TP_2:
                    // Order type "3", set by pushProcessor for 303, 501 and 502, goes to the
                    // wallet main screen; any other order type goes to the wallet detail screen.
                    if ("3".equals("" + model.getOrderType())) {
                        toWalletMain(context, intent);
                    } else
                        toPurseHistoryActivity(context, intent);
                    break;
                case TP_3:
                    toAnsweringActivity(context, intent, model);
                    break;
                case TP_4:
                    toCouponChoiceActivity(context, intent, 0);
                    break;
                case TP_5:
                    toCouponChoiceActivity(context, intent, 1);
                    break;
                case TP_6:
                    goToParticulars(context, intent, model);
                    break;
                case TP_7:
                    toWebJSActivity(context, intent, model);
                    break;
                case TP_8:
                    toMsgDetailActivity(context, intent, model);
                    break;
                case TP_9:
                    toWebJSActivity(context, intent, model);
                    UMengEventUtils.onEvent(context, "DZ16-DYTS3");
                    break;
            }
        }
    }

    private void toWalletMain(Context context, Intent intent) {
        intent.setClass(context, WalletMainActivity.class);
        context.startActivity(intent);
    }

    private void toBegTckDetail(Context context, Intent intent, String orderSn, String subOrderType) {
        intent.setClass(context, BegMemberOdDetailActivity.class);
        intent.putExtra("orderId", orderSn);
        EnumPushTp pushTp = EnumPushTp.getTp(subOrderType);
        // Only a TP_303 sub type adds orderStatus "2"; other sub types open the detail screen with
        // just the order id.
        if (pushTp == EnumPushTp.TP_303) {
            intent.putExtra("orderStatus", "2");
        }
        context.startActivity(intent);
    }

    private void toOrderList(Context context, Intent intent) {
        intent.setClass(context, MemberOdClassifyActivity.class);
        context.startActivity(intent);
    }

    protected void toOrderDetails(Context context, Intent intent, MsgSubModel model) {
        BuyerOrderModel data = new BuyerOrderModel();
        data.setOrderId(model.getOpId());
        intent.setClass(context, MemberOdDetailActivity.class);
        // The extra key is the class's simple name, and the detail screen receives a new model
        // whose only field set here is the order id.
        intent.putExtra(BuyerOrderModel.class.getSimpleName(), data);
        context.startActivity(intent);
    }

    protected void toSellerOrderDetails(Context context, Intent intent, MsgSubModel model) {
        SellerOrderModel data = new SellerOrderModel();
        data.setOrderId(model.getOpId());
        intent.setClass(context, SellerOdDetailActivity.class);
        intent.putExtra(SellerOrderModel.class.getSimpleName(), data);
        context.startActivity(intent);
    }

    protected void toPurseHistoryActivity(Context context, Intent intent) {
        intent.setClass(context, WalletDetailActivity.class);
        context.startActivity(intent);

    }

    protected void toAnsweringActivity(Context context, Intent intent, MsgSubModel model) {
        intent.setClass(context, AnsweringActivity.class);
        intent.putExtra("actCode", model.getOpId());
        context.startActivity(intent);
    }

    /**
     * TP_4 passes 0 and TP_5 passes 1 as the currentItem value that MyCardActivity reads.
     */
    protected void toCouponChoiceActivity(Context context, Intent intent, int currentItem) {
        intent.setClass(context, MyCardActivity.class);
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
    }

    protected void goToParticulars(Context context, Intent intent, MsgSubModel model) {
        ActModel actModel = new ActModel();
        actModel.setActCode(model.getOpId());
        intent.setClass(context, TicketChooseListActivity.class);
        intent.putExtra(ActModel.class.getSimpleName(), actModel);
        context.startActivity(intent);

    }

    protected void toWebJSActivity(Context context, Intent intent, MsgSubModel model) {
        intent.setClass(context, WebJSActivity.class);
        Bundle bundle = new Bundle();
        // The web screen gets the message title and URL together in one WebParameter under its own
        // intent key.
        bundle.putSerializable(WebJSActivity.WEB_PARAMETER_INTENT_KEY, new WebParameter(model.getTitle(), model.getUrl()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void toMsgDetailActivity(Context context, Intent intent, MsgSubModel model) {
        intent.setClass(context, SystemMsgDetailActivity.class);
        // The whole model is passed as the "data" extra, so MsgSubModel must be Parcelable or
        // Serializable for this putExtra call to compile.
        intent.putExtra("data", model);
        context.startActivity(intent);
    }
}
