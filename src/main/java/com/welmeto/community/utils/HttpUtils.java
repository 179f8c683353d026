/*
 * Sends two community API calls through Request.requestComm and applies their results locally.
 * addLike posts a like and, on success, records it in CommLikeSharedUtils and updates the tapped
 * CommButton. getMemberId fetches and caches the community member id that CommLikeSharedUtils
 * builds its keys from.
 */
package com.welmeto.community.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.resp.GetMemberIdResp;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.CacheManager;

import retrofit2.Call;

public class HttpUtils {

    /**
     * 点赞
     */
    public static void addLike(final CommButton v, final int likeNum, final String postId) {
        Call<BaseModel> call = Request.getInstance().getCommApi().addLikeNum(postId);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(v.getContext(), true) {
            @Override
            public void onSuccess(BaseModel response) {
                // Saving locally first makes CommLikeSharedUtils.isLike report this post as liked.
                CommLikeSharedUtils.saveLike(v.getContext(), postId);

                // likeNum is the count shown before the tap, so 7 displays as "8". Disabling the
                // button blocks a second like, and the icon and color switch to the liked look.
                v.setText((likeNum + 1) + "");
                v.setEnabled(false);
                v.setTextColor(v.getResources().getColor(R.color.comm_orange));
                v.setIcon(v.getResources().getDrawable(R.drawable.icon_comm_heart));
            }

            @Override
            public void onFailed(FlowException t) {
                // On failure the button is left untouched and the server's message is shown.
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * 请求community服务器，获取memberId
     */
    public static void getMemberId(Context context) {
        // The request is only sent while no member id is cached, so repeated calls cost nothing
        // once the id is stored.
        if (TextUtils.isEmpty(CacheManager.getInstance().getCommMemberID())) {
            Call<BaseModel<GetMemberIdResp>> call = Request.getInstance().getCommApi().getMemberId();
            Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<GetMemberIdResp>>(context, false) {
                @Override
                public void onSuccess(BaseModel<GetMemberIdResp> response) {
                    GetMemberIdResp m = response.getData();
                    // The stored id becomes the prefix of the like keys in CommLikeSharedUtils.
                    CacheManager.getInstance().saveCommMemberId(m.getMemberId());
                }

                @Override
                public void onFailed(FlowException t) {

                }
            });
        }
    }

}
