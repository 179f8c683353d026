/*
 * Supplies BaseBuyCouponFragment with coupon requests to the main API. Both the code check and the
 * coupon list carry buySelectedCard.orderId, tying them to the order.
 */
package com.welmeto.xsq.fragment.card;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCard;

import java.util.List;

import retrofit2.Call;

public class BuyTckCouponFragment extends BaseBuyCouponFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Call<BaseModel<CardModel>> getCheckCardIsPayCall(String cardSn) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cardSn", cardSn);
        // Reads the inherited buySelectedCard, so that field must already be set when a code is
        // checked.
        params.put("orderId", buySelectedCard.orderId);
        return Request.getInstance().getApi().checkCardIsPay(params);
    }

    @Override
    protected Call<BaseModel<List<CardModel>>> getBuyCouponCardsCall(int pageNum, int rowNum) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cardType", EnumCard.COUPON.getCode());
        params.put("pageNum", "" + pageNum);
        params.put("rowNum", "" + rowNum);
        // The order id is sent alongside the coupon type and the paging values.
        params.put("orderId", buySelectedCard.orderId);
        return Request.getInstance().getApi().getBuyMemberCards(params);
    }

    @Override
    protected int getBuyMemberCardsApiEnum() {
        // The same values BuyCouponFragment passes for its list request (42) and its code check
        // (41).
        return 42;
    }

    @Override
    protected int getCheckCardIsPayApiEnum() {
        return 41;
    }
}
