/*
 * Lists cultural cards for a purchase in pages of eight and lets the user add a new card by number
 * and password before choosing. Adding packs the number, card type and password into JSON and
 * AES-encrypts it into a token for the subclass's add call; on success the list reloads from page
 * 1. Selection lives in the adapter, so the getters work only once the view has been built. An
 * earlier cultural-card choice from the "data" argument is restored into the adapter at that
 * point. Subclasses supply the calls, the list API id, the layout and the title used in messages.
 */
package com.welmeto.xsq.fragment.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.AESCrypt;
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
import com.welmeto.xsq.widget.adapter.card.CulturalCardAdapter;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.welmeto.xsq.widget.edit.EditRightButtonLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public abstract class BaseBuyCulturalCardFragment extends LazyLoadBaseFragment {

    private XsqRefreshListView xsqRefreshListView;
    private EditLayout1 cardSn;
    private EditRightButtonLayout cardPWD;
    private View addCardLayout;
    /**
     * Next page to request, set to page + 1 after each non-empty result.
     */
    private int pageNum = 1;
    private int rowNum = 8;

    private CulturalCardAdapter adapter;
    private StatusView statusView;

    /**
     * Handed to the adapter once, in onCreateRootView.
     */
    private OnCulturalCardSelectedListtener listtener;

    protected BuySelectedCard buySelectedCard;

    /**
     * Must be called before the view is built. The adapter receives the value only once, so a
     * later call does not reach it.
     */
    public void setOnCulturalCardSelectedListtener(OnCulturalCardSelectedListtener l) {
        listtener = l;
    }

    @Override
    protected void lazyLoad() {
        statusView.load();
        upData();
    }

    @Override
    public void upData() {
        getData(1);
    }

    /**
     * Reads straight from the adapter, which exists only after onCreateRootView.
     */
    public String getSelected() {
        return adapter.getSelected();
    }

    public String getSelectedSn() {
        return adapter.getSelectedSn();
    }

    public String getcardAmt() {
        return adapter.getCardAmt();
    }


    public String isRadio() {
        return adapter.isRadio();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), null);
        addCardLayout = v.findViewById(R.id.fmcp2_lrl_ll);
        // The add-card area is shown by default; subclasses can hide it with hideAddLayout.
        addCardLayout.setVisibility(View.VISIBLE);
        cardSn = (EditLayout1) v.findViewById(R.id.fmcp2_lrll_ev);
        cardPWD = (EditRightButtonLayout) v.findViewById(R.id.fmcp2_lrll_erbl);

        cardPWD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });

        xsqRefreshListView = (XsqRefreshListView) v.findViewById(R.id.xsqRefresh);
        xsqRefreshListView.setCanLoadMore(false);
        // Refresh reloads page 1; load-more asks for pageNum.
        xsqRefreshListView.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                upData();
            }

            @Override
            public void onLoadMore(AbsListView view) {
                getData(pageNum);
            }
        });
        ListView listView = xsqRefreshListView.getListView();
        statusView = (StatusView) v.findViewById(R.id.statusView);

        adapter = new CulturalCardAdapter(getActivity(), 1);
        adapter.setOnCulturalCardSelectedListtener(listtener);

        // Unlike the coupon fragment, the arguments are read here. The saved choice preselects
        // items, including isRadio and cardAmt, only when it was a cultural card.
        Bundle bundle = getArguments();
        if (bundle != null) {
            buySelectedCard = (BuySelectedCard) bundle.getSerializable("data");
            if (EnumCard.CULTURAL_CARD.getCode().equals(buySelectedCard.selectedCardType)) {
                adapter.setSelectedList(buySelectedCard.cards, buySelectedCard.cardSns,
                        buySelectedCard.isRadio, buySelectedCard.cardAmt);
            }
        }

        adapter.setPattern(2);
        listView.setAdapter(adapter);

        return v;
    }

    protected void hideAddLayout() {
        addCardLayout.setVisibility(View.GONE);
    }

    private void addCard() {
        String cardSnStr = cardSn.getText();
        String cardPwdStr = cardPWD.getText();

        // The number is checked before the password, and each toast prefixes the subclass title.
        if (TextUtils.isEmpty(cardSnStr)) {
            ToastUtils.toast(getTitle() + "卡号不能为空");
        } else if (TextUtils.isEmpty(cardPwdStr)) {
            ToastUtils.toast(getTitle() + "密码不能为空");
        } else {
            String token = null;
            JSONObject aesParams = new JSONObject();
            try {
                aesParams.put("cardSn", cardSnStr);
                aesParams.put("cardTyp", EnumCard.CULTURAL_CARD.getCode());
                if (!TextUtils.isEmpty(cardPwdStr)) {
                    aesParams.put("cardPwd", cardPwdStr);
                }
                // token stays null if building or encrypting throws, which leads to the generic
                // add-failure toast below.
                token = new AESCrypt().encrypt(aesParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(token)) {
                failed(null);
            } else {
                Call<BaseModel> call = getAddCardCall(token);
                // A null call from the subclass sends nothing and shows no message.
                if (call != null)
                    Request.getInstance().request(40, call, new LoadingCallback<BaseModel>(getActivity(), true) {
                        @Override
                        public void onSuccess(BaseModel response) {
                            // Shows the server's message, empties both fields and reloads from
                            // page 1 so the new card appears.
                            ToastUtils.toast(response.getMsg());
                            cardSn.setText(null);
                            cardPWD.setText(null);
                            getData(1);
                        }

                        @Override
                        public void onFailed(FlowException t) {
                            IyouLog.e("ApiEnum.ADD_CARD", t.getRawMessage());
                            failed(t.getMessage());
                        }
                    });
            }
        }
    }

    private void failed(String msg) {
        ToastUtils.toast(TextUtils.isEmpty(msg) ? "添加失败" : msg);
    }

    private synchronized void getData(final int page) {
        Call<BaseModel<List<CardModel>>> call = getBuyCulturalCardCall(page, rowNum);

        // A null list call skips the request: the status is updated from the current count and the
        // refresh indicator is closed.
        if (call == null) {
            status("");
            xsqRefreshListView.close();
        } else {
            Request.getInstance().request(getBuyCulturalCardApiEnum(), call, new LoadingCallback<BaseModel<List<CardModel>>>(getActivity(), false) {
                @Override
                public void onSuccess(BaseModel<List<CardModel>> response) {
                    xsqRefreshListView.close();
                    // Page 1 replaces the list and later pages append. An empty or null page turns
                    // load-more off without advancing pageNum.
                    if (page == 1) {
                        adapter.clear();
                    }
                    List<CardModel> cardModels = response.getData();

                    adapter.addItems(cardModels);
                    adapter.notifyDataSetChanged();
                    if (cardModels == null || cardModels.isEmpty()) {
                        xsqRefreshListView.setCanLoadMore(false);
                    } else {
                        pageNum = page + 1;
                        xsqRefreshListView.setCanLoadMore(true);
                    }
                    status(null);
                }

                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.GET_BUY_MEMBER_CARdDS", t.getRawMessage());
                    // Failure code 201, compared as text, turns load-more off.
                    if (("" + t.getCode()).equals("201")) {
                        xsqRefreshListView.setCanLoadMore(false);
                    }
                    xsqRefreshListView.close();
                    status(t.getMessage());
                }
            });
        }

    }

    private void status(String err) {
        int count = adapter.getCount();
        if (count == 0) {
            // The empty-state message is a fixed prefix followed by the subclass title.
            String msg = "暂无" + getTitle();
            statusView.error(msg, R.drawable.ico_noyouhui);
        } else {
            statusView.hide();
        }
    }

    /**
     * Receives the encrypted token built in addCard.
     */
    protected abstract Call<BaseModel> getAddCardCall(String token);

    protected abstract int getBuyCulturalCardApiEnum();

    protected abstract Call<BaseModel<List<CardModel>>> getBuyCulturalCardCall(int page, int rows);

    protected abstract int getLayoutId();

    protected abstract String getTitle();

}
