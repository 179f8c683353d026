/*
 * Lets the user pick one coupon for an order, either from a list fetched from the server or by
 * typing a coupon code that the server must accept first. A BuySelectedCard passed in the
 * arguments restores the earlier choice. Each new choice goes to the OnSelectedListener as a fresh
 * BuySelectedCard that keeps the order id. The text on erbl's button decides which source is
 * active: while it shows the cancel-use text, the getters read the typed code's inputCard;
 * otherwise they read the adapter's selection. Subclasses supply the Retrofit calls and the API
 * ids handed to Request for the list and for the code check.
 */
package com.welmeto.xsq.fragment.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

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
import com.welmeto.xsq.widget.edit.EditRightButtonLayout;

import java.util.List;

import retrofit2.Call;

public abstract class BaseBuyCouponFragment extends LazyLoadBaseFragment implements XsqRefreshListView.OnRefreshListener {

    private XsqRefreshListView xsqRefreshListView;
    /**
     * Holds the next page to request. After a non-empty page 1 it becomes 2, and onLoadMore then
     * asks for page 2.
     */
    private int pageNum = 1;// 当前页
    private int rowNum = 10000;// 每页数量

    private CouponAdapter adapter;
    private StatusView statusView;
    private OnSelectedListener mOnSelectedListener;
    private EditRightButtonLayout erbl;

    /**
     * Card of the typed code, set after a successful check or rebuilt from the arguments. It is
     * cleared when a list card is checked or when the field text changes.
     */
    private CardModel inputCard;

    // 按钮文字同时标记输入码的使用状态
    private String useStr = "使用";
    private String cancelUseStr = "取消使用";

    private String oldData = "-1";
    private String ticketsId;
    private String quantity;//订单数量

    /**
     * Earlier choice read from the "data" argument; onSelected and clearSelected take its orderId.
     */
    protected BuySelectedCard buySelectedCard;

    @Override
    protected void lazyLoad() {
        statusView.load();
        upData();
    }

    @Override
    public void upData() {
        // Always starts from page 1, so a successful result replaces the list instead of appending
        // to it.
        getData(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onCreateRootView runs, so the restore step there can use it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            buySelectedCard = (BuySelectedCard) bundle.getSerializable("data");
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_card_page2, null);
        xsqRefreshListView = (XsqRefreshListView) v.findViewById(R.id.xsqRefresh);
        xsqRefreshListView.setOnRefreshListener(this);
        xsqRefreshListView.setCanLoadMore(false);

        ListView listView = xsqRefreshListView.getListView();
        statusView = (StatusView) v.findViewById(R.id.statusView);

        erbl = (EditRightButtonLayout) v.findViewById(R.id.fmcp2_lrl_erbl);
        erbl.setVisibility(View.VISIBLE);

        adapter = new CouponAdapter(getActivity(), 1);
        adapter.setPattern(2);

        // Restores the earlier choice only when it was a coupon. A saved inputCardSn means a typed
        // code was used, so it is rebuilt as inputCard with the cancel-use button text; otherwise
        // the saved ids and codes preselect list items.
        if (buySelectedCard != null) {
            oldData = new Gson().toJson(buySelectedCard);
            ticketsId = buySelectedCard.ticketsId;
            quantity = buySelectedCard.quantity;
            if (EnumCard.COUPON.getCode().equals(buySelectedCard.selectedCardType)) {

                String cards = buySelectedCard.cards;
                String cardSns = buySelectedCard.cardSns;
                String inputCardSn = buySelectedCard.inputCardSn;

                if (TextUtils.isEmpty(inputCardSn)) {
                    adapter.setSelectedList(cards, cardSns);
                } else {
                    inputCard = new CardModel();
                    inputCard.setCardId(cards);
                    inputCard.setCardSn(inputCardSn);
                    inputCard.setCardAmt(buySelectedCard.cardAmt);
                    erbl.setBtnText(cancelUseStr);
                    erbl.setText(inputCardSn);
                }
            }
        }

        // Checking a list card drops any typed code and reports the card with a null inputCardSn;
        // unchecking reports nothing.
        adapter.setOnSelectedListener(new CouponAdapter.OnSelectedListener() {
            @Override
            public void onSelected(CardModel cardModel, boolean isChecked) {
                if (isChecked) {
                    erbl.setBtnText(useStr);
                    erbl.setText(null);
                    inputCard = null;
                    BaseBuyCouponFragment.this.onSelected(cardModel.getCardId(), cardModel.getCardSn(), cardModel.getCardAmt(), null);

                }
            }
        });

        listView.setAdapter(adapter);

        // The button's current text picks the action: the use text starts a server check, and the
        // cancel-use text resets the button and empties the field.
        erbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useStr.equals(erbl.getRBtnText())) {//异步，判断该sn能否使用
                    useInputSn();

                } else if (cancelUseStr.equals(erbl.getRBtnText())) {
                    erbl.setBtnText(useStr);
                    erbl.setText(null);
                }
            }
        });

        // Added after the restore above, so setting the restored code there does not trigger this
        // reset.
        erbl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit invalidates the checked code: the button returns to the use text, so
                // getSelected falls back to the adapter.
                erbl.setBtnText(useStr);
                inputCard = null;
            }
        });

        return v;
    }

    /**
     * An empty field gives a prompt toast and sends no request; otherwise the typed code goes to
     * the subclass's check call.
     */
    private void useInputSn() {
        if (TextUtils.isEmpty(erbl.getText())) {
            useInputSnFailed("请输入优惠券码");
        } else {
            Call<BaseModel<CardModel>> call = getCheckCardIsPayCall(erbl.getText());
            Request.getInstance().request(getCheckCardIsPayApiEnum(), call, new LoadingCallback<BaseModel<CardModel>>(getActivity(), true) {
                @Override
                public void onSuccess(BaseModel<CardModel> response) {
                    // The list selection is cleared so only the accepted code counts. Its sn is
                    // reported both as the card sn and as inputCardSn.
                    erbl.setBtnText(cancelUseStr);
                    adapter.clearSelectedList();
                    adapter.notifyDataSetChanged();
                    inputCard = response.getData();
                    CardModel model = response.getData();
                    onSelected(model.getCardId(), model.getCardSn(), model.getCardAmt(), model.getCardSn());
                }

                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.CHECK_CARD_IS_PAY", t.getRawMessage());
                    // An empty message falls back to the generic network-failure toast.
                    useInputSnFailed(t.getMessage());
                }
            });
        }
    }

    private void useInputSnFailed(String msg) {
        ToastUtils.toast(TextUtils.isEmpty(msg) ? "网络请求失败" : msg);
    }

    private synchronized void getData(final int page) {
        // The subclass builds the list call from the page and rowNum given here.
        Call<BaseModel<List<CardModel>>> call = getBuyCouponCardsCall(page, rowNum);
        Request.getInstance().request(getBuyMemberCardsApiEnum(), call, new LoadingCallback<BaseModel<List<CardModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<CardModel>> response) {
                xsqRefreshListView.close();
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    adapter.clear();
                }
                List<CardModel> carModels = response.getData();

                adapter.addItems(carModels);
                adapter.notifyDataSetChanged();

                // An empty or null page turns load-more off and leaves pageNum unchanged; a
                // non-empty page turns it on and advances pageNum.
                if (carModels == null || carModels.isEmpty()) {
                    xsqRefreshListView.setCanLoadMore(false);
                } else {
                    pageNum = page + 1;
                    xsqRefreshListView.setCanLoadMore(true);
                }

                status(null);
            }

            @Override
            public void onFailed(FlowException t) {
                String s = "201";
                // Code 201 is compared as text and turns load-more off; other failures leave it as
                // it was.
                if (s.equals("" + t.getCode())) {
                    xsqRefreshListView.setCanLoadMore(false);
                }
                xsqRefreshListView.close();
                status(t.getMessage());
            }
        });
    }

    /**
     * Chooses by adapter item count: zero shows the no-coupon message with its icon, otherwise the
     * status view is hidden.
     */
    private void status(String err) {
        int count = adapter.getCount();
        if (count == 0) {
            String msg = "暂无优惠券";
            statusView.error(msg, R.drawable.ico_noyouhui);
        } else {
            statusView.hide();
        }
    }

    /**
     * The cancel-use text means the typed code is active, giving inputCard's id, or "" if
     * inputCard is null. Any other text gives the adapter's selection.
     */
    public String getSelected() {
        String cards = "";
        if (cancelUseStr.equals(erbl.getRBtnText())) {
            if (inputCard != null) {
                cards = inputCard.getCardId();
            }
        } else {
            cards = adapter.getSelected();
        }
        return cards;
    }

    public String getSelectedSn() {
        String cardSns = "";
        if (cancelUseStr.equals(erbl.getRBtnText())) {
            if (inputCard != null) {
                cardSns = inputCard.getCardSn();
            }
        } else {
            cardSns = adapter.getSelectedSn();
        }
        return cardSns;
    }

    /**
     * Same choice as getSelected, but the typed-code branch returns "0" when inputCard is null.
     */
    public String getcardAmt() {
        String cardAmt = "0";
        if (cancelUseStr.equals(erbl.getRBtnText())) {
            if (inputCard != null) {
                cardAmt = inputCard.getCardAmt();
            }
        } else {
            cardAmt = adapter.getCardAmt();
        }
        return cardAmt;
    }

    /**
     * Unlike the getters above, ignores the button text and returns null when no code card is
     * held.
     */
    public String getInputCardSn() {
        String cardSn = null;
        if (inputCard != null) {
            cardSn = inputCard.getCardSn();
        }
        return cardSn;
    }

    /**
     * Builds a new BuySelectedCard carrying buySelectedCard's orderId. An empty cards value leaves
     * the other fields unset, so the listener receives a cleared choice.
     */
    private void onSelected(String cards, String cardSn, String cardAmt, String inputCardSn) {
        BuySelectedCard buyS = new BuySelectedCard();
        buyS.orderId = buySelectedCard.orderId;
        if (!TextUtils.isEmpty(cards)) {
            buyS.cards = cards;
            buyS.cardSns = cardSn;
            buyS.cardAmt = cardAmt;
            buyS.inputCardSn = inputCardSn;
            buyS.selectedCardType = EnumCard.COUPON.getCode();


        }
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(buyS);
        }
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        mOnSelectedListener = l;
    }

    /**
     * The null checks let this run before the view is built. buySelectedCard is replaced by one
     * holding only the orderId, and the listener is not notified.
     */
    public void clearSelected() {
        if (adapter != null) {
            adapter.clearSelectedList();
            adapter.notifyDataSetChanged();
        }
        if (erbl != null) {
            erbl.setBtnText(useStr);
            erbl.setText("");
        }
        BuySelectedCard selectedCard = new BuySelectedCard();
        selectedCard.orderId = buySelectedCard.orderId;
        buySelectedCard = selectedCard;
    }

    @Override
    public void onRefresh() {
        upData();
    }

    @Override
    public void onLoadMore(AbsListView view) {
        // Requests the page that the last non-empty result stored in pageNum.
        getData(pageNum);
    }

    /**
     * Subclasses return the list call together with the API id that Request receives alongside it;
     * the code-check pair below follows the same pattern.
     */
    protected abstract Call<BaseModel<List<CardModel>>> getBuyCouponCardsCall(int page, int rowNum);

    protected abstract int getBuyMemberCardsApiEnum();

    protected abstract Call<BaseModel<CardModel>> getCheckCardIsPayCall(String cardSn);

    protected abstract int getCheckCardIsPayApiEnum();
}
