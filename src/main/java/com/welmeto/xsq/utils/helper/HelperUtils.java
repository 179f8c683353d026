/*
 * Singleton that fetches the member's ticket-assistant activity list through Request. In the
 * callback it either opens PagerAssistantActivity with the list or shows a toast when the list is
 * empty.
 */
package com.welmeto.xsq.utils.helper;

import android.app.Activity;

import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.helper.HelperActModel;

import java.util.List;

import retrofit2.Call;

/**
 * Entry to the ticket assistant: loads the member's booked activities and opens the assistant on
 * them.
 */
public class HelperUtils {

    /**
     * Holds no state; the instance only groups the call.
     */
    private static final HelperUtils INSTANCE = new HelperUtils();

    private HelperUtils() {
    }

    public static HelperUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 跳转小助手；没有订单时提示
     */
    public void gotoHelper(final Activity activity) {
        // The Api call is created fresh on each tap because a retrofit Call can be executed only
        // once.
        Call<BaseModel<List<HelperActModel>>> call = Request.getInstance().getApi().getAssistantActList();
        Request.getInstance().request(99, call, new LoadingCallback<BaseModel<List<HelperActModel>>>(activity, true, false) {
            @Override
            public void onSuccess(BaseModel<List<HelperActModel>> response) {
                List<HelperActModel> data = response.getData();
                // Null data and an empty list both count as no orders.
                if (data != null && !data.isEmpty()) {
                    PagerAssistantActivity.startActivity(activity, data);
                } else {
                    ToastUtils.toast("您没有相应的订单");
                }
            }

            // This callback takes no action on failure.
            @Override
            public void onFailed(FlowException e) {
            }
        });
    }
}
