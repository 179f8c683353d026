/*
 * Feeds a list of payment options using two row layouts: one for the wallet and one for every
 * other pay type. The row type for each item comes from mapping its pay type through EnumPayWays.
 * setDatas scans the list for the first wallet entry and caches it with its sufficient-balance
 * flag. setSelectionItem uses that flag to decide whether the wallet can be combined with one
 * other method or whether all choices exclude each other, then calls setDatas again to redraw. Row
 * holders draw checkbox state from each PayWay's isChecked field, which this adapter changes in
 * place; callers read the selection back through getCheckedList or isWalletWayChecked.
 */
package com.welmeto.xsq.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.wallet.OpenWalletActivity;
import com.welmeto.xsq.activity.wallet.WalletRechargeActivity;
import com.welmeto.xsq.model.PayWay;
import com.welmeto.xsq.model.enums.EnumPayWays;
import com.welmeto.xsq.model.enums.WalletStatus;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class PayWaysAdapter extends BaseAdapter {

    private Context mCtx;
    private LayoutInflater inflater;
    private List<PayWay> datas;

    /**
     * Row-type constants double as indices for the recycler, so they must stay within 0 to
     * getViewTypeCount() minus 1.
     */
    private final int TYPE_WALLET = 0;
    private final int TYPE_OTHER = 1;
    /**
     * Cached by setDatas from the wallet entry; it decides which selection rule setSelectionItem
     * applies.
     */
    private boolean isSufficientBalance;
    private PayWay walletWay;

    public PayWaysAdapter(Context ctx) {
        super();
        this.mCtx = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public PayWay getItem(int position) {
        // No null check here; ListView only calls this while getCount() is above zero, and that
        // needs datas to be non-null.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        PayWay pw = getItem(position);
        // An item is a wallet row only when its pay type maps to EnumPayWays.WALLET; any other or
        // unknown type falls to TYPE_OTHER.
        return EnumPayWays.WALLET == EnumPayWays.obtainEnumPayWays(pw.getPayType()) ? TYPE_WALLET : TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, or recycled views
        // would be handed to the wrong layout.
        return 2;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        // ListView only hands back a recycled view of the same type, so the tag is cast to the
        // holder class for that type.
        switch (getItemViewType(position)) {
            case TYPE_WALLET: {
                WalletVHolder vh;
                if (cv != null) {
                    vh = (WalletVHolder) cv.getTag();
                } else {
                    cv = inflater.inflate(R.layout.item_payway_wallet, null);
                    vh = new WalletVHolder(cv);
                    cv.setTag(vh);
                }
                vh.bindData(position);
            }
            break;
            default: {
                OtherVHolder vh;
                if (cv != null) {
                    vh = (OtherVHolder) cv.getTag();
                } else {
                    cv = inflater.inflate(R.layout.item_payway_other, null);
                    vh = new OtherVHolder(cv);
                    cv.setTag(vh);
                }
                vh.bindData(position);
            }
            break;
        }
        return cv;
    }

    /**
     * Returns false when no wallet entry has been seen by setDatas.
     */
    public boolean isWalletWayChecked() {
        return walletWay != null ? walletWay.isChecked : false;
    }

    /**
     * The wallet fields are only overwritten when a wallet entry is found. With a null list, or a
     * list without a wallet, the previous walletWay and balance flag stay in place. The loop stops
     * at the first wallet entry.
     */
    public void setDatas(List<PayWay> datas) {
        if (datas != null) {
            for (PayWay payWay : datas) {
                if (EnumPayWays.WALLET == EnumPayWays.obtainEnumPayWays(payWay.getPayType())) {
                    walletWay = payWay;
                    // Only the exact string "t" counts as sufficient; null or any other value is
                    // treated as insufficient.
                    isSufficientBalance = TextUtils.equals("t", payWay.getIsSufficientBalance());
                    break;
                }
            }
        }
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /** 获得所有选中的支付方式 */
    public List<PayWay> getCheckedList() {
        // Returns null rather than an empty list when no data is set; checked items keep the list
        // order.
        List<PayWay> result = null;
        if (datas != null) {
            result = new ArrayList<>();
            for (PayWay pw : datas) {
                if (pw.isChecked)
                    result.add(pw);
            }
        }

        return result;
    }

    public void setSelectionItem(int position, boolean checked) {
        // Positions at or past the end of the list are ignored.
        if (position < getCount()) {
            PayWay payway = getItem(position);
            // Tapping a non-wallet method: the rule depends on whether the wallet balance alone
            // can pay.
            if (EnumPayWays.WALLET != EnumPayWays.obtainEnumPayWays(payway.getPayType())) {
                //if wallet has no sufficient balance, then only one other pay way can be selected
                if (!isSufficientBalance) {
                    // Insufficient balance: the wallet is skipped, so its state survives. For
                    // example, with [wallet checked, A, B] and B tapped with checked true, the
                    // result is wallet checked, A unchecked and B checked.
                    for (PayWay item : datas) {
                        if (EnumPayWays.WALLET == EnumPayWays.obtainEnumPayWays(item.getPayType())) {
                            continue;
                        }
                        item.isChecked = TextUtils.equals(payway.getPayType(), item.getPayType()) ? checked : false;
                    }
                } else {
                    // Sufficient balance: every item, the wallet included, is reset, and only
                    // items whose pay type equals the tapped one take the new state. Duplicate pay
                    // types all change together.
                    for (PayWay item : datas) {
                        item.isChecked = TextUtils.equals(payway.getPayType(), item.getPayType()) ? checked : false;
                    }
                }
            } else {
                // When the balance is insufficient, the wallet toggles on its own and leaves any
                // other chosen method as it was.
                if (!isSufficientBalance) {
                    payway.isChecked = checked;
                } else {
                    for (PayWay item : datas) {
                        item.isChecked = TextUtils.equals(payway.getPayType(), item.getPayType()) ? checked : false;
                    }
                }
            }

            // Re-running setDatas rescans for the wallet entry and calls notifyDataSetChanged, so
            // the checkboxes redraw.
            setDatas(datas);
        }
    }

    public List<PayWay> getDatas(){
        return datas;
    }

    /**
     * 钱包支付条目
     */
    class WalletVHolder {
        private View line, tipsParent;
        private SimpleDraweeView img1;
        private TextView title, desc, price, isActive;
        private View checked, priceParent;

        public WalletVHolder(View cv) {
            img1 = (SimpleDraweeView) cv.findViewById(R.id.img);
            title = (TextView) cv.findViewById(R.id.title);
            desc = (TextView) cv.findViewById(R.id.tip1);
            price = (TextView) cv.findViewById(R.id.price);
            isActive = (TextView) cv.findViewById(R.id.recharge);
            checked = cv.findViewById(R.id.checked);
            line = cv.findViewById(R.id.line);
            tipsParent = cv.findViewById(R.id.tipsParent);
            priceParent = cv.findViewById(R.id.priceParent);

        }

        /**
         * Fills the shared fields first, then lets the wallet status decide which of the balance,
         * recharge button and checkbox are shown.
         */
        public void bindData(int position) {
            final PayWay payWay = getItem(position);
            int eimgResid = EnumPayWays
                    .obtainEnumPayWays(payWay.getPayType()).resId;
            if (eimgResid != 0)
                img1.setImageURI(Uri.parse("res://www.xsq.com/"
                        + eimgResid));

            title.setText(payWay.getTitle());
            price.setText(payWay.getWalletBalance());
            // The divider is hidden on the last row only.
            if (getCount() - 1 == position) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // Recycled rows may carry a hidden balance or old text from an earlier status, so both
            // are reset before the switch.
            ViewUtils.changeVisibility(priceParent, View.VISIBLE);
            desc.setText("");
            LinearLayout.LayoutParams param;
            switch (WalletStatus.obtainWalletStatus(payWay.getWalletStatus())) {
                //钱包冻结：复选框隐藏，显示冻结状态
                case FREEZE: {
                    ViewUtils.changeVisibility(isActive, View.VISIBLE);
                    ViewUtils.changeVisibility(checked, View.GONE);
                    isActive.setText("冻结");
                    // Clears any click handler left on the reused view by an earlier binding, so
                    // the frozen badge does nothing when tapped.
                    isActive.setOnClickListener(null);
                    isActive.setBackgroundResource(R.drawable.btn_style_5);

                    break;
                }
                //钱包未开通：隐藏余额和复选框，点击进入开通页面
                case UNACTIVATE: {
                    ViewUtils.changeVisibility(isActive, View.VISIBLE);
                    ViewUtils.changeVisibility(checked, View.GONE);
                    isActive.setText("立即开通");
                    desc.setText("暂未开通");


                    ViewUtils.changeVisibility(priceParent, View.GONE);
                    // Zero width with weight 1 lets the tips block take the spare row width that
                    // the hidden balance leaves behind.
                    param = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    tipsParent.setLayoutParams(param);

                    isActive.setBackgroundResource(R.drawable.btn_corners_black);

                    // The trace-engine enter and exit calls bracket the handler body; the real
                    // work is opening the activation screen with the item's bound mobile number.
                    isActive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            OpenWalletActivity.startActivity(mCtx, payWay.getBindMobile(), false);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;
                }
                //钱包正常：余额充足时隐藏充值按钮，不足时显示充值按钮，余额不大于0时隐藏复选框
                case NORMAL: {
                    ViewUtils.changeVisibility(checked, View.VISIBLE);
                    // The checkbox look mirrors isChecked, which setSelectionItem sets.
                    checked.setBackgroundResource(payWay.isChecked ? R.drawable.icon_checkbox_selected_black
                            : R.drawable.icon_checkbox_normal_black);
                    if (TextUtils.equals("t", payWay.getIsSufficientBalance())) {
                        ViewUtils.changeVisibility(isActive, View.GONE);
                    } else {
                        isActive.setText("充值");
                        desc.setText("余额不足");


                        // When compareTo against "0" returns 1, the checkbox stays and the tips
                        // block wraps its content. Any other result hides the checkbox and gives
                        // the tips block the spare width.
                        if (BigDecimalUtils.compareTo(payWay.getWalletBalance(), "0") == 1) {
                            param = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tipsParent.setLayoutParams(param);

                        } else {
                            ViewUtils.changeVisibility(checked, View.GONE);

                            param = new LinearLayout.LayoutParams(
                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            tipsParent.setLayoutParams(param);
                        }

                        isActive.setBackgroundResource(R.drawable.btn_corners_black);
                        isActive.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                // mCtx must be an Activity here; any other Context would throw
                                // ClassCastException when the button is tapped.
                                WalletRechargeActivity.startActivity((Activity) mCtx);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        ViewUtils.changeVisibility(isActive, View.VISIBLE);
                    }
                    break;
                }
                default: {
                    // Statuses outside the three handled ones show neither the action button nor
                    // the checkbox.
                    ViewUtils.changeVisibility(isActive, View.GONE);
                    ViewUtils.changeVisibility(checked, View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * 其他支付方式条目
     */
    class OtherVHolder {
        private SimpleDraweeView img;
        private TextView title, desc;
        private View checked;
        private View line;

        public OtherVHolder(View cv) {
            img = (SimpleDraweeView) cv.findViewById(R.id.img);
            title = (TextView) cv.findViewById(R.id.title);
            checked = cv.findViewById(R.id.checked);
            line = cv.findViewById(R.id.line);
            desc = (TextView) cv.findViewById(R.id.desc);
        }

        /**
         * Sets the icon size first, then the icon, the optional tip text, the title, the divider
         * and the checkbox.
         */
        public void bindData(int position) {

            final PayWay payWay = getItem(position);
            String url = payWay.getLogoUrl();
            setYinLianPay(payWay);
            // A server logo URL takes precedence; without one, the icon bundled for the pay type
            // is used, if any.
            if (TextUtils.isEmpty(url)) {
                int eimgResid = EnumPayWays
                        .obtainEnumPayWays(payWay.getPayType()).resId;
                if (eimgResid != 0)
                    img.setImageURI(Uri.parse("res://www.xsq.com/"
                            + eimgResid));
            } else {
                img.setImageURI(Uri.parse(url+""));
            }
            // Items are matched by icon resource id rather than by enum identity, so any pay type
            // whose enum shares WING's resId gets the tip text.
            if(EnumPayWays.WING.resId==EnumPayWays
                    .obtainEnumPayWays(payWay.getPayType()).resId){
                if(payWay.getTips()!=null&&!payWay.getTips().isEmpty()){
                    desc.setVisibility(View.VISIBLE);
                    if(payWay.getTips().contains("\n")){
                        // Only the part before the first line break is coloured. For example, with
                        // the tips "AB\nCD" the index is 2, so the span covers "AB" and "CD" keeps
                        // the default colour.
                        int index = payWay.getTips().indexOf("\n");

                        SpannableStringBuilder spannable = new SpannableStringBuilder(payWay.getTips());
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                mCtx.getResources().getColor(R.color.color_a01));
                        spannable.setSpan(colorSpan, 0,index,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        desc.setText(spannable);
                    }else{
                        desc.setText(payWay.getTips());
                    }

                }

            }else{
                // Tips are hidden for every type except the WING match.
                desc.setVisibility(View.GONE);
            }
            title.setText(payWay.getTitle());

            if (getCount() - 1 == position) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // The checkbox look mirrors isChecked, which setSelectionItem sets.
            checked.setBackgroundResource(payWay.isChecked ? R.drawable.icon_checkbox_selected_black
                    : R.drawable.icon_checkbox_normal_black);
        }
        //银联云闪付的图标使用不同的尺寸
        private void setYinLianPay(PayWay payWay) {
            // Changes the view's existing layout params and sets them back, so the new size
            // triggers a layout pass.
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            // Pay type "42" gets a wide, short box; all others get a square one. getPayType() must
            // not be null here, because equals is called on it.
            if(payWay.getPayType().equals("42")){
                lp.width = (int)getPx(R.dimen.dp76);
                lp.height = (int)getPx(R.dimen.dp19);
            }else{
                lp.width = (int)getPx(R.dimen.dp32);
                lp.height = (int)getPx(R.dimen.dp32);
            }
            img.setLayoutParams(lp);
        }
    }

    /**
     * With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the result is simply
     * the dimension's pixel size truncated to an int. For example, 76.5 px becomes 76.
     */
    private float getPx(int dpId){
        return  (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX ,
                mCtx.getResources().getDimension(dpId),
                mCtx.getResources().getDisplayMetrics()) ;
    }
}
