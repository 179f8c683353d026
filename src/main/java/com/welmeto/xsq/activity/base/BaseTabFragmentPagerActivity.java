/*
 * Clears saved fragments when the activity is recreated from saved state and skips the default
 * state restore. Tab fragments are therefore built again from scratch instead of being restored on
 * top of new ones.
 */
package com.welmeto.xsq.activity.base;

import android.os.Bundle;

import com.welmeto.xsq.widget.adapter.TabFragmentPagerAdapter;

public class BaseTabFragmentPagerActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            /**发现activity异常销毁再启动时依旧会保存fragment，为避免出现重叠问题，在异常销毁情况下清除一下，重新加载*/
            TabFragmentPagerAdapter.clearFm(getSupportFragmentManager());
        }

    }

    /**
     * 有意留空，不调用父类的状态恢复
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
