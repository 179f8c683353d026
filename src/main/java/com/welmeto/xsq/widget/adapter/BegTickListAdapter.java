/*
 * Lists ask-ticket orders and lets the user pay for or cancel each one from its row. getView
 * inflates a row once and attaches pay and cancel listeners that read the row position from the
 * button tag. It then binds the item through ViewHolder.bindData, which picks the status text,
 * button labels and visibility from the order status code. Pay builds a ConfirmOrder and opens
 * PrePayActivity. Cancel shows a confirm dialog whose positive button calls one of two cancel
 * requests by status; a successful request removes that row from models and refreshes.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.AtMostListView;
import com.welmeto.xsq.activity.buy.PrePayActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.beg.AskTicketListModel;
import com.welmeto.xsq.model.beg.BtnModel;
import com.welmeto.xsq.model.order.ConfirmOrder;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import retrofit2.Call;

public class BegTickListAdapter extends BaseAdapter {
    private List<AskTicketListModel> models;
    private LayoutInflater inflater;
    /**
     * Resolved once in the constructor; used as the status text color for every status except "0".
     */
    private int orange;

    public BegTickListAdapter(Context context) {
        orange = context.getResources().getColor(R.color.color_a01);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Stored by reference; addData and the cancel callbacks later mutate this same list.
     */
    public void setData(List<AskTicketListModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }


    /**
     * Requires setData to have supplied a list that supports addAll.
     */
    public void addData(List<AskTicketListModel> models) {
        this.models.addAll(models);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public AskTicketListModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_beg_fragment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // Listeners are attached only on inflation. They read the position from the tag set on
            // each bind, so one listener serves whatever item the row currently shows.
            holder.tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    goToPay(v.getContext(), (Integer) v.getTag());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    showTipDialog(v.getContext(), (Integer) v.getTag());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // recycled rows must act on the item they currently show
        holder.tvPay.setTag(position);
        holder.tvCancel.setTag(position);

        holder.bindData(getItem(position), view.getContext());

        return view;
    }


    /**
     * 去支付
     */
    private void goToPay(Context ctx, int position) {
        // Copies the order id, serial number, title, total price, expiry, tip and ticket count
        // into the ConfirmOrder that PrePayActivity receives, along with the fixed flags set
        // below.
        AskTicketListModel model = getItem(position);
        if (model != null) {
            ConfirmOrder confirmOrder = new ConfirmOrder();
            confirmOrder.setOrderId(model.getOrderId());
            confirmOrder.setOrderSn(model.getOrderSn());
            confirmOrder.setActName(model.getTitle());
            confirmOrder.setOpenHelper(true);
            confirmOrder.setPayFee(model.getOrderTotalPrice());
            confirmOrder.setPayExpireDT(model.getPayExpireDT());
            confirmOrder.setOrderFrom(0);
            confirmOrder.setIsDeposit(true);
            confirmOrder.setIsGoPage(true);
            confirmOrder.setPayTip(model.getPayTip());
            confirmOrder.setNum(model.getTicketNum());

            PrePayActivity.startActivity(ctx, confirmOrder);


        }
    }

    private void showTipDialog(final Context context, final int position) {
        final AskTicketListModel model = getItem(position);
        if (model != null) {
            // Status "0" gets a plain prompt; any other status warns that the deposit will be paid
            // to the seller.
            final String title = TextUtils.equals(model.getOrderStatus(), "0") ? "提示" : "是否取消订单?";
            String tip = TextUtils.equals(getItem(position).getOrderStatus(), "0") ? "确认要取消订单吗?" : "当前状态取消订单，定金将赔付给卖家";
            ConfirmDialogUtil.showConfirmDialog(context, title, tip, "确定取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Status "0" cancels by order serial number and status "1" by order id. Any
                    // other status sends no request and only closes the dialog. bindData shows the
                    // cancel button only for these two statuses.
                    if (TextUtils.equals("0", model.getOrderStatus())) {
                        askTicketOrderCancel(context, model.getOrderSn(), position);
                    } else if (TextUtils.equals("1", model.getOrderStatus())) {
                        orderCancel(context, model.getOrderId(), position);
                    }

                    dialog.dismiss();
                }
            }, "不取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null);

        }
    }


    /**
     * 求票取消
     */

    public void askTicketOrderCancel(Context context, String orderSn, final int position) {
        Call<BaseModel> call = Request.getInstance().getApi().askTicketOrderCancel(orderSn);
        // On success, the row at the position captured when the dialog opened is removed and the
        // list is redrawn. On failure, only a log line is written and the row stays.
        Request.getInstance().request(107, call, new LoadingCallback<BaseModel>(context, true, true) {
            @Override
            public void onSuccess(BaseModel obj) {
                ToastUtils.toast("求票取消成功");
                models.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(FlowException e) {
                IyouLog.e("ApiEnum.ASK_TICKET_ORDER_CANCEL", e.getRawMessage());
            }
        });
    }


    /**
     * 求票取消
     */

    public void orderCancel(Context context, String orderId, final int position) {
        Call<BaseModel> call = Request.getInstance().getApi().orderCancel(orderId);
        // Same flow as askTicketOrderCancel, but the order is identified by its id.
        Request.getInstance().request(51, call, new LoadingCallback<BaseModel>(context, true, true) {
            @Override
            public void onSuccess(BaseModel obj) {
                ToastUtils.toast("求票取消成功");
                models.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(FlowException e) {
                IyouLog.e("ApiEnum.ORDER_CANCEL", e.getRawMessage());
            }
        });
    }


    /**
     * Holds one row's views; bindData rewrites them from the model on every bind.
     */
    class ViewHolder {

        private TextView tvState;

        private TextView tvOrderId;

        private SimpleDraweeView sdvPic;

        private TextView tvTitle;

        private TextView tvVenue;

        private TextView tvDate;

        private TextView tvTips;

        private TextView tvPay;

        private TextView tvCancel;


        private AtMostListView infoList;

        private PayInfoAdapter adapter;


        ViewHolder(View view) {
            initView(view);
        }


        private void initView(View view) {
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvOrderId = (TextView) view.findViewById(R.id.tv_orderId);
            sdvPic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvVenue = (TextView) view.findViewById(R.id.tv_venue);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
            tvPay = (TextView) view.findViewById(R.id.tv_pay);
            tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            infoList = (AtMostListView) view.findViewById(R.id.info);

        }

        public void bindData(final AskTicketListModel model, Context context) {


            // Status codes map to text as follows: "0" is waiting for the seller, "1" is waiting
            // for ticket payment, "2" is closed, and anything else is cancelled. Cancel is visible
            // only for "0" and "1".
            if (TextUtils.equals(model.getOrderStatus(), "0")) {
                tvState.setText("等待卖家接单");
                tvCancel.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(model.getOrderStatus(), "1")) {
                tvState.setText("等待支付票款");
                tvCancel.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(model.getOrderStatus(), "2")) {
                tvCancel.setVisibility(View.GONE);
                tvState.setText("交易关闭");
            } else {
                tvCancel.setVisibility(View.GONE);
                tvState.setText("交易取消");
            }
            tvState.setTextColor(TextUtils.equals(model.getOrderStatus(), "0") ? Color.BLACK : orange);
            tvOrderId.setText(String.format(context.getString(R.string.order_number), model.getOrderSn()));
            sdvPic.setImageURI(Uri.parse("" + model.getImage()));
            tvTitle.setText(model.getTitle());
            tvDate.setText(model.getDate());
            tvVenue.setText(model.getVenue());

            String tip = model.getTipMsg();
            if (!TextUtils.isEmpty(tip)) {
                tvTips.setText(tip);
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }

            // Buttons are addressed by index: index 0 labels cancel and index 1 labels pay. For
            // example, status "1" with two buttons shows pay with the title at index 1 and cancel
            // with the title at index 0.
            List<BtnModel> list = model.getBtn();

            if (TextUtils.equals(model.getOrderStatus(), "1") && list != null && list.size() >= 2) {
                tvPay.setText(list.get(1).getBtnTitle());
            }

            // Pay is shown only while the order awaits payment, matching the "1" status that
            // goToPay serves.
            tvPay.setVisibility(TextUtils.equals(model.getOrderStatus(), "1") ? View.VISIBLE : View.GONE);

            if (list != null && list.size() >= 1) {
                tvCancel.setText(list.get(0).getBtnTitle());
            }

            // A fresh PayInfoAdapter is built on every bind and given this order's info list, so
            // nothing carries over from the row's previous item.
            infoList.setAdapter(adapter = new PayInfoAdapter(context));

            adapter.setData(model.getInfo());


        }
    }


}
