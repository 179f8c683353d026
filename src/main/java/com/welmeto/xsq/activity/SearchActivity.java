/*
 * Runs one of two search screens, chosen by the TYPE extra. In buy mode the SearchBar drives
 * everything: typing switches between the key selector (hot and history keys) and the result list,
 * and speed-search answers or a full search through postActList fill the list. Picked keywords are
 * stored in the SearchKeyword table, and picked acts open TicketChooseListActivity. Sell mode
 * skips initView: checkLlogin calls LoginListener, which takes the cached member or fetches it
 * with getMemberInfo. checkBindMobie then either adds AddTckSearchFragment or sends the user to
 * login or mobile binding and closes the screen. Replies in buy mode are applied only while their
 * keyword is still the one in the bar.
 */
package com.welmeto.xsq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.StringUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.AtMostListView;
import com.welmeto.framework.widget.adapter.BaseAdapterHelper;
import com.welmeto.framework.widget.adapter.MultiItemTypeSupport;
import com.welmeto.framework.widget.adapter.QuickAdapter;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.db.bean.SearchKeyword;
import com.welmeto.xsq.db.dao.SearchKeywordDao;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.fragment.home.AddTckSearchFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.req.ActListReq;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.search.SearchBar;
import com.welmeto.xsq.widget.search.SearchKeySelector;

import java.util.List;

import retrofit2.Call;

/**
 * 搜索。type 0：买票搜索（热门、历史、智能提示、结果 → 演出详情）；type 1：卖票搜索（须登录并绑定手机，内容为 AddTckSearchFragment）。
 */
public class SearchActivity extends BaseActivity {

    /**
     * Any value other than TYPE_SELL, including a missing extra, means buy search.
     */
    public static final String TYPE = "type";
    public static final int TYPE_SELL = 1;

    private int type;
    private SearchBar searchBar;
    private SearchKeySelector keySelector;
    private AtMostListView resultList;
    private QuickAdapter<ActModel> resultAdapter;

    public static void startActivity(Activity activity) {
        startActivity(activity, 0);
    }

    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(TYPE, 0);
        if (type == TYPE_SELL) {
            setContentView(R.layout.activity_search_sell);
            // initView is not run in this mode, so searchBar, keySelector and resultList stay
            // null; the content comes only from checkBindMobie.
            checkLlogin(new LoginListener(this));
        } else {
            setContentView(R.layout.activity_search);
            initView();
        }
    }

    private void initView() {
        XsqUtils.systemTintPadding(this, findViewById(R.id.as_systemTint));
        findViewById(R.id.as_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBar = (SearchBar) findViewById(R.id.as_sb);
        keySelector = (SearchKeySelector) findViewById(R.id.as_keySelector);
        resultList = (AtMostListView) findViewById(R.id.as_resultList);
        // A single view type with the item_search_result_style1 layout for every row.
        resultList.setAdapter(resultAdapter = new QuickAdapter<ActModel>(this, null, new MultiItemTypeSupport<ActModel>() {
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
        }) {
            @Override
            protected void convert(BaseAdapterHelper helper, ActModel item) {
                // The name goes through StringUtils.textDecorator with the live keyword and is
                // rendered as HTML.
                helper.setText(R.id.search_act_name, Html.fromHtml(StringUtils.textDecorator(item.getActName(), searchBar.getKeyword())));
                helper.setText(R.id.search_act_city, item.getActCity());
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActModel act = resultAdapter.getItem(position);
                // Stores the act code with the name, so picking this history entry later opens the
                // act directly.
                saveKeyword(act.getActName(), act.getActCode());
                toDetail(act);
            }
        });
        keySelector.setKeySelectorListener(new SearchKeySelector.KeySelectorListener() {
            @Override
            public void onKeySelect(String keyword, String actCode) {
                // A key carrying an act code opens that act without searching; a bare keyword runs
                // a full search.
                if (!TextUtils.isEmpty(actCode)) {
                    saveKeyword(keyword, actCode);
                    // Only the code and the name are set on the ActModel passed to the detail
                    // screen.
                    ActModel act = new ActModel();
                    act.setActCode(actCode);
                    act.setActName(keyword);
                    toDetail(act);
                } else {
                    search(keyword);
                }
            }
        });
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void afterTextChanged(String keyword) {
                // Empty text brings back the key selector (showResult(false) also reloads it); any
                // text shows the result list.
                showResult(!TextUtils.isEmpty(keyword));
            }

            @Override
            public void speedSearch(String keyword, List<ActModel> actModels) {
                // Answers for an older keyword are dropped, so a slow reply cannot overwrite the
                // results for newer text.
                if (TextUtils.equals(keyword, searchBar.getKeyword())) {
                    resultAdapter.clear();
                    resultAdapter.addAll(actModels);
                    resultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void search(String keyword) {
                SearchActivity.this.search(keyword);
            }
        });
        // The screen starts on the key selector with an empty result list.
        showResult(false);
    }

    private void showResult(boolean show) {
        keySelector.setVisibility(show ? View.GONE : View.VISIBLE);
        resultList.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            resultAdapter.clear();
            resultAdapter.notifyDataSetChanged();
            // Reloading lets keywords saved during this visit show up in the history.
            keySelector.reloadData();
        }
    }

    /**
     * 按关键字搜索演出：关键字记入历史，结果列在智能提示的位置。
     */
    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.toast("请输入关键字");
            return;
        }
        // Saved without an act code, which replaces any earlier entry with the same keyword that
        // had a code.
        saveKeyword(keyword, null);
        searchBar.setKeyword(keyword, false);
        showResult(true);
        XsqUtils.hideSoftInputFromWindow(this);
        Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi().postActList(ActListReq.getReqKey(1, 8, keyword));
        Request.getInstance().request(9, call, new LoadingCallback<BaseModel<List<ActModel>>>(this, true) {
            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                // The same stale check as speedSearch: the keyword captured at request time must
                // still match the bar.
                if (TextUtils.equals(keyword, searchBar.getKeyword())) {
                    resultAdapter.clear();
                    resultAdapter.addAll(response.getData());
                    resultAdapter.notifyDataSetChanged();
                    if (response.getData() == null || response.getData().isEmpty()) {
                        ToastUtils.toast("暂无此演出");
                    }
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.POST_ACT_LIST", t.getRawMessage());
                // On failure the list is emptied only while this keyword is still current.
                if (TextUtils.equals(keyword, searchBar.getKeyword())) {
                    resultAdapter.clear();
                    resultAdapter.notifyDataSetChanged();
                    ToastUtils.toast("暂无此演出");
                }
            }
        });
    }

    /**
     * 历史记录：同一关键字只留最新的一条。
     */
    private void saveKeyword(String keyword, String actCode) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchKeywordDao dao = DbHandler.getDaoSession().getSearchKeywordDao();
        // Deleting every row with the same keyword before the insert keeps one row per keyword,
        // holding the newest time and act code. Example: searching "abc" twice leaves one row with
        // the second timestamp.
        dao.queryBuilder().where(SearchKeywordDao.Properties.Keyword.eq(keyword)).buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insert(new SearchKeyword(keyword, actCode, System.currentTimeMillis()));
    }

    private void toDetail(ActModel act) {
        Intent intent = new Intent(this, TicketChooseListActivity.class);
        // The extra key is the ActModel simple class name, the same key SpecialListActivity uses.
        intent.putExtra(ActModel.class.getSimpleName(), act);
        startActivity(intent);
    }

    /**
     * 卖票：须绑定手机号，否则去绑定并关闭本页。
     */
    void checkBindMobie(Member member) {
        // No member means the login could not be confirmed, so the user is sent to login.
        if (member == null) {
            GotoManger.getInstance().GotoLoginActivity(this);
            finish();
        } else if (TextUtils.isEmpty(member.getBindMobile())) {
            GotoManger.getInstance().GotoBindMobileActivity(this);
            finish();
        } else if (getSupportFragmentManager().findFragmentById(R.id.as_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.as_container, new AddTckSearchFragment()).commitAllowingStateLoss();
        }
    }

    void getMemberInfo() {
        Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
        Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(this, true) {
            @Override
            public void onSuccess(BaseModel<Member> response) {
                Member member = response.getData();
                // Caching the member lets a later sell search skip this request, since
                // LoginListener reads the cache first.
                CacheManager.getInstance().saveCacheMember(member);
                checkBindMobie(member);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_MEMBER_INFO", t.getRawMessage());
                // Without member info the mobile check cannot run, so the screen closes.
                ToastUtils.toast("信息验证失败");
                finish();
            }
        });
    }

    /**
     * A static nested class that reaches the screen only through the reference it is given.
     */
    static class LoginListener implements BaseActivity.OnLoginListener {
        final SearchActivity activity;

        LoginListener(SearchActivity searchActivity) {
            this.activity = searchActivity;
        }

        /**
         * With a cached member the mobile check runs at once; without one, member info is fetched
         * first. A declined login closes the screen.
         */
        public void onLogin(boolean isLogin) {
            if (isLogin) {
                Member member = CacheManager.getInstance().getCacheMember();
                if (member != null) {
                    this.activity.checkBindMobie(member);
                    return;
                } else {
                    this.activity.getMemberInfo();
                    return;
                }
            }
            this.activity.finish();
        }
    }
}
