/*
 * Shows a seller's ticket listings in a list and lets the seller take one off sale or delete it,
 * each behind a confirmation dialog. Rows are recycled: getView reuses the ViewHolder stored in
 * the row's tag and always calls bindData. bindData fills the text and records the row position in
 * both buttons' tags. The button listeners are attached once, when a holder is created. They read
 * that tag only when the dialog is confirmed, then look up the model with getItem and pass it to
 * OrderApiHelper.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.WareHourseModel;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.utils.OrderApiHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SellerWareHourseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list and is only appended to by addAll or emptied by clear, so getItem
     * positions always index this one list.
     */
    private List<WareHourseModel> datas = new ArrayList<>();

    public SellerWareHourseAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * A null list is ignored. Items are appended after existing ones with no duplicate check, so
     * adding the same page twice shows every item twice.
     */
    public void addAll(List<WareHourseModel> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (datas != null) ? datas.size() : 0;
    }

    @Override
    public WareHourseModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh;
        // A non-null convertView was inflated by this method earlier and carries its ViewHolder as
        // its tag, so the cast holds as long as only this adapter supplies views.
        if (cv != null) {
            vh = (ViewHolder) cv.getTag();
        } else {
            cv = inflater.inflate(R.layout.item_seller_ware_hourse, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        // Each binding rewrites every field, button state and visibility, because a recycled view
        // still shows whatever the previous row set.
        vh.bindData(position, context);
        return cv;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Non-static on purpose: the click handlers and bindData call the adapter's getItem directly.
     */
    class ViewHolder {
        private TextView actName;
        private TextView eventDatetime;
        private TextView facePrice; // 票面价
        private TextView leftQuantity;// 剩余张数
        private TextView soldQuantity;// 售出张数
        private TextView unitPrice;
        private TextView serviceFee;// 佣金
        private TextView whBtn1;
        private TextView whBtn2;
        private TextView tvTag;

        public ViewHolder(View cv) {
            actName = (TextView) cv.findViewById(R.id.actName);
            eventDatetime = (TextView) cv.findViewById(R.id.eventDatetime);
            facePrice = (TextView) cv.findViewById(R.id.facePrice);
            leftQuantity = (TextView) cv.findViewById(R.id.leftQuantity);
            soldQuantity = (TextView) cv.findViewById(R.id.soldQuantity);
            unitPrice = (TextView) cv.findViewById(R.id.unitPrice);
            serviceFee = (TextView) cv.findViewById(R.id.serviceFee);
            whBtn1 = (TextView) cv.findViewById(R.id.whBtn1);
            whBtn2 = (TextView) cv.findViewById(R.id.whBtn2);
            tvTag = (TextView) cv.findViewById(R.id.tv_tag);
            // Created once per holder, not per bind, so the position must come from the view tag
            // at click time rather than from a captured variable.
            whBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ConfirmDialogUtil.showConfirmDialog(v.getContext(), "下架", "挂单将会下架", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Read when the positive button is pressed, so it yields whatever
                            // position bindData last stored on this button. If the row was rebound
                            // while the dialog was open, that is the new row's position.
                            int position = (int) v.getTag();
                            WareHourseModel wareHourseModel = getItem(position);
                            // The handler leaves datas and the list display unchanged; any refresh
                            // after the request must be triggered elsewhere.
                            OrderApiHelper.productSoldOut(v.getContext(), wareHourseModel);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            whBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ConfirmDialogUtil.showConfirmDialog(v.getContext(), "删除", "挂单将会删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int position = (int) v.getTag();
                            WareHourseModel wareHourseModel = getItem(position);
                            OrderApiHelper.productDelete(v.getContext(), wareHourseModel);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        /**
         * The context is used only to look up the tag strings.
         */
        public void bindData(int position, Context context) {
            WareHourseModel wareHourseModel = getItem(position);
            actName.setText(wareHourseModel.getActName());
            eventDatetime.setText(wareHourseModel.getActTimeDesc());
            facePrice.setText("票面价 ￥" + wareHourseModel.getFacePrice());
            leftQuantity.setText("剩余张数 " + wareHourseModel.getLeftQuantity());
            soldQuantity.setText("售出张数 " + wareHourseModel.getSoldQuantity());
            unitPrice.setText(wareHourseModel.getUnitPrice());
            serviceFee.setText("佣金 ￥" + wareHourseModel.getServiceFee());
            whBtn1.setTag(position);
            whBtn2.setTag(position);
            // Reset to visible first because the final else branch may have hidden this button for
            // a previous row bound to the same view.
            ViewUtils.changeVisibility(whBtn1, View.VISIBLE);
            // Status "1" gives an enabled button, "2" and "3" give a disabled label, and null or
            // any other value hides the button. TextUtils.equals accepts null, so a missing status
            // falls through to hidden.
            if (TextUtils.equals("1", wareHourseModel.getStatus())) {
                whBtn1.setText("下架");
                whBtn1.setEnabled(true);
            } else if (TextUtils.equals("2", wareHourseModel.getStatus())) {
                whBtn1.setText("已下架");
                whBtn1.setEnabled(false);
            } else if (TextUtils.equals("3", wareHourseModel.getStatus())) {
                whBtn1.setText("已售罄");
                whBtn1.setEnabled(false);
            } else {
                ViewUtils.changeVisibility(whBtn1, View.GONE);
            }

            // A null or empty premium status hides the tag, and so does any value outside "1" to
            // "5", through the default branch.
            if (wareHourseModel.getPremiunStatus() != null && !wareHourseModel.getPremiunStatus().isEmpty()) {
                tvTag.setVisibility(View.VISIBLE);
                switch (wareHourseModel.getPremiunStatus()) {
                    case "1":
                        tvTag.setText(context.getResources().getString(R.string.tag_sell_one));
                        break;
                    case "2":
                        // Only status "2" fills its string with the model's not-audited reason
                        // through String.format.
                        tvTag.setText(String.format(context.getResources().getString(R.string.tag_sell_two), wareHourseModel.getNotAuditedReason()));
                        break;
                    case "3":
                        tvTag.setText(context.getResources().getString(R.string.tag_sell_three));
                        break;
                    case "4":
                        tvTag.setText(context.getResources().getString(R.string.tag_sell_four));
                        break;
                    case "5":
                        tvTag.setText(context.getResources().getString(R.string.tag_sell_five));
                        break;
                    default:
                        tvTag.setVisibility(View.GONE);
                        break;
                }
            } else {
                tvTag.setVisibility(View.GONE);
            }
            // The second button is the reverse of status "1". For example, status "2" shows it,
            // and so does a null status.
            ViewUtils.changeVisibility(whBtn2, TextUtils.equals("1", wareHourseModel.getStatus()) ? View.GONE : View.VISIBLE);

        }
    }

}
