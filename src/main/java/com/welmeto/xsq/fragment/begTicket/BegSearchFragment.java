/*
 * Searches acts by keyword and shows the matches in a pull-to-refresh list, eight per page. A
 * search starts from the stored keyword in onResume, from Enter in the text box, or from
 * pull-to-refresh, and load-more fetches the next page. Every path goes through searchData, which
 * sends the shared pageNum. A reply is applied only if the box still holds the keyword it was sent
 * for, and searchTips then shows either the list or an empty-state message. Tapping a result sends
 * logged-out users to login, users whose cached wallet has no bound mobile to binding, and
 * everyone else to the act's detail screen.
 */
package com.welmeto.xsq.fragment.begTicket;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Wallet;
import com.welmeto.xsq.model.eventbus.BackSearchEvent;
import com.welmeto.xsq.model.req.ActListReq;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.adapter.BegSearchAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;

/**
 * The views are looked up once in initView and reused by every callback, so initView must run
 * before initListener and before any search.
 */
@NBSInstrumented
public class BegSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 搜索结果
     */
    private XsqRefreshListView searchResultList;
    private RelativeLayout rlMain;

    private ImageView ivClear;
    private EditText etKeyword;

    private BegSearchAdapter begSearchAdapter;
    private View rootView;

    /**
     * 1-based page index sent with each request. Refresh, Enter and onResume reset it to 1,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Page size sent with each request, also used as the load-more threshold: a page of 8 or more
     * rows keeps load-more on, while a page of 5 rows turns it off.
     */
    private final int rowNum = 8;
    private StatusView statusView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_beg, container, false);
        XsqUtils.systemTintPadding(getActivity(), rootView.findViewById(R.id.systemTint));
        initView();
        initListener();
        // Shows the loading state until the first search reaches searchTips.
        statusView.load();
        return rootView;
    }

    private void initView() {
        // Skipped while detached, because the adapter is built from getActivity().
        if (!isAdded()) {
            return;
        }
        pageNum = 1;
        ActionbarButton btnRight = (ActionbarButton) rootView
                .findViewById(R.id.finish);
        btnRight.setText("取消");
        btnRight.setOnClickListener(this);
        searchResultList = (XsqRefreshListView) rootView
                .findViewById(R.id.searchResultList);
        begSearchAdapter = new BegSearchAdapter(getActivity());
        searchResultList.getListView().setAdapter(begSearchAdapter);

        etKeyword = (EditText) rootView
                .findViewById(R.id.et_keyword);
        ivClear = (ImageView) rootView.findViewById(R.id.iv_clear);
        rlMain = (RelativeLayout) rootView.findViewById(R.id.rl_main);
        statusView = (StatusView) rootView.findViewById(R.id.statusView);
    }

    private void initListener() {
        searchResultList
                .setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh re-runs the current text from page 1, so the reply
                        // replaces the list.
                        pageNum = 1;
                        searchData(etKeyword.getText().toString(), false);
                    }

                    @Override
                    public void onLoadMore(AbsListView view) {
                        // The page number is raised before the request, and onFailed lowers it
                        // again if that page fails.
                        pageNum++;
                        searchData(etKeyword.getText().toString(), true);
                    }
                });
        searchResultList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace enter call is matched by onItemClickExit on both the early-return path
                // and the normal end.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (ApiToken.getInstance().isLogin()) {
                    Wallet wallet = CacheManager.getInstance().getCacheWallet();
                    // A null wallet does not block the tap. Only a cached wallet with an empty
                    // bound mobile redirects to binding, and the act code is passed along.
                    if (wallet != null && TextUtils.isEmpty(wallet.getBindMobile())) {
                        GotoManger.getInstance()
                                .GotoBindMobileActivity(getActivity(), begSearchAdapter.getItem(position).getActCode());
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                    BegInfoActivity.startActivity(getActivity(), begSearchAdapter.getItem(position).getActCode());
                } else {
                    GotoManger.getInstance().GotoLoginActivity(getActivity());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        setEditorActionListener();
        ivClear.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            String keyword = SharedValueUtils.getString("keyword", "关键词/演出名/名字");
            // An empty stored keyword only sets the hint, and no search runs. Any other value
            // fills the box and is searched from page 1.
            if (TextUtils.equals("", keyword)) {
                etKeyword.setHint("关键词/演出名/名字");
            } else {
                etKeyword.setText(keyword);
            }
            pageNum = 1;
            nextStep(keyword);
        }
    }

    /**
     * An empty keyword skips the request, so the list keeps whatever it held.
     */
    private void nextStep(String keyword) {
        if (!TextUtils.equals("", keyword)) {
            searchData(keyword, false);
        }
    }

    private void searchData(final String keyword, final boolean isLoadMore) {
        Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi()
                .postActList(ActListReq.getReqKey(pageNum, rowNum, keyword));
        // Both callbacks compare the keyword captured for this request with the box. If the user
        // has changed or cleared the text in the meantime, the reply is ignored, so an older,
        // slower reply cannot overwrite newer results.
        Request.getInstance().request(9, call, new LoadingCallback<BaseModel<List<ActModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                //防止异步
                if (!TextUtils.isEmpty(etKeyword.getText().toString()) && etKeyword.getText().toString().equals(keyword)) {
                    List<ActModel> actModels = response.getData();
                    if (null != actModels) {
                        // A first-page reply clears the adapter and sets the rows together with
                        // the keyword, while a load-more page is appended.
                        if (!isLoadMore) {
                            begSearchAdapter.clear();
                            begSearchAdapter.setData(actModels, keyword);
                        } else {
                            begSearchAdapter.addData(actModels);
                        }
                        searchResultList.setCanLoadMore(null != actModels && actModels.size() >= rowNum);
                        searchResultList.close();
                        searchTips();
                    }
                }
            }

            @Override
            public void onFailed(FlowException t) {
                //防止异步
                if (!TextUtils.isEmpty(etKeyword.getText().toString()) && etKeyword.getText().toString().equals(keyword)) {
                    // On a failed load-more the page number goes back, e.g. from 3 to 2, so the
                    // next load-more asks for page 3 again. A failed first page turns load-more
                    // off.
                    if (isLoadMore) {
                        pageNum--;
                    } else {
                        searchResultList.setCanLoadMore(false);
                    }
                    // The code is turned into a string, so a failure whose code reads 201 also
                    // turns load-more off, even on a load-more request.
                    if("201".equals(""+t.getCode())){
                        searchResultList.setCanLoadMore(false);
                    }
                    searchResultList.close();
                    searchTips();
                }
            }
        });
    }

    private void searchTips() {
        // The choice uses the adapter's total row count, so the earlier rows stay visible after a
        // failed load-more.
        if (begSearchAdapter.getCount() == 0) {
            statusView.error(getString(R.string.no_show));
            ViewUtils.changeVisibility(searchResultList, View.GONE);
        } else {
            statusView.hide();
            ViewUtils.changeVisibility(searchResultList, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.finish:
                // Cancel posts a BackSearchEvent for whoever handles leaving the search; the
                // fragment does nothing else here.
                EventBus.getDefault().post(new BackSearchEvent());
                break;
            case R.id.iv_clear:
                // Clearing the box also makes the keyword check in searchData drop any reply still
                // in flight.
                etKeyword.setText("");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 回车监听
     */
    private void setEditorActionListener() {
        etKeyword.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Enter is consumed: it hides the soft keyboard and starts a new search at page 1
                // with the current text. Other keys return false, so the EditText handles them.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputManager = (InputMethodManager) etKeyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    pageNum = 1;
                    searchData(etKeyword.getText().toString(), false);
                    consumed = true;
                }
                return consumed;
            }
        });
    }


}
