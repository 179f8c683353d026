/*
 * Personal homepage whose onCreate creates the head holder either at once or, for an empty
 * memberId, after login through CommPersonalHomepageLoginListener. The holder calls back
 * onInitTab, which builds the two tabs from the visitor id it reports. When the holder reports
 * isMe, onInitTab also shows the add button with its popup. The app bar offset listener keeps
 * appBarCollapsed current for the follow tab, and onActivityResult forwards two request codes to
 * the first tab.
 */
package com.welmeto.community.ui.ph;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.widget.view.popupwindow.CommHPMorePopupWindow;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

/**
 * 个人主页：头部（CommPersonalHomepageHeadHolder）和“足迹”“关注”两个标签。memberId 为空时是自己的主页，
 * 需要登录。随记（5666）和计划（7468）的结果落在本页，转给足迹标签。
 */
public class CommPersonalHomepageActivity extends BaseActivity {
    private String[] titles = {"足迹", "关注"};
    private String memberId;
    private CommPersonalHomepageHeadHolder headHolder;
    private MFragmentPagerAdapter adapter;
    private AppBarLayout appBarLayout;
    /** 头部已完全收起 */
    private boolean appBarCollapsed;
    private CommHPMorePopupWindow morePopupWindow;

    public static void launch(Context context, String memberId) {
        context.startActivity(new Intent(context, CommPersonalHomepageActivity.class).putExtra("memberId", memberId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_personal_homepage);
        memberId = getIntent().getStringExtra("memberId");
        appBarLayout = (AppBarLayout) findViewById(R.id.ccph_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout bar, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully open and falls to minus the scroll
                // range when it is closed. With a range of 300, an offset of -300 gives true and
                // -120 gives false.
                appBarCollapsed = Math.abs(verticalOffset) >= bar.getTotalScrollRange();
            }
        });
        if (TextUtils.isEmpty(memberId)) {
            checkLlogin(new CommPersonalHomepageLoginListener(this));
        } else {
            init();
        }
    }

    void init() {
        // Guarded so the holder is created at most once, and any later call keeps the first
        // holder.
        if (headHolder != null) {
            return;
        }
        headHolder = new CommPersonalHomepageHeadHolder(this, memberId);
    }

    /**
     * 头部第一次取到资料后由 CommPersonalHomepageHeadHolder 调用。
     */
    void onInitTab() {
        String visitorUserId = headHolder.getVisitorUserId();
        ViewPager viewPager = (ViewPager) findViewById(R.id.ccph_view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.ccph_tab_layout);
        // Both tabs receive the visitor user id reported by the head holder, not memberId.
        final String id = visitorUserId;
        viewPager.setAdapter(adapter = new MFragmentPagerAdapter(getSupportFragmentManager(), titles.length) {
            @Override
            public Fragment initFragment(int index) {
                return index == 0 ? CommPHFootmarkFragment.newInstance(id) : CommPHFollowFragment.newInstance(id);
            }

            @Override
            public CharSequence initPageTitle(int index) {
                return titles[index];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The add button and its popup appear only when the head holder reports isMe. The popup is
        // created on the first click and dropped below the action bar layout.
        if (headHolder.isMe) {
            ActionbarButton more = (ActionbarButton) findViewById(R.id.ccph_more);
            more.setIconImg(R.drawable.icon_comm_add);
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (morePopupWindow == null) {
                        morePopupWindow = new CommHPMorePopupWindow(CommPersonalHomepageActivity.this);
                    }
                    morePopupWindow.showAsDropDown(findViewById(R.id.actionbar_layout));
                }
            });
        }
    }

    /**
     * 头部已完全收起时为 true（关注标签的滚动视图据此决定是否拦截上滑）。
     */
    public boolean getAppBarLayoutStatus() {
        return appBarCollapsed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // headHolder stays null until init runs, for example while waiting for login.
        if (headHolder != null) {
            headHolder.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5666 || requestCode == 7468) {
            // adapter is null until onInitTab has run. Only a first fragment that is a
            // CommPHFootmarkFragment receives the result, and a null slot fails the instanceof
            // check.
            Fragment[] fragments = adapter == null ? null : adapter.getFragments();
            if (fragments != null && fragments.length > 0 && fragments[0] instanceof CommPHFootmarkFragment) {
                fragments[0].onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
