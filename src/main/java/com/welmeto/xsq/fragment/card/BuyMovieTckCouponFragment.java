/*
 * Supplies BaseBuyCouponFragment with coupon requests to the movie API. The code check sends only
 * the card code, and the list request sends only the coupon type and the paging values, with no
 * order, ticket or quantity fields.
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

public class BuyMovieTckCouponFragment extends BaseBuyCouponFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Call<BaseModel<CardModel>> getCheckCardIsPayCall(String cardSn) {
        // Unlike BuyTckCouponFragment, no orderId is sent with the code check.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cardSn", cardSn);
        return Request.getInstance().getMovieApi().checkCardIsPay(params);
    }

    @Override
    protected Call<BaseModel<List<CardModel>>> getBuyCouponCardsCall(int pageNum, int rowNum) {
        // Page number and row count are sent as strings, the same way as in the other coupon
        // lists.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cardType", EnumCard.COUPON.getCode());
        params.put("pageNum", "" + pageNum);
        params.put("rowNum", "" + rowNum);
        return Request.getInstance().getMovieApi().getBuyMemberCards(params);
    }

    @Override
    protected int getBuyMemberCardsApiEnum() {
        return 0;
    }

    @Override
    protected int getCheckCardIsPayApiEnum() {
        return 0;
    }
}
