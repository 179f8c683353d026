/*
 * Supplies the cultural-card specifics to the inherited buy-card fragment. It builds the paged
 * getBuyMemberCards request filtered by cultural card type and the current order, the add-card
 * request, a title and a layout.
 */
package com.welmeto.xsq.fragment.card;

import android.support.v4.util.ArrayMap;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCard;

import java.util.List;

import retrofit2.Call;

public class BuyTckCulturalCardFragment extends BaseBuyCulturalCardFragment {

    @Override
    protected Call<BaseModel<List<CardModel>>> getBuyCulturalCardCall(int pageNum, int rowNum) {
        // Page values go out as strings. buySelectedCard is inherited and must be non-null here,
        // since its orderId is read directly.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("cardType", EnumCard.CULTURAL_CARD.getCode());
        map.put("pageNum", "" + pageNum);
        map.put("rowNum", "" + rowNum);
        map.put("orderId", buySelectedCard.orderId);
        return Request.getInstance().getApi().getBuyMemberCards(map);
    }

    @Override
    protected Call<BaseModel> getAddCardCall(String cardId) {
        return Request.getInstance().getApi().addCard(cardId);
    }

    @Override
    protected int getBuyCulturalCardApiEnum() {
        return 42;
    }

    @Override
    protected String getTitle() {
        return "文化卡";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_card_page2;
    }
}
