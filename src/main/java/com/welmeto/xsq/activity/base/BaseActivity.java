/*
 * Serves as the common base for activities. It tints the system bars and sets up screen metrics at
 * creation, checks permissions on every resume, and forwards child results to the share SDK, the
 * login callback and the permission flow. When getPermissions lists missing permissions, onResume
 * launches PermissionsActivity. A result code of 1 from it marks them denied, so each later resume
 * calls postPermissionsDenied, which finishes by default. Once permissions pass, a pending push
 * payload in shared preferences is parsed and dispatched once. checkLlogin and onActivityResult
 * share onLoginListener and isCheckLogin.
 */
package com.welmeto.xsq.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.Gson;
import com.welmeto.framework.utils.PermissionsChecker;
import com.welmeto.xsq.activity.PermissionsActivity;
import com.welmeto.xsq.activity.account.msg.MessageEventProcessor;
import com.welmeto.xsq.model.eventbus.NetworkStatusEvent;
import com.welmeto.xsq.umeng.push.UmengPushCustomModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.Subscribe;

@NBSInstrumented
public class BaseActivity extends AppCompatActivity {
    /**
     * Gates pushProcessor. When a subclass sets it false, the saved payload is not consumed and
     * stays stored.
     */
    public boolean isProcessor = true;

    @Subscribe
    public void onEvent(NetworkStatusEvent event) {
        networkStatusChange(event.isConnected(), event.getStatus());
    }

    protected void networkStatusChange(boolean isConnected, int state) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tint is applied before super.onCreate creates the window.
        SystemUtils.systemTint(this);
        super.onCreate(savedInstanceState);
        ScreenUtils.initScreen(this);
        // onResume uses this checker, and it is always created before the first onResume.
        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected OnLoginListener onLoginListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12300:
                // The else binds to the inner if. With isCheckLogin set, a present listener gets
                // true only for RESULT_OK, while a missing listener makes the activity finish.
                if (isCheckLogin) if (null != onLoginListener) onLoginListener.onLogin(resultCode == RESULT_OK);
                else finish();
                break;
            case REQUEST_CODE:
                // The framework delivers this result before onResume, so the denied flag set here
                // is already visible to the next permission check.
                if (resultCode == 1) {
                    isPermissionsDenied = true;
                }
                break;
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        // Clears the image pipeline's caches when the system reports low memory.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        if (imagePipeline != null) {
            //清空内存缓存,磁盘缓存
            imagePipeline.clearCaches();
            imagePipeline.clearMemoryCaches();
        }
    }

    /**
     * 在Application和Activity的onTrimMemory中添加Fresco内存清理
     *
     * @param trimLevel memory
     */
    public void onTrimMemory(int trimLevel) {
        super.onTrimMemory(trimLevel);
        // All listed levels fall through to default, so every trim level clears both caches.
        switch (trimLevel) {
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_RUNNING_LOW:
            default:
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                if (imagePipeline != null) {
                    //清空内存缓存,磁盘缓存
                    imagePipeline.clearCaches();
                    imagePipeline.clearMemoryCaches();
                }
                break;
        }
    }

    protected void onResume() {
        // A null or empty permission list skips the check entirely and counts as passed.
        if (getPermissions() != null && getPermissions().length > 0) {
            // isPermissionsDenied is only ever set to true, so after one denial every resume ends
            // in postPermissionsDenied.
            if (!isPermissionsDenied) {
                if (mPermissionsChecker.lacksPermissions(getPermissions())) {
                    isPermissionsPass = false;
                    // pushProcessor is not run while the permission screen is pending; it runs on
                    // a later resume once the check passes.
                    startPermissionsActivity();
                } else {
                    isPermissionsPass = true;
                    pushProcessor();
                    postPermissionsSuccess();
                }
            } else {
                isPermissionsPass = false;
                postPermissionsDenied();
            }
        } else {
            isPermissionsPass = true;
            pushProcessor();
        }
        super.onResume();
        // The page name is the simple class name, matching onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    protected void postPermissionsSuccess() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Passed to PermissionsActivity and matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    public boolean isPermissionsPass;
    private boolean isPermissionsDenied;

    private void startPermissionsActivity() {
        String[] permissions = getPermissions();
        if (permissions != null && permissions.length > 0) {
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE, permissions);
        }
    }

    /**
     * Returns null by default, so subclasses that don't override it skip the permission gate.
     */
    protected String[] getPermissions() {
        return null;
    }

    protected void postPermissionsDenied() {
        finish();
    }

    protected boolean isCheckLogin;

    /**
     * Stores the listener and sets isCheckLogin so onActivityResult knows to report back. When the
     * user is already logged in, the callback fires at once with true; otherwise GotoManger opens
     * the login screen and the callback is not called here. A null listener only sets the flag.
     */
    public void checkLlogin(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
        isCheckLogin = true;
        if (null != onLoginListener) {
            boolean isLogin = ApiToken.getInstance().isLogin();
            if (!isLogin) GotoManger.getInstance().GotoLoginActivity(this);
            else onLoginListener.onLogin(true);
        }
    }

    public interface OnLoginListener {
        void onLogin(boolean isLogin);
    }

    public void pushProcessor() {
        String jsonString = SharedValueUtils.getString("pushData", null);
        if (isProcessor && !TextUtils.isEmpty(jsonString)) {
            // The key is cleared before parsing, so a payload that fails to parse is dropped
            // rather than retried on every resume.
            SharedValueUtils.saveString("pushData", null);
            try {
                Gson gson = new Gson();
                // Any parse or dispatch exception is caught and printed, and onResume continues
                // normally.
                UmengPushCustomModel mModel = NBSGsonInstrumentation.fromJson(gson, jsonString, UmengPushCustomModel.class);
                MessageEventProcessor.instance().pushProcessor(this, mModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void startActivity(Intent intent) {
        // canIntentClass always returns true here. Because it is package-private, only subclasses
        // in this package can override it to block navigation through all six start methods.
        if (canIntentClass()) {
            super.startActivity(intent);
        }
    }

    public void startActivity(Class<?> cls) {
        if (canIntentClass()) {
            Intent intent = new Intent(this, cls);
            super.startActivity(intent);
        }
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        if (canIntentClass()) {
            Intent intent = new Intent(this, cls);
            intent.putExtras(bundle);
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (canIntentClass()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        if (canIntentClass()) {
            Intent intent = new Intent(this, cls);
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        if (canIntentClass()) {
            Intent intent = new Intent(this, cls);
            intent.putExtras(bundle);
            super.startActivityForResult(intent, requestCode);
        }
    }

    boolean canIntentClass() {
        return true;
    }
}
