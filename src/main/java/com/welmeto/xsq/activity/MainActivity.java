/*
 * Hosts the four bottom tabs of the main screen in a ViewPager and keeps the tab buttons and the
 * pager on the same index in both directions: a checked button calls tabSwitch, and a swipe calls
 * checkTab and upUi. A static instance lets other screens reach the live main screen and its tab
 * pages through getFragmentByIndex. onCreate sends the user to the guide page until it has been
 * shown, and finishes before any view is built, so the entry points that can still run afterwards
 * check viewPager for null. On resume with a login, the unread flag is fetched, stored and posted
 * on EventBus. onNewIntent and onActivityResult reselect or refresh tabs.
 */
package com.welmeto.xsq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.fragment.begTicket.BegTicketFragment;
import com.welmeto.xsq.fragment.home.AddTckSearchFragment;
import com.welmeto.xsq.fragment.home.BaseHomeFragment;
import com.welmeto.xsq.fragment.home.NewHomeFragment;
import com.welmeto.xsq.fragment.home.UserFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMsg;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.NewUpDataUtils;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.SysParamsSharedUtils;
import com.welmeto.xsq.utils.SystemUtils;
import com.welmeto.xsq.widget.tab.home.HPTabButton;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 主界面：首页、卖票、求票、我的 四个tab
 */
public class MainActivity extends BaseActivity {

    /**
     * Extra key for the tab index, read both in onCreate and in onNewIntent.
     */
    private static final String TAB_KEY = "tab";

    /**
     * Set only after the guide check passes, and cleared in onDestroy only while it still points
     * to the screen being destroyed, so an older screen going away cannot wipe out a newer one.
     */
    private static MainActivity instance;

    private ViewPager viewPager;
    private MFragmentPagerAdapter pagerAdapter;
    private HPTabButton[] tabButtons;

    /**
     * 打开主界面并切到指定tab；已打开的主界面会被带到前台
     */
    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB_KEY, tab);
        // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing main screen and hands
        // it this intent through onNewIntent, instead of creating a second main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A context that is not an Activity has no task to start in, so NEW_TASK is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The main screen that is alive now, or null.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 首次启动先看引导页，引导页结束后再打开主界面
        if (!SharedValueUtils.getBoolean(GuidePageActivity.GUIDE_SHOWN, false)) {
            startActivity(new Intent(this, GuidePageActivity.class));
            // Finishing here leaves viewPager and pagerAdapter null, which is why onResume,
            // tabSwitch and onActivityResult check them.
            finish();
            return;
        }
        instance = this;
        setContentView(R.layout.activity_main);
        initView();
        // A missing extra gives 0, the home tab; out-of-range values are dropped by tabSwitch.
        tabSwitch(getIntent().getIntExtra(TAB_KEY, 0));
        // Only on a fresh start; after the screen is recreated the startup requests are not sent
        // again.
        if (savedInstanceState == null) {
            // 启动参数、启动广告、升级信息
            SystemUtils.getSysParamsAsync(this);
            SystemUtils.initApp(this);
            NewUpDataUtils.getInstance().isUpdate(SysParamsSharedUtils.instance().getUpAppInfo(), this);
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.am_vp);
        // Four pages are asked for, and tabSwitch bounds indices by the adapter's getCount;
        // initFragment maps 0 to 2 directly, and every other index falls to the user page.
        pagerAdapter = new MFragmentPagerAdapter(getSupportFragmentManager(), 4) {
            @Override
            public Fragment initFragment(int index) {
                switch (index) {
                    case 0:
                        return new NewHomeFragment();
                    case 1:
                        return new AddTckSearchFragment();
                    case 2:
                        return new BegTicketFragment();
                    default:
                        return new UserFragment();
                }
            }

            @Override
            public CharSequence initPageTitle(int index) {
                // The tabs are drawn by the HPTabButton row, so pages carry no titles.
                return null;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkTab(position);
                upUi(position);
            }
        });

        // The order must match the pager order 0 to 3 (home, sell, beg, user), because the array
        // index is used as the page index.
        tabButtons = new HPTabButton[]{
                (HPTabButton) findViewById(R.id.am_tab_home),
                (HPTabButton) findViewById(R.id.am_tab_sell),
                (HPTabButton) findViewById(R.id.am_tab_beg),
                (HPTabButton) findViewById(R.id.am_tab_user)};
        for (int i = 0; i < tabButtons.length; i++) {
            final int index = i;
            tabButtons[i].setOnCheckedChangeListener(new HPTabButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(HPTabButton buttonView, boolean isChecked) {
                    // Only a newly checked button switches pages; unchecks made by checkTab arrive
                    // with false and are ignored.
                    if (isChecked) {
                        tabSwitch(index);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null viewPager means the guide redirect ran; logged-out users are not asked for
        // messages.
        if (viewPager != null && ApiToken.getInstance().isLogin()) {
            postUserMsg();
        }
    }

    /**
     * 有无新消息（系统消息按最近看到的 id 算）：存为 "isNewMsg" 并发出 RefreshMsg，我的 tab 据此显示未读标记
     */
    private void postUserMsg() {
        Call<BaseModel<RefreshMsg>> call = Request.getInstance().getApi().postUserMsg(CacheManager.getInstance().getNewSystemMsgId());
        Request.getInstance().request(82, call, new LoadingCallback<BaseModel<RefreshMsg>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<RefreshMsg> response) {
                RefreshMsg msg = response.getData();
                // A null payload leaves the stored flag and the subscribers unchanged.
                if (msg != null) {
                    SharedValueUtils.saveBoolean("isNewMsg", msg.IsNewMsg());
                    EventBus.getDefault().post(msg);
                }
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of the launch intent.
        setIntent(intent);
        // An intent that names no tab keeps the tab currently shown.
        if (intent.hasExtra(TAB_KEY)) {
            tabSwitch(intent.getIntExtra(TAB_KEY, 0));
        }
    }

    /**
     * 切换tab
     */
    public void tabSwitch(int index) {
        // For example, tabSwitch(4) with four pages returns without any change, and so does any
        // call made after the guide redirect.
        if (viewPager == null || index < 0 || index >= pagerAdapter.getCount()) {
            return;
        }
        // Without animation. When the page really changes, onPageSelected also runs checkTab and
        // upUi; the direct checkTab call covers an index that is already current, where no page
        // event fires.
        viewPager.setCurrentItem(index, false);
        checkTab(index);
    }

    public Fragment getFragmentByIndex(int index) {
        // Null before initView has created the adapter.
        return pagerAdapter == null ? null : pagerAdapter.getFragmentByIndex(index);
    }

    /**
     * Checks the button of the shown tab and unchecks the others.
     */
    private void checkTab(int index) {
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setChecked(i == index);
        }
    }

    /**
     * 刷新tab页面（页面已创建时）
     */
    private void upUi(int index) {
        Fragment fragment = getFragmentByIndex(index);
        // Pages that are not a BaseHomeFragment, or whose view is not created yet, are skipped.
        if (fragment instanceof BaseHomeFragment && fragment.getView() != null) {
            ((BaseHomeFragment) fragment).upUi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12300: a tab page opened the login screen; the login state may have changed.
        if (requestCode == 12300 && viewPager != null) {
            upUi(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
