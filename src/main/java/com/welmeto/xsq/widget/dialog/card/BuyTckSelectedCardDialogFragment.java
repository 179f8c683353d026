/*
 * Card-selection dialog for ticket orders. Pages 0 and 1 hold the ticket coupon fragment and the
 * cultural-card fragment, and each receives the current BuySelectedCard under the key "data". The
 * first two tab titles come from the enum names, and a third tab is for activities. Unlike the
 * movie variant, both pages show a tip line under the tabs.
 */
package com.welmeto.xsq.widget.dialog.card;

import android.os.Bundle;

import com.welmeto.xsq.fragment.card.BaseBuyCouponFragment;
import com.welmeto.xsq.fragment.card.BaseBuyCulturalCardFragment;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.fragment.card.BuyTckCouponFragment;
import com.welmeto.xsq.fragment.card.BuyTckCulturalCardFragment;
import com.welmeto.xsq.model.enums.EnumCard;

/**
 * 最底部有固定标题 和 选择标签 的弹框
 */
public class BuyTckSelectedCardDialogFragment extends SelectedCardDialogFragment {


    @Override
    protected BaseBuyCouponFragment getBuyCouponFragment(BuySelectedCard selectedCard) {
        Bundle b = new Bundle();
        b.putSerializable("data", selectedCard);
        BaseBuyCouponFragment fragment = new BuyTckCouponFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected BaseBuyCulturalCardFragment getBuyCulturalCardFragment(BuySelectedCard selectedCard) {
        Bundle b = new Bundle();
        b.putSerializable("data", selectedCard);
        BaseBuyCulturalCardFragment fragment = new BuyTckCulturalCardFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected String[] initTitles() {
        return  new String[]{EnumCard.COUPON.getName(), EnumCard.CULTURAL_CARD.getName(), "活动"};
    }

    @Override
    protected String selectCulturalCardTips() {
        // Shown while page 1 is active. It states that one order can use at most ten cultural
        // cards at a time.
        return "每笔订单最多同时使用10张文化卡，部分文化卡不可叠加使用";
    }

    @Override
    protected String selectCouponTips() {
        // Shown while page 0 is active. It states that coupons cannot offset freight.
        return "优惠券不可抵扣运费";
    }
}
