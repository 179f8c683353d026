/*
 * Hosts the community home page: an action bar and one CommMainHotFragment added to
 * R.id.comm_main_content. For a logged-in user, it also asks HttpUtils for the community member id
 * as the screen opens.
 */
package com.welmeto.community.ui.cm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.utils.HttpUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.utils.ApiToken;

/**
 * 社区首页：热门圈子画廊和分页的热门帖子（CommMainHotFragment）。
 */
public class CommMainActivity extends ActionBarActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CommMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_main);
        mActionBar.setActionBarTitle("社区");
        mActionBar.addBackActionButton();
        // 已登录会员进社区时取社区 memberId（已缓存则不再请求），个人主页据此认出自己
        if (ApiToken.getInstance().isLogin()) {
            // Skipped for guests, so the member id is only looked up when someone is logged in.
            HttpUtils.getMemberId(this);
        }
        // After the activity is recreated, the FragmentManager restores the fragment it already
        // added. Adding a new one each time would stack copies.
        if (savedInstanceState == null) {
            CommMainHotFragment fragment = CommMainHotFragment.newInstance();
            // 不在 ViewPager 里，由这里告诉懒加载的页面它已可见
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.comm_main_content, fragment)
                    .commit();
        }
    }
}
