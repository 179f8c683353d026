/*
 * Lazily created singleton that wraps the login token stored under "TOKEN" in SharedValueUtils. A
 * user counts as logged in whenever that stored value is non-empty, and delete clears it by
 * writing null. logOut only sends the request with code 124 and leaves the stored token alone.
 */
package com.welmeto.xsq.utils;

import android.text.TextUtils;

import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.model.base.BaseModel;

import retrofit2.Call;

public class ApiToken {

    private static ApiToken instance;

    private ApiToken() {
    }

    public static ApiToken getInstance() {
        if (instance == null) {
            instance = new ApiToken();
        }
        return instance;
    }

    public String getToken() {
        return SharedValueUtils.getString("TOKEN", null);
    }

    public void setToken(String token) {
        SharedValueUtils.saveString("TOKEN", token);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(
                getToken());
    }

    public void delete() {
        SharedValueUtils.saveString("TOKEN", null);
    }

    public void logOut(LoadingCallback callback){
        Call<BaseModel> call = Request.getInstance().getApi().logOut();
        Request.getInstance().request(124, call, callback);
    }
}
