/*
 * Sends favorite and follow requests for an activity, opening the login screen instead when no
 * token is stored. A follow is skipped with a toast if the local Iyou_Attention table already
 * holds the same token and activity code. Otherwise the request is sent through
 * OnAttentionCallback, which writes that pair to the table on success and then forwards the result
 * to the caller's callback.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.content.Context;

import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.db.bean.Iyou_Attention;
import com.welmeto.xsq.db.dao.Iyou_AttentionDao;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

public class ActApiHelper {

    /**
     * Wraps the caller's callback so that a successful follow is remembered locally. The token and
     * activity code are captured when the request is sent.
     */
    static class OnAttentionCallback extends LoadingCallback<BaseModel> {
        private final String token;
        private final String actCode;
        private final LoadingCallback<BaseModel> callback;

        public OnAttentionCallback(Context context, String token, String actCode, LoadingCallback<BaseModel> callback) {
            super(context, false, true);
            this.token = token;
            this.actCode = actCode;
            this.callback = callback;
        }

        /**
         * The row is inserted before forwarding, so any later postAttentionActivity call for this
         * token and activity will hit the duplicate check.
         */
        @Override
        public void onSuccess(BaseModel response) {
            //保存Iyou_Attention到数据库
            Iyou_AttentionDao iyou_attentionDao = DbHandler.getDaoSession().getIyou_AttentionDao();
            iyou_attentionDao.insertInTx(
                    new Iyou_Attention(token, actCode));
            if (callback != null) {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onFailed(FlowException exception) {
            if (callback != null) {
                callback.onFailed(exception);
            }
        }
    }

    /**
     * The second API argument is null here, while a follow sends "1". Both calls use request code
     * 24.
     */
    public synchronized static void postFavoriteActivity(Context context, String actCode, LoadingCallback<BaseModel> callback) {
        if (ApiToken.getInstance().isLogin()) {
            Call<BaseModel> call = Request.getInstance()
                    .getApi()
                    .postFavoriteActivity(actCode, null);
            Request.getInstance().request(24, call, callback);
        } else {
            // Only reached without a token, and it requires the context to be an Activity.
            GotoManger.getInstance().
                    GotoLoginActivity((Activity) context);
        }
    }

    public synchronized static void postAttentionActivity(Context context, String actCode, LoadingCallback<BaseModel> callback) {
        if (ApiToken.getInstance().isLogin()) {
            Iyou_AttentionDao iyou_attentionDao = DbHandler.getDaoSession().getIyou_AttentionDao();
            // Duplicate check keyed on the current token plus activity code, so a different login
            // can follow the same activity again.
            List<Iyou_Attention> iyou_attention = iyou_attentionDao.queryBuilder().where(
                    Iyou_AttentionDao.Properties.Token.eq(ApiToken.getInstance().getToken()),
                    Iyou_AttentionDao.Properties.ActCode.eq(actCode)).list();
            if (iyou_attention != null && !iyou_attention.isEmpty()) {
                ToastUtils.toast("您已关注过此活动");
            } else {
                Call<BaseModel> call = Request.getInstance()
                        .getApi()
                        .postFavoriteActivity(actCode, "1");
                Request.getInstance().request(24, call,
                        new OnAttentionCallback(context, ApiToken.getInstance().getToken(), actCode, callback));
            }
        } else {
            GotoManger.getInstance().
                    GotoLoginActivity((Activity) context);
        }
    }
}
