/*
 * Lists a seller's ticket orders, each row showing order number, status, poster, title, face
 * price, time, seat, an optional sales summary and a bar of action buttons. addAll appends pages
 * and clear empties the list; getView recycles rows through the view tag and has the holder rebind
 * every field. The holder rebuilds the button bar from the order's button codes, and each button's
 * click hands the bound order to OrderApiHelper to ship tickets, open an appeal or look up
 * logistics. Padding and margin sizes for those buttons are converted from dp once in the
 * constructor.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.enums.EnumSellerOdBtnStatus;
import com.welmeto.xsq.model.seller.SellerOrderModel;
import com.welmeto.xsq.utils.OrderApiHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SellerOrderAdapter extends BaseAdapter {
    private final Context context;
    private LayoutInflater inflater;
    private List<SellerOrderModel> datas = new ArrayList<>();

    /**
     * Pixel values of 10dp and 5dp, used for button padding and left margin.
     */
    private int _10dip;
    private int _5dip;

    public SellerOrderAdapter(Context context) {
        this.context = context;
        _10dip = DimenUtils.dip2px(context,10);
        _5dip = DimenUtils.dip2px(context,5);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null page is ignored without a redraw; otherwise items are appended after those already
     * loaded.
     */
    public void addAll(List<SellerOrderModel> data) {
        if (data != null) {
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public SellerOrderModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh;
        if (cv != null) {
            vh = (ViewHolder) cv.getTag();
        } else {
            cv = inflater.inflate(R.layout.item_seller_order, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh.bindData(position);
        return cv;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView modSn;
        private TextView modStatus;
        private SimpleDraweeView modImg;
        private TextView modTitle;
        private TextView modPrice;
        private TextView modTime;
        private TextView modArea;
        private View modInventoryParent;
        private TextView modInventory;
        private View modBtnbarParent;
        private LinearLayout modBtnbar;

        public ViewHolder(View cv) {
            modSn = (TextView) cv.findViewById(R.id.modSn);
            modStatus = (TextView) cv.findViewById(R.id.modStatus);
            modImg = (SimpleDraweeView) cv.findViewById(R.id.modImg);
            modTitle = (TextView) cv.findViewById(R.id.modTitle);
            modPrice = (TextView) cv.findViewById(R.id.modPrice);
            modTime = (TextView) cv.findViewById(R.id.modTime);
            modArea = (TextView) cv.findViewById(R.id.modArea);
            modInventoryParent = cv.findViewById(R.id.modInventoryParent);
            modInventory = (TextView) cv.findViewById(R.id.modInventory);
            modBtnbarParent = cv.findViewById(R.id.modBtnbarParent);
            modBtnbar = (LinearLayout) cv.findViewById(R.id.modBtnbar);
        }

        public void bindData(int position) {
            final SellerOrderModel item = getItem(position);

            modSn.setText(item.getOrderSn());
            modStatus.setText(item.getOrderStatusName());

            // Prefixing "" turns a null image URL into the text "null" before parsing.
            modImg.setImageURI(Uri.parse("" + item.getActImgUrl()));

            modTitle.setText(item.getActName());

            modPrice.setText("票面价 ￥" + item.getUnitPrice());

            modTime.setText(item.getActTimeDesc());

            modArea.setText("座位 " + item.getAreaSeat());


            // The summary row is hidden when there is nothing to show, so a recycled row never
            // keeps the previous order's text.
            String inventory = obtainInventory(item);
            if(!TextUtils.isEmpty(inventory)){
                modInventory.setText(inventory);
                ViewUtils.changeVisibility(modInventoryParent,View.VISIBLE);
            }else{
                ViewUtils.changeVisibility(modInventoryParent,View.GONE);
            }

            addBtns(item);
        }

        /**
         * Quantity is added when greater than zero, and the total fee is added when the unit price
         * is greater than zero. For example, quantity "2", unit price "100" and total fee "200"
         * give "销售数量 x2   销售总价 ￥ 200"; quantity "0" with a positive price leaves only the total
         * part, with its leading spaces.
         */
        private String obtainInventory(SellerOrderModel item){
            StringBuilder sb = new StringBuilder();
            if(isShow(item.getQuantity())){
                sb.append("销售数量 x").append(item.getQuantity());
            }
            if(isShow(item.getUnitPrice())){
                sb.append("   销售总价 ￥ ").append(item.getTotalFee());
            }
            return sb.toString();
        }

        /**
         * True only for a non-empty string that BigDecimalUtils compares as greater than "0".
         */
        private boolean isShow(String number){
            return !TextUtils.isEmpty(number) && BigDecimalUtils.compareTo(number,"0")>0;
        }

        /**
         * 按钮
         * @param mode
         */
        private synchronized void addBtns(final SellerOrderModel mode) {
            List<String> btns = mode.getBtn();
            // Old buttons are removed first because the holder and its bar are reused across
            // orders.
            modBtnbar.removeAllViews();
            if (btns != null && !btns.isEmpty()) {
                int len = btns.size();
                for (int i = 0; i < len; i++) {
                    final String btn = btns.get(i);
                    // Each code is mapped to a button status; codes that reach the default branch
                    // add no button.
                    EnumSellerOdBtnStatus enumSellerOdBtnStatus = EnumSellerOdBtnStatus.obtainEnumSellerOdBtnStatus(btn);
                    switch (enumSellerOdBtnStatus) {
                        case SHIPMENTS:
                            // The listener captures the final order, so a click acts on the order
                            // bound when this bar was built.
                            addOpBtn("发货", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The enter and exit calls bracket the handler for click
                                    // tracing.
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    shipments(mode);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, 0);
                            break;
                        case APPEAL:
                            addOpBtn("申诉", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    appeal(mode);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, 1);
                            break;
                        case LOOKUP_LOGISTICS:
                            addOpBtn("查看物流", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    lookupLogistics(mode);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, 1);
                        default:
                            break;
                    }
                }
                // The bar is shown only if at least one code produced a button; a list of only
                // unmatched codes hides it.
                final int numChild = modBtnbar.getChildCount();
                if (numChild > 0) {
                    ViewUtils.changeVisibility(modBtnbarParent, View.VISIBLE);
                } else {
                    ViewUtils.changeVisibility(modBtnbarParent, View.GONE);
                }
            } else {
                ViewUtils.changeVisibility(modBtnbarParent, View.GONE);
            }
        }

        /**
         * Builds one wrap-content text button with 10dp horizontal and 5dp vertical padding and a
         * 10dp left margin. Odd styles, such as 1 for appeal and logistics, get the orange
         * selector and btn_style_4; even styles, such as 0 for shipping, get the white selector
         * and btn_style_3.
         */
        private void addOpBtn(String title, View.OnClickListener onClickListener, int btnStyle) {
            TextView view = new TextView(context);
            view.setPadding(_10dip, _5dip, _10dip,_5dip);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(_10dip, 0, 0, 0);
            view.setLayoutParams(params);
            view.setTextSize(14);
            view.setText(title);
            view.setOnClickListener(onClickListener);
            if (Math.abs(btnStyle) % 2 != 0) {
                view.setTextColor(context.getResources().getColorStateList(R.color.text_orange2alpha_selector));
                view.setBackgroundResource(R.drawable.btn_style_4);
            } else {
                view.setTextColor(context.getResources().getColorStateList(R.color.text_white2alpha_selector));
                view.setBackgroundResource(R.drawable.btn_style_3);
            }
            // Inserting at index 0 reverses the order: codes for shipping then appeal show 申诉 to
            // the left of 发货.
            modBtnbar.addView(view, 0);
        }

        /**
         * Shipping passes the whole order model to OrderApiHelper.sendTickets.
         */
        private void shipments(SellerOrderModel mode) {//点击发货
            OrderApiHelper.sendTickets(context,mode);
        }

        /**
         * Logistics lookup needs only the order id.
         */
        private void lookupLogistics(SellerOrderModel mode){
            OrderApiHelper.lookupLogistics(context,mode.getOrderId());
        }

        private void appeal(SellerOrderModel mode){
            OrderApiHelper.customerservSellInfo(context,mode);
        }
    }
}
