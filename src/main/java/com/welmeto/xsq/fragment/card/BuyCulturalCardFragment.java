/*
 * Lists the cultural cards a user can apply to a ticket purchase. It pages through them in the
 * same way as the coupon list and exposes the adapter's selection through getSelected, getcardAmt
 * and isRadio for the host to read. Picking a card does not finish the Activity. The extra button
 * opens the add-card screen for the cultural card type. Any earlier cultural card choice in the
 * BuySelectedCard argument is restored into the adapter, including the radio flag and the amount.
 */
package com.welmeto.xsq.fragment.card;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.card.CulturalCardAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import retrofit2.Call;

/**
 * 购买票夹卡
 * 文化卡
 */
public class BuyCulturalCardFragment extends LazyLoadBaseFragment {

    private int pageNum = 1;
    private int rowNum = 8;
    private XsqRefreshListView xsqRefreshListView;
    private CulturalCardAdapter adapter;
    private StatusView statusView;
    private String ticketsId;
    private String quantity;
    private Button btn;
    private BuySelectedCard buySelectedCard;
    /**
     * Used as the request parameter names for the ticket id and the quantity in getData.
     */
    public static final String TICKETS_ID_KEY = "ticketsId";
    public static final String QUANTITY_KEY = "quantity";
    public static final String CARDS_KEY = "cards";

    @Override
    protected void lazyLoad() {
        statusView.load();
        upData();
    }

    @Override
    public void upData() {
        // Going back to page 1 with isLoadMore false makes a successful response replace the list.
        pageNum = 1;
        getData(false);
    }

    /**
     * The three getters below just pass the adapter's values through, so they need
     * onCreateRootView to have built the adapter first.
     */
    public String getSelected() {
        return adapter.getSelected();
    }

    public String getcardAmt() {
        return adapter.getCardAmt();
    }

    public String isRadio() {
        return adapter.isRadio();
    }


    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_card_page, null);
        xsqRefreshListView = (XsqRefreshListView) v.findViewById(R.id.xsqRefresh);
        xsqRefreshListView.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                upData();
            }

            @Override
            public void onLoadMore(AbsListView view) {
                // The page is advanced before the request and lowered again in onFailed if the
                // request fails.
                pageNum++;
                getData(true);
            }
        });

        ListView listView = xsqRefreshListView.getListView();
        statusView = (StatusView) v.findViewById(R.id.statusView);
        v.findViewById(R.id.textView2).setVisibility(View.VISIBLE);

        btn = (Button) v.findViewById(R.id.btn);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Opens the add-card screen with the cultural card type code.
                GotoManger.getInstance().GotoAddCardActivity(getActivity(), EnumCard.CULTURAL_CARD.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        adapter = new CulturalCardAdapter(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-null bundle is expected to hold a BuySelectedCard under "data"; the ticket id
            // and quantity are then sent with every page request.
            buySelectedCard = (BuySelectedCard) bundle.getSerializable("data");
            ticketsId = buySelectedCard.ticketsId;
            quantity = buySelectedCard.quantity;
            // The earlier selection is restored only if it was a cultural card, passing the ids,
            // card numbers, radio flag and amount to the adapter.
            if (EnumCard.CULTURAL_CARD.getCode().equals(buySelectedCard.selectedCardType)) {
                adapter.setSelectedList(buySelectedCard.cards, buySelectedCard.cardSns, buySelectedCard.isRadio, buySelectedCard.cardAmt);
            }
        }


        adapter.setPattern(2);
        listView.setAdapter(adapter);
        return v;
    }


    /**
     * Same paging flow as the coupon list, except the card type is cultural card: a refresh
     * replaces the list, a load-more appends to it, and both end by closing the indicator and
     * updating the empty view.
     */
    private synchronized void getData(final boolean isLoadMore) {

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cardType", EnumCard.CULTURAL_CARD.getCode());
        params.put("pageNum", "" + pageNum);
        params.put("rowNum", "" + rowNum);
        params.put(TICKETS_ID_KEY, ticketsId);
        params.put(QUANTITY_KEY, quantity);
        Call<BaseModel<List<CardModel>>> call = Request.getInstance().getApi().getBuyMemberCards(params);
        Request.getInstance().request(42, call, new LoadingCallback<BaseModel<List<CardModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<CardModel>> response) {
                if (!isLoadMore) {
                    adapter.clear();
                }
                final List<CardModel> cardModels = response.getData();
                adapter.addItems(cardModels);
                adapter.notifyDataSetChanged();
                // With rowNum 8, a page of 8 keeps load-more on, while a shorter page or a null
                // list turns it off.
                xsqRefreshListView.setCanLoadMore(!(cardModels == null || cardModels.size() < rowNum));
                xsqRefreshListView.close();
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_BUY_MEMBER_CARdDS", t.getRawMessage());
                // A failed load-more rolls the page back so the next scroll asks for it again; a
                // failed refresh turns load-more off.
                if (isLoadMore) {
                    pageNum--;
                } else {
                    xsqRefreshListView.setCanLoadMore(false);
                }
                // The code is compared as a string; 201 turns load-more off in both modes.
                if ("201".equals("" + t.getCode())) {
                    xsqRefreshListView.setCanLoadMore(false);

                }
                xsqRefreshListView.close();
                status();
            }
        });
    }

    private void status() {
        // Shows the no-cultural-cards state whenever the adapter is empty, including after a
        // failed first load.
        if (adapter.getCount() == 0) {
            statusView.error("暂无文化卡", R.drawable.ico_noyouhui);
        } else {
            statusView.hide();
        }
    }
}
