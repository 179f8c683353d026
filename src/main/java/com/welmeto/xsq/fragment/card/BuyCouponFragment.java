/*
 * Lists the coupons a user can apply to a ticket purchase, loading them a page at a time, and lets
 * the user either tick one in the list or type a coupon code for the server to check. The
 * arguments carry a BuySelectedCard with the ticket id, quantity, order id and any earlier choice,
 * which is used to seed either the adapter or the typed-code state. The button's label doubles as
 * the mode flag. When it shows the cancel label, inputCard holds the checked code and
 * getSelected/getcardAmt read from it; otherwise they read the adapter. Picking a list item or
 * passing the code check sets the Activity result and finishes the Activity.
 */
package com.welmeto.xsq.fragment.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.card.CouponAdapter;
import com.welmeto.xsq.widget.edit.EditView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import retrofit2.Call;

/**
 * 优惠券
 */
@NBSInstrumented
public class BuyCouponFragment extends LazyLoadBaseFragment {


    /**
     * Page to request, starting at 1: onLoadMore raises it before the request, upData resets it to
     * 1, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server; a page shorter than this turns load-more off.
     */
    private int rowNum = 8;
    private XsqRefreshListView xsqRefreshListView;
    private CouponAdapter adapter;
    private StatusView statusView;
    private EditView editView;
    private TextView btn;
    private String ticketsId;
    private String quantity;
    /**
     * Both labels are compared with btn's text to tell which mode the typed code is in, so the
     * text set on btn must match these strings exactly.
     */
    private String useStr = "使用";
    private String cancelUseStr = "取消使用";
    /**
     * Card from a passed code check, or rebuilt from the arguments; set back to null on any edit
     * of the code field and when a list item is picked.
     */
    private CardModel inputCard;
    private BuySelectedCard buySelectedCard;

    @Override
    protected void lazyLoad() {
        // Shows the loading state before the first page request.
        statusView.load();
        upData();
    }

    @Override
    public void upData() {
        // Going back to page 1 with isLoadMore false makes the success handler clear the adapter
        // instead of appending.
        pageNum = 1;
        getData(false);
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
                // The page is advanced before the request; onFailed lowers it again if the request
                // fails.
                pageNum++;
                getData(true);
            }
        });

        ListView listView = xsqRefreshListView.getListView();
        statusView = (StatusView) v.findViewById(R.id.statusView);
        // Shows the code-entry row, which the shared layout also holds for BuyCulturalCardFragment
        // where it stays as is.
        v.findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
        btn = (TextView) v.findViewById(R.id.textView1);

        editView = (EditView) v.findViewById(R.id.editView1);

        adapter = new CouponAdapter(getActivity());
        adapter.setPattern(2);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-null bundle is expected to hold a BuySelectedCard under "data"; its fields are
            // read straight away.
            buySelectedCard = (BuySelectedCard) bundle.getSerializable("data");
            ticketsId = buySelectedCard.ticketsId;
            quantity = buySelectedCard.quantity;
            // An earlier choice is restored only if it was a coupon; if it was a cultural card,
            // the list starts with nothing selected.
            if (EnumCard.COUPON.getCode().equals(buySelectedCard.selectedCardType)) {
                String cards = buySelectedCard.cards;
                String cardSns = buySelectedCard.cardSns;
                String inputCardSn = buySelectedCard.inputCardSn;
                // An empty inputCardSn means the earlier coupon came from the list; otherwise a
                // card is rebuilt from cards, the code and cardAmt, in cancel mode.
                if (TextUtils.isEmpty(inputCardSn)) {
                    adapter.setSelectedList(cards, cardSns);
                } else {
                    inputCard = new CardModel();
                    inputCard.setCardId(cards);
                    inputCard.setCardSn(inputCardSn);
                    inputCard.setCardAmt(buySelectedCard.cardAmt);
                    btn.setText(cancelUseStr);
                    // The text watcher is added further down, so this setText does not reset the
                    // button or clear inputCard.
                    editView.setText(inputCardSn);
                }
            }
        }

        adapter.setOnSelectedListener(new CouponAdapter.OnSelectedListener() {
            @Override
            public void onSelected(CardModel cardModel, boolean isSinger) {
                // Only single-select events drop the typed code and return a result; other
                // selection events are ignored here.
                if (isSinger) {
                    btn.setText(useStr);
                    // Clearing the text also fires the watcher, which sets the use label and
                    // clears inputCard again.
                    editView.setText(null);
                    inputCard = null;
                    BuyCouponFragment.this.onSelected(cardModel.getCardId(),cardModel.getCardAmt(),null);
                }
            }
        });
        listView.setAdapter(adapter);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The button's current label picks the action: check the typed code, or drop the
                // checked one.
                if (useStr.equals(btn.getText().toString())) {
                    useInputSn();
                } else if (cancelUseStr.equals(btn.getText().toString())) {
                    btn.setText(useStr);
                    // The watcher also clears inputCard; no result is set, so the Activity stays
                    // open.
                    editView.setText(null);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the field in code, drops the checked card, so a
                // code that was changed after it passed the check is never returned.
                btn.setText(useStr);
                inputCard = null;
            }
        });

        return v;
    }

    /**
     * An empty field shows a toast and sends nothing. Otherwise the code and the order id go to
     * the server with a loading callback. On success the checked card replaces any list choice and
     * is returned as the result.
     */
    private void useInputSn() {
        if (TextUtils.isEmpty(editView.getText())) {
            useInputSnFailed("请输入优惠券码");
        } else {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("cardSn", editView.getText());
            params.put("orderId", buySelectedCard.orderId);
            Call<BaseModel<CardModel>> call = Request.getInstance().getApi().checkCardIsPay(params);
            Request.getInstance().request(41, call, new LoadingCallback<BaseModel<CardModel>>(getActivity(), true) {
                @Override
                public void onSuccess(BaseModel<CardModel> response) {

                    // Setting the label does not change the edit text, so inputCard, set below, is
                    // not cleared by the watcher.
                    btn.setText(cancelUseStr);
                    // The list choice is cleared so that the checked code is the only selection.
                    adapter.clearSelectedList();
                    adapter.notifyDataSetChanged();
                    inputCard = response.getData();
                    CardModel cardModel = response.getData();
                    onSelected(cardModel.getCardId(), cardModel.getCardAmt(), cardModel.getCardSn());
                }

                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.CHECK_CARD_IS_PAY", t.getRawMessage());
                    useInputSnFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * An empty message falls back to a generic network-failure text.
     */
    private void useInputSnFailed(String msg) {
        ToastUtils.toast(TextUtils.isEmpty(msg) ? "网络请求失败" : msg);
    }

    /**
     * On success the page replaces the list (refresh) or is appended to it (load-more). On failure
     * a load-more rolls the page number back, and a refresh turns load-more off. Both paths end by
     * closing the refresh indicator and updating the empty view.
     */
    private synchronized void getData(final boolean isLoadMore) {

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cardType", EnumCard.COUPON.getCode());
        params.put("pageNum", "" + pageNum);
        params.put("rowNum", "" + rowNum);
        params.put("ticketsId", ticketsId);
        params.put("quantity", quantity);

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
                // With rowNum 8, a page of 8 keeps load-more on; a page of 5 or a null list turns
                // it off.
                xsqRefreshListView.setCanLoadMore(!(cardModels == null || cardModels.size() < rowNum));
                xsqRefreshListView.close();
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_BUY_MEMBER_CARdDS", t.getRawMessage());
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
        // Shows the no-coupons state whenever the adapter is empty, including after a failed first
        // load.
        if (adapter.getCount() == 0) {
            statusView.error("暂无优惠券", R.drawable.ico_noyouhui);
        } else {
            statusView.hide();
        }
    }

    /**
     * In cancel mode returns the checked card's id, or "" if there is none; otherwise returns the
     * adapter's selection.
     */
    public String getSelected() {
        String cards = "";
        if (cancelUseStr.equals(btn.getText())) {
            if (inputCard != null) {
                cards = inputCard.getCardId();
            }
        } else {
            cards = adapter.getSelected();
        }
        return cards;
    }

    /**
     * Starts at "0", which is returned in cancel mode when no checked card is held; otherwise the
     * adapter's amount is used.
     */
    public String getcardAmt() {
        String cardAmt = "0";
        if (cancelUseStr.equals(btn.getText())) {
            if (inputCard != null) {
                cardAmt = inputCard.getCardAmt();
            }
        } else {
            cardAmt = adapter.getCardAmt();
        }
        return cardAmt;
    }

    /**
     * Depends only on inputCard, not on the button label; null when no code has been checked or
     * restored.
     */
    public String getInputCardSn() {
        String cardSn = null;
        if (inputCard != null) {
            cardSn = inputCard.getCardSn();
        }
        return cardSn;
    }

    /**
     * 把选中的卡作为结果返回并关闭界面
     *
     * @param cards
     * @param cardAmt
     * @param inputCardSn
     */
    private void onSelected(String cards, String cardAmt, String inputCardSn) {
        // A non-empty id builds a full coupon result carrying the ticket details from the
        // arguments. An empty id sends an empty BuySelectedCard, which clears the choice. Both
        // paths use the "cards" extra and finish the Activity.
        if (!TextUtils.isEmpty(cards)) {
            Intent data = new Intent();
            BuySelectedCard buyS = new BuySelectedCard();
            buyS.cards = cards;
            buyS.cardAmt = cardAmt;
            buyS.inputCardSn = inputCardSn;
            buyS.selectedCardType = EnumCard.COUPON.getCode();
            // Quantity and ticket id come from the arguments, so buySelectedCard must have been
            // set in onCreateRootView.
            buyS.quantity = buySelectedCard.quantity;
            buyS.ticketsId = buySelectedCard.ticketsId;
            data.putExtra("cards", buyS);
            getActivity().setResult(Activity.RESULT_OK, data);

            // Logs the result as JSON for tracing.
            Gson gson = new Gson();
            IyouLog.i("lw", "MyFinish: 优惠券 " + NBSGsonInstrumentation.toJson(gson, buyS, BuySelectedCard.class));

        } else {
            Intent data = new Intent();
            BuySelectedCard buyS = new BuySelectedCard();
            data.putExtra("cards", buyS);
            getActivity().setResult(Activity.RESULT_OK, data);


            Gson gson = new Gson();
            IyouLog.i("lw", "MyFinish: 优惠券 " + NBSGsonInstrumentation.toJson(gson, buyS, BuySelectedCard.class));
        }
        getActivity().finish();
    }
}
