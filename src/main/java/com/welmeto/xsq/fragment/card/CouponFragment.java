/*
 * Shows the user's coupons in a lazily loaded, paged, pull-to-refresh list with two modes. In
 * pattern 0 the bottom button opens the add-card screen; in pattern 1 it deletes the selected
 * coupons. getData either replaces the adapter contents (refresh) or appends to them (load more),
 * then calls status. status updates the empty view and tells the OnEditListener whether any coupon
 * is editable. Deletion sends the comma-separated selected ids, then removes the matching rows
 * locally and returns to pattern 0 once no editable coupon remains.
 */
package com.welmeto.xsq.fragment.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.model.enums.EnumCardUseStatus;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.card.CouponAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import retrofit2.Call;

/***
 * 优惠券
 */
public class CouponFragment extends LazyLoadBaseFragment {

    private XsqRefreshListView xsqRefreshListView;

    private CouponAdapter adapter;

    /**
     * 1-based page index: reset to 1 by upData, incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int pageNum = 1;
    /**
     * Page size. A response with fewer than rowNum items, or null data, ends paging; for example 5
     * items on a page of 8 turns load-more off.
     */
    private int rowNum = 8;

    private StatusView statusView;
    /**
     * May be null; when set, status reports editability to it after every load and delete.
     */
    private OnEditListener onEditListener;

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    /**
     * Lets the host learn whether the list holds at least one editable coupon, for example to
     * enable its edit control.
     */
    public interface OnEditListener {
        void onEdit(boolean isCanEdit);
    }

    @Override
    protected void lazyLoad() {
        // Shows the loading state before fetching page 1 from scratch.
        statusView.load();
        upData();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_card_page, null);
        xsqRefreshListView = (XsqRefreshListView) v.findViewById(R.id.xsqRefresh);
        // Pull-to-refresh restarts at page 1. Load-more advances pageNum first, so getData
        // requests the next page and appends it.
        xsqRefreshListView.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                upData();
            }

            @Override
            public void onLoadMore(AbsListView view) {
                pageNum++;
                getData(true);
            }
        });
        ListView listView = xsqRefreshListView.getListView();
        statusView = (StatusView) v.findViewById(R.id.statusView);

        adapter = new CouponAdapter(getActivity());
        listView.setAdapter(adapter);
        // The button is made visible here; its label and action follow the adapter's pattern.
        btn = (Button) v.findViewById(R.id.btn);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // pattern 1: edit mode, the button deletes the selected cards
                if (adapter.getPattern() == 1) {
                    delCards();
                } else {
                    GotoManger.getInstance().GotoAddCardActivity(getActivity(), EnumCard.COUPON.getCode());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return v;
    }

    private Button btn;

    /**
     * Pattern 1 labels the button as delete and puts the adapter in selection mode; any other
     * value restores the add label. btn and adapter are created in onCreateRootView, so this needs
     * the view to exist.
     */
    public void setPattern(int pattern) {
        btn.setText(pattern == 1 ? "删除" : "添加");
        adapter.setPattern(pattern);
        adapter.notifyDataSetChanged();
    }

    public int getPattern() {
        return adapter.getPattern();
    }

    @Override
    public void upData() {
        // Resetting the page before the call makes getData replace the list instead of appending.
        pageNum = 1;
        getData(false);
    }

    private synchronized void getData(final boolean isLoadMore) {
        // The call reads pageNum as it stands, so callers set pageNum before calling getData.
        Call<BaseModel<List<CardModel>>> call = Request.getInstance().getApi().getCardList(EnumCard.COUPON.getCode(), "" + pageNum, "" + rowNum);
        Request.getInstance().request(38, call, new LoadingCallback<BaseModel<List<CardModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<CardModel>> response) {
                // A refresh discards the old rows; a load-more keeps them and appends the new
                // page.
                if (!isLoadMore) {
                    adapter.clear();
                }
                List<CardModel> cardModels = response.getData();
                adapter.addItems(cardModels);
                adapter.notifyDataSetChanged();
                // Load-more stays enabled only when a full page came back.
                xsqRefreshListView.setCanLoadMore(cardModels == null || cardModels.size() < rowNum ? false : true);
                xsqRefreshListView.close();
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_CARD_LIST", t.getRawMessage());
                // A failed load-more rolls pageNum back, so the next attempt asks for the same
                // page. A failed refresh disables load-more.
                if (isLoadMore) {
                    pageNum--;
                } else {
                    xsqRefreshListView.setCanLoadMore(false);
                }
                // Error code 201, compared as text, also disables load-more, even when a load-more
                // failed.
                if ("201".equals("" + t.getCode())) {
                    xsqRefreshListView.setCanLoadMore(false);
                }
                xsqRefreshListView.close();
                adapter.notifyDataSetChanged();
                status();
            }
        });
    }

    /**
     * Runs after every load and delete so the host's edit state and the empty view match the
     * adapter.
     */
    private void status() {
        if (onEditListener != null) {
            onEditListener.onEdit(isCanEdit());
        }
        if (adapter.getCount() == 0) {
            statusView.error("暂无优惠券", R.drawable.ico_noyouhui);
        } else {
            statusView.hide();
        }
    }

    private void delCards() {
        // getSelected yields the selected card ids joined by commas. An empty result means nothing
        // was selected and shows the generic failure toast.
        final String cards = adapter.getSelected();
        if (TextUtils.isEmpty(cards)) {
            deleteCardFailed(null);
        } else {
            Call<BaseModel> call = Request.getInstance().getApi().deleteCard(cards, EnumCard.COUPON.getCode());
            Request.getInstance().request(38, call, new LoadingCallback<BaseModel>(getActivity()) {
                @Override
                public void onSuccess(BaseModel response) {
                    ToastUtils.toast(response.getMsg());
                    // The local list is trimmed only after the server confirms the deletion.
                    deleteCardRepos(cards);
                }

                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.GET_CARD_LIST", t.getRawMessage());
                    deleteCardFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * Mirrors the server deletion by removing rows whose card id appears in the comma-separated
     * list. It then clears the selection and falls back to pattern 0 when nothing editable is
     * left.
     */
    private void deleteCardRepos(String cards) {
        String[] c = cards.split(",");
        for (int i = 0; i < c.length; i++) {
            for (int y = 0; y < adapter.getCount(); y++) {
                if (c[i].equals(adapter.getItem(y).getCardId())) {
                    adapter.remove(y);
                }
            }
        }
        adapter.clearSelectedList();
        if (!isCanEdit()) {
            setPattern(0);
        }
        adapter.notifyDataSetChanged();
        status();
    }

    /**
     * A null or empty message falls back to the generic retry text.
     */
    private void deleteCardFailed(String msg) {
        ToastUtils.toast(TextUtils.isEmpty(msg) ? "操作失败，请稍后重试" : msg);
    }

    /**
     * Returns true as soon as any coupon has use status status_2 or status_4; an empty list gives
     * false. The break inside the switch only leaves the switch, which is why the separate isCan
     * check ends the loop.
     */
    public boolean isCanEdit() {
        boolean isCan = false;
        List<CardModel> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            CardModel model = list.get(i);
            switch (EnumCardUseStatus.obtainCityType(model.getUseStatus())) {
                case status_2:
                case status_4:
                    isCan = true;
                    break;
            }
            if (isCan) {
                break;
            }
        }
        return isCan;
    }
}
