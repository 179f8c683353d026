/*
 * A paged list of activities filtered by classifyCode, actSort and actDate, shown through a
 * ProductAdapter with pull-to-refresh and load-more. The filters come from the fragment arguments
 * in onCreateRootView and can change later through the setters. Being made visible, lazyLoad,
 * setActDate and setActSort all go through upAdapter to getData(1, false). getData tracks the page
 * in mPage, and the status view shows a loading or empty message depending on the adapter's row
 * count.
 */
package com.welmeto.xsq.fragment.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.PageHead;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Event;
import com.welmeto.xsq.model.enums.EventAction;
import com.welmeto.xsq.model.req.ActListReq;
import com.welmeto.xsq.utils.IntentAction;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.ProductAdapter;
import com.welmeto.xsq.widget.popupwindow.AsDropDownListPopupWindow;
import com.welmeto.xsq.widget.popupwindow.CaldroidPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import retrofit2.Call;

@NBSInstrumented
public class ClassifyCodeFragment extends LazyLoadBaseFragment {

    public static final String KEY = "classifyCode";
    public static String SORT;
    public static String KEY_OPEN_CALENDER = "openCalender";

    private String classifyCode;
    private ListView listView;
    private XsqRefreshListView mXrfFresh;
    /**
     * Page of the last request. getData sets it, load-more increments it first, and a failed
     * load-more steps it back.
     */
    private int mPage;
    private ProductAdapter productAdapter;
    private boolean openCalendar;
    private CaldroidPopupWindow caldroid;
    private String actDate;
    private StatusView statusView;
    private final String sort_1 = "1";
    private final String sort_0 = "0";
    private final String sort_3 = "3";
    /**
     * Sort value sent with every request; it falls back to "1" when the arguments give none.
     */
    private String actSort = sort_1;
    private final String classify_1 = "###";
    /**
     * Page size. A reply shorter than this ends load-more.
     */
    private final int ROWCOUNT = 8;
    private AsDropDownListPopupWindow sortPop = null;
    private AsDropDownListPopupWindow classifyPop = null;
    private List<PageHead> pageHeads = null;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            classifyCode = bundle.getString(KEY);
            openCalendar = bundle.getBoolean(KEY_OPEN_CALENDER);
            actSort = bundle.getString(SORT);

            // A classifyCode of "2" is replaced by an empty string before it is sent as a filter.
            if (TextUtils.equals("2", classifyCode)) {
                classifyCode = "";
            }

            if (TextUtils.isEmpty(actSort)) {
                actSort = sort_1;
            }
        }
        // The adapter is created before any request can run. upAdapter and getData both do nothing
        // while it is null, so early visibility calls are skipped.
        productAdapter = new ProductAdapter(getActivity());
        productAdapter.setItemBackgroundResource(R.drawable.dw_bg_click);

        View v = inflater.inflate(R.layout.fragment_classify_code, null);
        statusView = (StatusView) v.findViewById(R.id.statusView);
        mXrfFresh = (XsqRefreshListView) v.findViewById(R.id.xrf_fresh);
        mXrfFresh.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1, false);
            }

            @Override
            public void onLoadMore(AbsListView view) {
                mPage++;
                getData(mPage, true);
            }
        });
        // Load-more stays off until a reply brings a full page.
        mXrfFresh.setCanLoadMore(false);
        listView = mXrfFresh.getListView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.app_bottom_color)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition goes through the ListView's own adapter, so any header or
                // footer rows added by the refresh view do not shift the index.
                ActModel model = (ActModel) adapterView.getItemAtPosition(i);
                IntentAction.toActionByActivity(getActivity(), new Event(model.getActCode(), model.getActEventId(), EventAction.ACTION_ACTIVITY.event));
            }
        });
        listView.setAdapter(productAdapter);
        if (openCalendar) {
            openCalendar();
        }
        return v;
    }

    public void openCalendar() {
        openCalendar = true;
    }

    /**
     * Each time the fragment becomes visible, it reloads the first page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            upAdapter();
        }
    }

    @Override
    protected void lazyLoad() {
        upAdapter();
    }

    /**
     * Loads page `page`. A first-page load replaces the rows and scrolls to the top; a load-more
     * appends. The loading view appears only when the list is empty, so a refresh keeps the
     * current rows on screen.
     */
    private synchronized void getData(int page, final boolean isLoadMore) {
        if (productAdapter == null) {
            return;
        }
        mPage = page;
        if (productAdapter.getCount() == 0) {
            statusView.load();
        }
        String _classifyCode = classifyCode;
        Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi().postActList(ActListReq.getReq(mPage, ROWCOUNT, _classifyCode, actSort, actDate));
        Request.getInstance().request(9, call, new LoadingCallback<BaseModel<List<ActModel>>>(getActivity(), false, false) {
            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                // Exceptions inside the callbacks are printed and swallowed. One thrown before
                // close() leaves the refresh indicator open.
                try {
                    List<ActModel> actModels = response.getData();
                    if (!isLoadMore) {
                        productAdapter.clear();
                    }
                    productAdapter.addAll(actModels);
                    productAdapter.notifyDataSetChanged();
                    if (!isLoadMore) {
                        listView.setSelection(0);
                    }
                    // With ROWCOUNT 8, a reply of 8 rows enables another page, while 3 rows or a
                    // null list disable it.
                    mXrfFresh.setCanLoadMore(actModels != null && actModels.size() >= ROWCOUNT);
                    mXrfFresh.close();
                    status();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(FlowException t) {
                try {
                    IyouLog.e("ApiEnum.POST_ACT_LIST", t.getRawMessage());
                    // A failed load-more keeps the rows and steps mPage back, so the same page is
                    // requested again next time.
                    if (isLoadMore) {
                        mPage--;
                    } else {
                        // A failed first page empties the list, so status() shows the empty
                        // message.
                        productAdapter.clear();
                        mXrfFresh.setCanLoadMore(false);
                    }
                    // Error code 201 disables load-more for either kind of request.
                    if ("201".equals("" + t.getCode())) {
                        mXrfFresh.setCanLoadMore(false);
                    }
                    mXrfFresh.close();
                    productAdapter.notifyDataSetChanged();
                    status();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Shows the empty message when there are no rows, otherwise hides the status view.
     */
    private void status() {
        if (statusView != null && productAdapter != null
                && productAdapter.getCount() == 0) {
            statusView.error("暂无演出");
        } else {
            statusView.hide();
        }
    }

    /**
     * Parses the asset JSON into PageHead entries on the first call and caches the list. If
     * reading or parsing throws, pageHeads stays null and the next call tries again.
     */
    private List<PageHead> getFragmentItemPageHead() {
        if (pageHeads == null) {
            try {
                String s = XsqUtils.loadJSONFromAsset(getActivity(), "data/actFromCate");
                Gson gson = new Gson();
                pageHeads = gson.fromJson(s,
                        new TypeToken<List<PageHead>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pageHeads;
    }

    /**
     * Reloads the first page only when getIsVisible() is true and the view has been created
     * (adapter present).
     */
    private void upAdapter() {
        if (getIsVisible() && productAdapter != null) {
            getData(1, false);
        }
    }

    /**
     * Unlike setActDate and setActSort, this does not reload. The new code is used by the next
     * getData call.
     */
    public void setClassifyCode(String classifyCode) {
        this.classifyCode = classifyCode;
        ToastUtils.toast(classifyCode);
    }

    /**
     * Stores the date filter and reloads page 1 right away if the fragment is visible.
     */
    public void setActDate(String actDate) {
        this.actDate = actDate;
        upAdapter();
    }

    public void setActSort(String actSort) {
        this.actSort = actSort;
        upAdapter();
    }
}
