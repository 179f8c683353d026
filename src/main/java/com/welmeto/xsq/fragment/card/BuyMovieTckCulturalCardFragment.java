/*
 * Movie-ticket version of the cultural card list. It gives the base class its own layout and the
 * movie card title, and calls hideAddLayout once the base view has been built.
 */
package com.welmeto.xsq.fragment.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.card.CardModel;

import java.util.List;

import retrofit2.Call;

public class BuyMovieTckCulturalCardFragment extends BaseBuyCulturalCardFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_my_card_page;
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base builds the view first; hideAddLayout is called only after that, on the finished
        // view.
        View v = super.onCreateRootView(inflater, container, savedInstanceState);
        hideAddLayout();
        return v;
    }

    @Override
    protected Call<BaseModel<List<CardModel>>> getBuyCulturalCardCall(int page, int row) {
        return null;
    }

    @Override
    protected Call<BaseModel> getAddCardCall(String cardValidDate) {
        return null;
    }

    @Override
    protected int getBuyCulturalCardApiEnum() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return "电影卡";
    }
}
