/*
 * Builds the discount bar on a payment screen from an inflated layout. It wires three rows
 * (coupon, card, activity) to open a SelectedCardDialogFragment, supplied by the subclass, at page
 * 0, 1 or 2. The dialog's pick is passed to the OnSelectDiscountListener. changeDot shows markers
 * on the coupon and card rows, and tapping a row hides its marker. setOnSelectDiscountListener
 * must be called before any row is tapped.
 */
package com.welmeto.xsq.utils.pay;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.fragment.card.OnSelectedListener;
import com.welmeto.xsq.model.buy.IsHaveUseCard;
import com.welmeto.xsq.widget.dialog.card.SelectedCardDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class PaySelectDisciuntBarHolder implements View.OnClickListener, OnSelectedListener {
    /**
     * Used without a null check in selectedDiscount and onSelected.
     */
    private OnSelectDiscountListener mListener;
    private View rootView;
    private View cardDot;
    private View couponDot;
    private View useCard;
    private View useCoupon;
    private View useActivity;
    /**
     * Public, so owners can set the tip text directly.
     */
    public TextView couponTip;
    private TextView discount;
    private TextView discountTitle;
    private FragmentActivity mActivity;

    public PaySelectDisciuntBarHolder(FragmentActivity acivity) {
        mActivity = acivity;
        // initView runs first because initListener needs its views. It also calls
        // getTwoPostitonTitle before a subclass constructor body runs, so overrides must not rely
        // on subclass fields.
        initView();
        initListener();
    }

    public void setOnSelectDiscountListener(OnSelectDiscountListener listener) {
        mListener = listener;
    }

    public void initView() {
        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller must add getView() to its own container.
        rootView = mInflater.inflate(R.layout.layout_pay_select_discount_bar, null);
        rootView.setVisibility(View.VISIBLE);
        TextView tvDiscount2 = (TextView) findViewById(R.id.tv_title_2);
        tvDiscount2.setText(getTwoPostitonTitle());

        couponTip = (TextView) findViewById(R.id.tv_coupon_tip);
        useCoupon = findViewById(R.id.app_ll_rl1);
        useCard = findViewById(R.id.app_ll_rl2);
        useActivity = findViewById(R.id.app_ll_rl3);
        cardDot = findViewById(R.id.app_llr2_dot);
        couponDot = findViewById(R.id.app_llr1_dot);
        discountTitle = (TextView) findViewById(R.id.app_tv_discountTitle);
        discount = (TextView) findViewById(R.id.app_tv_discount);
    }

    private void initListener() {
        useCard.setOnClickListener(this);
        useCoupon.setOnClickListener(this);
        useActivity.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Searches only inside rootView, so it works only after initView has inflated it.
     */
    private View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * The card marker follows isCulturalCard and the coupon marker follows isCoupon; isHaveUseCard
     * must not be null.
     */
    public void changeDot(IsHaveUseCard isHaveUseCard) {

        ViewUtils.changeVisibility(cardDot, isHaveUseCard.isCulturalCard() ? View.VISIBLE : View.GONE);

        ViewUtils.changeVisibility(couponDot, isHaveUseCard.isCoupon() ? View.VISIBLE : View.GONE);

    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);
        // Views are compared by identity. The card row hides its marker and opens page 1, the
        // coupon row opens page 0, and the activity row, which has no marker, opens page 2.
        if (view == useCard) {
            ViewUtils.changeVisibility(cardDot, View.GONE);
            selectedDiscount(1);
        } else if (view == useCoupon) {
            ViewUtils.changeVisibility(couponDot, View.GONE);
            selectedDiscount(0);
        } else if (view == useActivity) {
            selectedDiscount(2);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Passes the listener's current selection into the dialog and sets this holder as its
     * OnSelectedListener, so the pick comes back through onSelected.
     */
    private void selectedDiscount(int page) {
        BuySelectedCard mBuySelectedCard = mListener.getBuySelectedCard();
        SelectedCardDialogFragment scpw = getSelectedCardDialogFragment();
        scpw.setCurrentItem(page);
        scpw.setBuySelectedCard(mBuySelectedCard);
        scpw.setOnSelectedListener(this);
        scpw.show(mActivity.getSupportFragmentManager());
    }

    @Override
    public void onSelected(BuySelectedCard buySelectedCard) {
        mListener.onSelect(buySelectedCard);
    }

    /**
     * Subclasses may override this to relabel the second row.
     */
    protected String getTwoPostitonTitle() {
        return "文化卡";
    }

    /**
     * Called on every row tap to get the dialog to show.
     */
    protected abstract SelectedCardDialogFragment getSelectedCardDialogFragment();

    public interface OnSelectDiscountListener {
        /**
         * 选定卡券
         */
        void onSelect(BuySelectedCard buySelectedCard);


        /**
         * 获取所选定的卡券
         */
        BuySelectedCard getBuySelectedCard();
    }


}
