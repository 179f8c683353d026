/*
 * Signs a member in with phone and password or with a third-party account, and holds the form
 * checks shared by the other account screens. Both sign-in paths end in signedIn, which stores the
 * returned token, clears the cache, fetches the member and finishes with RESULT_OK. Phone login
 * first encrypts the credentials into a token with encryptByAes. Third-party login first gets
 * authorization through PlatformUtils, then posts the profile it returns.
 */
package com.welmeto.xsq.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.PlatformUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.edit.EditLayout1;

import retrofit2.Call;

/**
 * 登录：手机号+密码，或第三方授权。成功后保存 TOKEN、缓存会员信息，以 RESULT_OK 返回（请求码 12300）。
 */
public class LoginActivity extends ActionBarActivity implements View.OnClickListener {

    private EditLayout1 mobile;
    private EditLayout1 pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mActionBar.setActionBarTitle("登录");
        mActionBar.addBackActionButton();

        mobile = (EditLayout1) findViewById(R.id.mobile);
        pwd = (EditLayout1) findViewById(R.id.pwd);
        mobile.setHint("请输入手机号码");
        pwd.setHint("请输入密码");
        pwd.setPassWord(true);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.iv_wx).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_sina).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                GotoManger.getInstance().GotoRegisterActivity(this);
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ResetLoginPwdActivity.class));
                break;
            case R.id.iv_wx:
                authLogin(PlatformUtils.Platform.WECHAT);
                break;
            case R.id.iv_qq:
                authLogin(PlatformUtils.Platform.QQ);
                break;
            case R.id.iv_sina:
                authLogin(PlatformUtils.Platform.SINA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功即已登录
        if (requestCode == GotoManger.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void login() {
        String m = mobile.getText().trim();
        // The password is not trimmed, so spaces count toward its length and are sent as typed.
        String p = pwd.getText();
        // Short-circuit order means at most one toast: after a bad number is reported, the
        // password is not checked.
        if (!checkMobile(m) || !checkPwd(p)) {
            return;
        }
        ParamMap map = new ParamMap();
        map.put("mobile", m);
        map.put("pwd", p);
        String token;
        try {
            // An encryption failure stops before any request is made and shows the generic login
            // failure.
            token = Request.getInstance().encryptByAes(map);
        } catch (Exception e) {
            ToastUtils.toast("登录失败");
            return;
        }
        Call<BaseModel<String>> call = Request.getInstance().getApi().login(token);
        Request.getInstance().request(17, call, new LoadingCallback<BaseModel<String>>(this, true) {
            @Override
            public void onSuccess(BaseModel<String> response) {
                // response.getData() is the session token; signedIn reports an empty one with the
                // failure text.
                signedIn(LoginActivity.this, response.getData(), "登录失败");
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    private void authLogin(PlatformUtils.Platform platform) {
        PlatformUtils.getInstance().xsqAuthLogin(this, platform, new PlatformUtils.XsqAuthListener() {
            // Only completion leads to a server call; error and cancel just toast, and start does
            // nothing.
            @Override
            public void onStart(PlatformUtils.Platform platform) {
            }

            @Override
            public void onComplete(PlatformUtils.Platform platform, PlatformUtils.XsqAuthLoginModel authInfo) {
                thirdPartyLogin(authInfo);
            }

            @Override
            public void onError(PlatformUtils.Platform platform, String errMsg) {
                ToastUtils.toast("授权失败");
            }

            @Override
            public void onCancel(PlatformUtils.Platform platform) {
                ToastUtils.toast("已取消授权");
            }
        });
    }

    private void thirdPartyLogin(PlatformUtils.XsqAuthLoginModel authInfo) {
        ParamMap map = new ParamMap();
        map.put("zone", authInfo.zone);
        map.put("uId", authInfo.uId);
        map.put("nickName", authInfo.nickname);
        map.put("gender", authInfo.gender);
        map.put("avatar", authInfo.avatar);
        Call<BaseModel<String>> call = Request.getInstance().getApi().thirdPartyLogin(map);
        Request.getInstance().request(18, call, new LoadingCallback<BaseModel<String>>(this, true) {
            @Override
            public void onSuccess(BaseModel<String> response) {
                signedIn(LoginActivity.this, response.getData(), "登录失败");
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    /**
     * 保存 TOKEN，取会员信息缓存后以 RESULT_OK 结束页面；会员信息取不到也算登录成功。TOKEN 为空时提示 failText。
     */
    static void signedIn(final Activity activity, String token, String failText) {
        if (TextUtils.isEmpty(token)) {
            ToastUtils.toast(failText);
            return;
        }
        ApiToken.getInstance().setToken(token);
        // Clearing first drops any member cached for an earlier account before the new one is
        // fetched.
        CacheManager.getInstance().clear();
        Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
        Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(activity, true, false) {
            @Override
            public void onSuccess(BaseModel<Member> response) {
                CacheManager.getInstance().saveCacheMember(response.getData());
                done();
            }

            @Override
            public void onFailed(FlowException t) {
                done();
            }

            // done acts on the activity passed in, so any caller of signedIn is finished with
            // RESULT_OK, not only LoginActivity.
            private void done() {
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * 注册、重置密码的表单：依次查手机号、验证码、密码，提示第一个不对的。
     */
    static boolean checkSmsForm(String m, String c, String p) {
        // Each check shows its own toast, so callers only need to stop when the result is false.
        if (!checkMobile(m)) {
            return false;
        }
        if (TextUtils.isEmpty(c)) {
            ToastUtils.toast("请输入验证码");
            return false;
        }
        return checkPwd(p);
    }

    /**
     * 手机号：不能为空，须为手机号码。
     */
    static boolean checkMobile(String m) {
        if (TextUtils.isEmpty(m)) {
            ToastUtils.toast("手机号码不能为空");
            return false;
        }
        // The format rule is whatever XsqUtils.isMobileNO accepts; empty input never reaches it.
        if (!XsqUtils.isMobileNO(m)) {
            ToastUtils.toast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 密码：不能为空，6-16 位。
     */
    static boolean checkPwd(String p) {
        if (TextUtils.isEmpty(p)) {
            ToastUtils.toast("请输入密码");
            return false;
        }
        // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail with the same
        // toast.
        if (p.length() < 6 || p.length() > 16) {
            ToastUtils.toast("密码为6-16位");
            return false;
        }
        return true;
    }
}
