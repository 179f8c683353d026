/*
 * Card-selection dialog for movie tickets. Pages 0 and 1 hold the movie coupon fragment and the
 * movie cultural-card fragment, and each is given the current BuySelectedCard under the key
 * "data". The tabs are labelled coupon, movie card and activity. Neither page shows a tip line,
 * because both tip methods return null.
 */
package com.welmeto.xsq.widget.dialog.card;

import android.os.Bundle;

import com.welmeto.xsq.fragment.card.BaseBuyCouponFragment;
import com.welmeto.xsq.fragment.card.BaseBuyCulturalCardFragment;
import com.welmeto.xsq.fragment.card.BuyMovieTckCouponFragment;
import com.welmeto.xsq.fragment.card.BuyMovieTckCulturalCardFragment;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.model.enums.EnumCard;

/**
 * 最底部有固定标题 和 选择标签 的弹框
 */
public class BuyMovieTckSelectedCardDialogFragment extends SelectedCardDialogFragment {


    @Override
    protected BaseBuyCouponFragment getBuyCouponFragment(BuySelectedCard selectedCard) {
        Bundle b = new Bundle();
        b.putSerializable("data", selectedCard);
        // A new fragment is made on each call, with the choice passed through its arguments rather
        // than through a setter.
        BaseBuyCouponFragment fragment = new BuyMovieTckCouponFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected BaseBuyCulturalCardFragment getBuyCulturalCardFragment(BuySelectedCard selectedCard) {
        Bundle b = new Bundle();
        b.putSerializable("data", selectedCard);
        BaseBuyCulturalCardFragment fragment = new BuyMovieTckCulturalCardFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected String[] initTitles() {
        return  new String[]{EnumCard.COUPON.getName(), "电影卡", "活动"};
    }

    @Override
    protected String selectCulturalCardTips() {
        // Returning null clears the tip text while this page is shown.
        return null;
    }

    @Override
    protected String selectCouponTips() {
        return null;
    }
}
