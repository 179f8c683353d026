/*
 * Settings screen. The push toggle is stored as "pushSwitch" and applied through PushHelper. The
 * cache size is computed from the app cache directory and can be cleared by clearing Fresco's
 * caches and deleting the directory's contents. Logout asks the server first, and then clearLogin
 * drops the token, the member cache and the unread flags whatever the answer was. clearLogin also
 * refreshes the user tab of the live MainActivity, if there is one, before closing.
 */
package com.welmeto.xsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.fragment.home.BaseHomeFragment;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.umeng.push.PushHelper;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.FileSizeUtil;
import com.welmeto.xsq.utils.SharedValueUtils;

import java.io.File;
import java.util.Locale;

/**
 * 设置：推送开关、缓存大小与清除、关于、退出登录。
 */
public class SystemSettingActivity extends ActionBarActivity implements View.OnClickListener {

    private TextView cacheSize;
    private View logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        mActionBar.setActionBarTitle("设置");
        mActionBar.addBackActionButton();

        CheckBox push = (CheckBox) findViewById(R.id.cb_push);
        // The initial state is set before the listener is attached, so opening the screen does not
        // call enable or disable.
        push.setChecked(PushHelper.isPush());
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedValueUtils.saveBoolean("pushSwitch", isChecked);
                if (isChecked) {
                    PushHelper.getInstance(SystemSettingActivity.this).enable();
                } else {
                    PushHelper.getInstance(SystemSettingActivity.this).disable();
                }
            }
        });
        cacheSize = (TextView) findViewById(R.id.tv_cache_size);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        logout = findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);
        showCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a login made elsewhere shows the button on return.
        logout.setVisibility(ApiToken.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    private void showCacheSize() {
        double mb = FileSizeUtil.getFileOrFilesSize(getCacheDir().getPath(), 3);
        // Two decimals with Locale.CHINA, so the decimal mark is always a dot; for example 1.5 is
        // shown as "1.50M".
        cacheSize.setText(String.format(Locale.CHINA, "%.2fM", mb));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                // Fresco's caches are cleared through its pipeline, then the cache directory is
                // emptied by hand; the size is read again after both.
                Fresco.getImagePipeline().clearCaches();
                deleteChildren(getCacheDir());
                showCacheSize();
                ToastUtils.toast("缓存已清除");
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_logout:
                logOut();
                break;
        }
    }

    /**
     * Deletes depth first, so a subdirectory is emptied before its own delete; the directory
     * passed in is kept. listFiles returns null for a path that is not a readable directory.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            // The result of delete is not checked; files that remain are counted by the next size
            // read.
            f.delete();
        }
    }

    /**
     * 通知服务端退出；无论结果如何，本地清除 TOKEN 和会员缓存。
     */
    private void logOut() {
        ApiToken.getInstance().logOut(new LoadingCallback<BaseModel>(this, true, false) {
            @Override
            public void onSuccess(BaseModel response) {
                clearLogin();
            }

            @Override
            public void onFailed(FlowException t) {
                clearLogin();
            }
        });
    }

    private void clearLogin() {
        ApiToken.getInstance().delete();
        CacheManager.getInstance().clear();
        // Resets the unread flag that MainActivity writes and the order counter, so the next login
        // starts without an old badge.
        SharedValueUtils.saveBoolean("isNewMsg", false);
        SharedValueUtils.saveInt("orderNewMsgNul", 0);
        // "我的"页只在换页或登录返回时重读登录状态：这里让它换回未登录的样子
        MainActivity main = MainActivity.getInstance();
        // Index 3 is the user tab in the MainActivity page order; null when no main screen is
        // alive.
        Fragment me = main == null ? null : main.getFragmentByIndex(3);
        if (me instanceof BaseHomeFragment) {
            ((BaseHomeFragment) me).upUi();
        }
        ToastUtils.toast("已退出登录");
        finish();
    }
}
