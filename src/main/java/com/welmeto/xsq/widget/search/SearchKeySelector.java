/*
 * Panel shown before a search. It offers hot keywords from the server and up to ten locally stored
 * recent keywords. The constructors inflate the layout, attach listeners and then load data, in
 * that order, because the listeners and loaders use the views found in initView. A tap on either
 * list reports a keyword to the KeySelectorListener, with the stored act code for history entries
 * and null for hot keywords; the clear button wipes the stored history.
 */
package com.welmeto.xsq.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.AtMostListView;
import com.welmeto.xsq.db.bean.SearchKeyword;
import com.welmeto.xsq.db.dao.SearchKeywordDao;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ListViewUtils;
import com.welmeto.xsq.widget.adapter.SearchHistoryKeyAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import retrofit2.Call;

/**
 * SearchKeySelector
 */
public class SearchKeySelector extends LinearLayout {

    private AtMostListView     historyKey;
    private HotKeyLayout       hotKey;
    private View               historyClear;
    private SearchHistoryKeyAdapter historyKeyAdapter;
    private KeySelectorListener onKeySelectorListener;

    private View hotKeyParent;

    public SearchKeySelector(Context context) {
        super(context);
        initView();
        initListener();
        initData();
    }

    public SearchKeySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
        initData();
    }


    private void initView() {
        View view = inflate(getContext(), R.layout.layout_search_key_selector, this);
        hotKeyParent = view.findViewById(R.id.hotSearchParent);
        hotKey = (HotKeyLayout) view.findViewById(R.id.hot_search_key);
        historyKey = (AtMostListView) view.findViewById(R.id.history_search_key);
        // The empty view shows a fixed message when there are no history rows.
        historyKey.setEmptyView(ListViewUtils.getSimpleEmptyView(getContext(), "暂无历史记录"));
        historyKey.setAdapter(historyKeyAdapter = new SearchHistoryKeyAdapter(getContext()));
        historyClear = view.findViewById(R.id.clear_history);
    }

    private void initListener() {
        hotKey.onItemClickListener(new HotKeyLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String txt) {
                if (onKeySelectorListener != null) {
                    // Hot keywords carry no act code, so null is passed.
                    onKeySelectorListener.onKeySelect(txt,null);
                }
            }
        });
        historyKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // History rows are SearchKeyword objects, so both the text and its act code can be
                // reported.
                SearchKeyword keyword = (SearchKeyword) parent.getItemAtPosition(position);
                if (onKeySelectorListener != null) {
                    onKeySelectorListener.onKeySelect(keyword.getKeyword(),keyword.getActCode());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        historyClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	NBSEventTraceEngine.onClickEventEnter(view, this);
                // Deletes every stored keyword, not only the ten shown. The adapter is then
                // emptied and the clear button hidden to match.
                DbHandler.getDaoSession().getSearchKeywordDao().deleteAll();
                ((SearchHistoryKeyAdapter) historyKey.getAdapter()).clear();
                ViewUtils.changeVisibility(historyClear, GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initData() {
        // Hot keywords load asynchronously and fill the grid later. History is read from the
        // database on this thread before the method returns.
        getHotKeywordDatas();
        List<SearchKeyword> searchKeywords = getHistoryKeywordDatas();
        // The clear button is shown only when there is history to clear.
        if (searchKeywords != null && !searchKeywords.isEmpty()) {
            ViewUtils.changeVisibility(historyClear, VISIBLE);
        } else {
            ViewUtils.changeVisibility(historyClear, GONE);
        }
        historyKeyAdapter.addAll(searchKeywords);
    }

    /**
     * Repeats the construction steps: a new hot-keyword request, and a new history query passed to
     * the adapter's addAll.
     */
    public void reloadData() {
        initData();
    }

    private void getHotKeywordDatas() {
        Call<BaseModel<List<String>>> call = Request.getInstance().getApi().getTopTag();
        Request.getInstance().request(10, call, new LoadingCallback<BaseModel<List<String>>>() {
            @Override
            public void onSuccess(BaseModel<List<String>> response) {
                List<String> datas = response.getData();
                // Missing or empty data hides the whole hot-keyword section, and a failed request
                // does the same.
                if (datas != null && !datas.isEmpty()) {
                    ViewUtils.changeVisibility(hotKeyParent, VISIBLE);
                    hotKey.setDatas(datas);
                } else {
                    ViewUtils.changeVisibility(hotKeyParent, GONE);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_TOP_TAG", t.getRawMessage());
                ViewUtils.changeVisibility(hotKeyParent, GONE);
            }
        });
    }

    private List<SearchKeyword> getHistoryKeywordDatas() {
        SearchKeywordDao dao = DbHandler.getDaoSession().getSearchKeywordDao();
        // Newest first by Timestamp, at most ten rows; the list is empty when nothing is stored.
        return dao.queryBuilder().limit(10).orderDesc(SearchKeywordDao.Properties.Timestamp).list();
    }

    public void setKeySelectorListener(KeySelectorListener onKeySelectorListener) {
        this.onKeySelectorListener = onKeySelectorListener;
    }

    public interface KeySelectorListener {
        void onKeySelect(String keyword,String actCode);
    }
}
