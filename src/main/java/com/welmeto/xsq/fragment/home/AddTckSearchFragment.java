/*
 * A search screen for activities that switches between three display modes: everything hidden, a
 * suggestion list, and a paged result list. Text typed into the SearchBar sends its callbacks to
 * uiChange; quick suggestions go to smartAlertAdapter, and a submitted search goes through
 * search(key) into search(key, isLoadMore), which fetches a page into searchAdapter. Paging state
 * lives in pageNum and is shared by refresh, load-more and the failure rollback. Every network
 * result is checked against the bar's current keyword, so a reply for an older query does not
 * overwrite the rows of the current one. The root view is built once and reused each time the
 * fragment creates its view.
 */
package com.welmeto.xsq.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.StringUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.AtMostListView;
import com.welmeto.framework.widget.adapter.BaseAdapterHelper;
import com.welmeto.framework.widget.adapter.MultiItemTypeSupport;
import com.welmeto.framework.widget.adapter.QuickAdapter;
import com.welmeto.xsq.activity.seller.SellerEventActivity;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.ActivityStatus;
import com.welmeto.xsq.model.req.ActListReq;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.search.SearchBar;

import java.util.List;

import retrofit2.Call;

public class AddTckSearchFragment extends LazyLoadBaseFragment {

    private XsqRefreshListView xsqRefreshListView;
    private StatusView statusView;
    private SearchBar searchBar;
    private QuickAdapter<ActModel> searchAdapter;
    private AtMostListView smartAlertList;
    private ListView searchList;
    /**
     * Page to request next; it is 1-based and reset to 1 for every new search or refresh.
     */
    private int pageNum = 1;
    /**
     * Page size. A reply with fewer rows than this marks the last page.
     */
    private final int rowNum = 8;
    private QuickAdapter<ActModel> smartAlertAdapter;
    /**
     * Current display mode as last set by uiChange: 0 hides all, 1 shows suggestions, 2 shows
     * results.
     */
    private int type;
    private TextView addTckTip;
    /**
     * Inflated once and kept, so returning to this fragment keeps the earlier search state and
     * rows.
     */
    private View rootView;

    @Override
    protected void lazyLoad() {

    }

    /**
     * When the fragment is hidden, the search text is emptied so the screen reopens with a blank
     * query.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && searchBar != null) {
            searchBar.getSearchEdit().setText("");
        }

    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child views are looked up and the adapters created only on the first call; later
        // calls reuse the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_addtck_search, null);
            XsqUtils.systemTintPadding(getActivity(), rootView.findViewById(R.id.fas_systemTint));
            statusView = (StatusView) rootView.findViewById(R.id.fas_statusView);
            statusView.hide();
            initSearchBar(rootView);
            initSmartAlertList(rootView);  //智能提示列表
            initSearchList(rootView);
            // On first build type is still 0, so all three areas start hidden.
            uiChange(type);
        }
        // The view is hidden here and shown again in onResume.
        rootView.setVisibility(View.GONE);
        ViewParent viewParent = rootView.getParent();
        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        if (viewParent != null)
            ((ViewGroup) viewParent).removeView(rootView);
        return rootView;
    }

    /**
     * Shows the root view that onCreateRootView left as GONE.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化SearchBar
     */
    private void initSearchBar(View v) {
        // Wires the bar's three callbacks: editing toggles between modes 0 and 1, quick results
        // fill the suggestion list, and a submit starts a full search.
        searchBar = (SearchBar) v.findViewById(R.id.fas_sb);
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void afterTextChanged(String text) {
                if (TextUtils.isEmpty(text)) {
                    uiChange(0);
                } else {
                    uiChange(1);
                }
            }

            @Override
            public void speedSearch(String key, List<ActModel> datas) {
                // Quick results are dropped unless they belong to the keyword still in the bar,
                // which discards slow replies for text the user has since changed.
                if (!TextUtils.isEmpty(searchBar.getKeyword()) && searchBar.getKeyword().equals(key)) {
                    // While results are on screen (mode 2), suggestions are still stored but the
                    // view is not switched back, since uiChange(1) would hide the results and
                    // clear the suggestion list.
                    if (type != 2) uiChange(1);
                    smartAlertAdapter.addAll(datas);
                }
            }

            @Override
            public void search(String key) {
                AddTckSearchFragment.this.search(key);

            }
        });
    }

    /**
     * 正常搜索列表
     */
    private void initSearchList(View v) {
        // Sets up the result list: refresh and load-more callbacks, a bottom spacer row, item
        // clicks, and a single-layout adapter.
        xsqRefreshListView = (XsqRefreshListView) v.findViewById(R.id.fas_searchResultList);
        xsqRefreshListView.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 and replaces the rows (isLoadMore false).
                pageNum = 1;
                search(searchBar.getKeyword(), false);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                // The page is advanced before the request. If that request fails, onFailed steps
                // it back.
                pageNum++;
                search(searchBar.getKeyword(), true);
            }
        });
        searchList = xsqRefreshListView.getListView();
        // Empty footer whose height is the bottom navigation height, so the last result can scroll
        // clear of that bar.
        View footView = new View(getActivity());
        footView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelOffset(R.dimen.home_bottom_navigation_height)));
        searchList.addFooterView(footView);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The spacer footer sits after the adapter's rows, so positions at or past
                // getCount() have no ActModel and are ignored.
                if (i >= searchAdapter.getCount()) return;
                ActModel actModel = searchAdapter.getItem(i);
                SellerEventActivity.startActivity(getActivity(), actModel);
            }
        });
        MultiItemTypeSupport<ActModel> multiItemTypeSupport = new MultiItemTypeSupport<ActModel>() {
            @Override
            public int getLayoutId(int position, ActModel data) {
                return R.layout.item_search_result_style2;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public int getItemViewType(int position, ActModel data) {
                return 0;
            }
        };
        // Binds each activity row: image, city-prefixed title, date range, venue name, lowest
        // price and a status tab whose style depends on ActivityStatus.
        searchList.setAdapter(searchAdapter = new QuickAdapter<ActModel>(getActivity(), null, multiItemTypeSupport) {
            int darkGrayColor = Color.rgb(0x66, 0x66, 0x66);
            int orangeColor = Color.parseColor("#ff5400");

            @Override
            protected void convert(BaseAdapterHelper helper, ActModel item) {
                helper.setImageUrl(R.id.resultActImg, item.getActImgUrl());
                // The city in brackets goes through textDecorator and is followed by the plain
                // name, and the joined string is parsed with Html.fromHtml.
                String key = "【" + item.getActCity() + "】";
                helper.setText(R.id.resultActNm, Html.fromHtml(StringUtils.textDecorator(key, key) + item.getActName()));
                helper.setText(R.id.resultActTm, XsqUtils.obtainDate(item.getActFrom(), item.getActTo()));  //演出时间
                helper.setText(R.id.resultVeNm, item.getVenue().getVeName());  //场馆名称
                TextView unit = (TextView) helper.retrieveView(R.id.resultTckUnit); //票货币单位
                TextView price = (TextView) helper.retrieveView(R.id.resultActPrice);  //票价
                TextView resultTab = (TextView) helper.retrieveView(R.id.resultTab);
                View price_parent = helper.retrieveView(R.id.price_parent);
                price.setText(item.getLowPrice());
                resultTab.setText(item.getActStatusName());
                // The price row is hidden when lowPrice is empty.
                if (!TextUtils.isEmpty(item.getLowPrice())) {
                    // A sold-out item priced "0" also hides the price row. Sold out at "120" keeps
                    // it visible, and any non-sold-out status shows it.
                    if (ActivityStatus.obtainActivityStatus(item.getActStatus()) == ActivityStatus.SOLD_OUT && BigDecimalUtils.compareTo("0", item.getLowPrice()) == 0) {
                        ViewUtils.changeVisibility(price_parent, View.GONE);
                    } else {
                        ViewUtils.changeVisibility(price_parent, View.VISIBLE);
                        price.setText(item.getLowPrice());
                    }
                } else {
                    ViewUtils.changeVisibility(price_parent, View.GONE);
                }
                // The tab colours are reset for each status because rows are recycled and would
                // otherwise keep the previous item's styling.
                switch (ActivityStatus.obtainActivityStatus(item.getActStatus())) {
                    case RESERVATION:
                        resultTab.setVisibility(View.VISIBLE);
                        resultTab.setBackgroundColor(orangeColor);
                        resultTab.setTextColor(getResources().getColor(R.color.color_d03));
                        break;
                    case SOLD_OUT:
                        resultTab.setVisibility(View.VISIBLE);
                        resultTab.setBackgroundResource(R.drawable.oval_graybg2);
                        resultTab.setTextColor(getResources().getColor(R.color.color_d03));
                        unit.setTextColor(darkGrayColor);
                        price.setTextColor(darkGrayColor);
                        break;
                    default:
                        // INVISIBLE rather than GONE keeps the tab's space, so rows line up
                        // whether or not a tab is shown.
                        resultTab.setVisibility(View.INVISIBLE);
                        resultTab.setBackgroundResource(R.drawable.oval_black_head);
                        resultTab.setTextColor(getResources().getColor(R.color.color_d03));
                        unit.setTextColor(getResources().getColor(R.color.color_c01));
                        price.setTextColor(getResources().getColor(R.color.color_c01));
                        break;
                }
            }
        });
    }

    /**
     * 初始化TextList（智能提示列表）
     */
    private void initSmartAlertList(View v) {
        // Suggestion list: each click opens the seller event screen for that item, and rows show
        // the activity name marked against the current keyword, plus the city.
        smartAlertList = (AtMostListView) v.findViewById(R.id.fas_smartAlertList);
        smartAlertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActModel actModel = smartAlertAdapter.getItem(i);
                SellerEventActivity.startActivity(getActivity(), actModel);
            }
        });
        MultiItemTypeSupport<ActModel> multiItemTypeSupport = new MultiItemTypeSupport<ActModel>() {
            @Override
            public int getLayoutId(int position, ActModel data) {
                return R.layout.item_search_result_style1;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public int getItemViewType(int position, ActModel data) {
                return 0;
            }
        };
        smartAlertList.setAdapter(smartAlertAdapter = new QuickAdapter<ActModel>(getActivity(), null, multiItemTypeSupport) {
            @Override
            protected void convert(BaseAdapterHelper helper, ActModel item) {
                // The keyword is read at bind time, so rows redrawn after an edit are decorated
                // with the newer text.
                helper.setText(R.id.search_act_name, Html.fromHtml(StringUtils.textDecorator(item.getActName(), searchBar.getKeyword())));
                helper.setText(R.id.search_act_city, item.getActCity());
            }
        });
    }

    /**
     * Runs after each search reply. With no rows it shows the empty message and raises the
     * keyboard on the search field so the user can retype; otherwise it hides the status view.
     */
    private void searchTips() {
        if (searchAdapter.getCount() == 0) {
            statusView.error("暂无此演出");
            XsqUtils.showSoftInputFromWindow(searchBar.getSearchEdit());
        } else {
            statusView.hide();
        }
    }

    /**
     * UI变化
     */
    private void uiChange(int type) {
        // Stores the mode first so speedSearch can tell that results are showing. Values other
        // than 0, 1 or 2 only update type.
        this.type = type;
        switch (type) {
            case 0:
                xsqRefreshListView.setVisibility(View.GONE);
                smartAlertList.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case 1:
                smartAlertList.setVisibility(View.VISIBLE);
                xsqRefreshListView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                // Entering suggestion mode clears old suggestions before new quick results arrive.
                smartAlertAdapter.clear();
                break;
            case 2:
                xsqRefreshListView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                smartAlertList.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts a new query: shows the loading state, resets to page 1 and empties the results before
     * fetching the first page.
     */
    private void search(String key) {
        statusView.load();
        pageNum = 1;
        searchAdapter.clear();
        searchAdapter.notifyDataSetChanged();
        search(key, false);
    }

    /**
     * 搜索
     */
    private synchronized void search(String key, final boolean isLoadMore) {
        // Switches to the result view, hides the keyboard and writes key back into the bar before
        // requesting page pageNum of rowNum rows. The callbacks run after this method returns, so
        // synchronized does not cover them.
        uiChange(2);
        XsqUtils.hideSoftInputFromWindow(getActivity());
        searchBar.setKeyword(key, false);
        Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi().postActList(ActListReq.getReqKey(pageNum, rowNum, key));
        Request.getInstance().request(9, call, new LoadingCallback<BaseModel<List<ActModel>>>(getActivity(), false) {

            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                // The reply is used only if key is still the bar's keyword. Otherwise the results
                // are emptied and load-more is re-enabled.
                if (!TextUtils.isEmpty(searchBar.getKeyword()) && searchBar.getKeyword().equals(key)) {
                    List<ActModel> actModels = response.getData();
                    // A first page or refresh replaces the rows; a load-more appends to them.
                    if (!isLoadMore) {
                        searchAdapter.clear();
                    }
                    searchAdapter.addAll(actModels);
                    searchAdapter.notifyDataSetChanged();
                    // Load-more stays on only after a full page: with rowNum 8, 8 rows allow
                    // another page, while 5 rows or a null list stop it.
                    xsqRefreshListView.setCanLoadMore((actModels != null && actModels.size() >= rowNum));
                    xsqRefreshListView.close();
                    searchTips();
                } else {
                    searchAdapter.clear();
                    xsqRefreshListView.setCanLoadMore(true);
                    searchTips();
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.POST_ACT_LIST", t.getRawMessage());
                if (!TextUtils.isEmpty(searchBar.getKeyword()) && searchBar.getKeyword().equals(key)) {
                    // A failed load-more steps pageNum back. For example, if page 3 fails, pageNum
                    // returns to 2 and the next pull asks for page 3 again.
                    if (isLoadMore) {
                        pageNum--;
                    } else {
                        xsqRefreshListView.setCanLoadMore(false);
                    }
                    // Error code 201 also turns load-more off, whichever kind of request failed.
                    if ("201".equals("" + t.getCode())) {
                        xsqRefreshListView.setCanLoadMore(false);
                    }
                    xsqRefreshListView.close();
                    searchTips();
                } else {
                    searchAdapter.clear();
                    xsqRefreshListView.setCanLoadMore(true);
                    searchTips();
                }
            }
        });
    }


}
