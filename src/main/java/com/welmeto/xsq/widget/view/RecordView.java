/*
 * Starts hidden and becomes visible only after a successful load returns a non-empty list. A
 * logged-out state, a failure or an empty answer all hide it and clear the list. loadData may be
 * called again at any time, because it cancels the previous request first. onDestroy cancels a
 * request that is still running.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.helper.HelperActModel;
import com.welmeto.xsq.utils.ApiToken;

import java.util.List;

import retrofit2.Call;

/**
 * Floating button into the ticket assistant. It loads the user's booked shows and shows itself
 * only while that list is not empty.
 */
public class RecordView extends AppCompatImageView {
    /**
     * The last loaded list, or null when logged out, failed or empty of data; exposed through
     * getHelperActModels.
     */
    private List<HelperActModel> helperActModels;
    /**
     * Kept so a new load or onDestroy can cancel the request in flight.
     */
    private Call<BaseModel<List<HelperActModel>>> call;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.icon_helper_ticket);
        setVisibility(View.GONE);
    }

    public List<HelperActModel> getHelperActModels() {
        return helperActModels;
    }

    public void loadData() {
        // A previous request is cancelled so two loads are never in flight together.
        if (call != null) {
            call.cancel();
        }
        // The list is the member's own: a logged-out user has none (the server answers "1001").
        if (!ApiToken.getInstance().isLogin()) {
            helperActModels = null;
            setVisibility(View.GONE);
            return;
        }
        call = Request.getInstance().getApi().getAssistantActList();
        Request.getInstance().request(99, call, new LoadingCallback<BaseModel<List<HelperActModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<HelperActModel>> response) {
                // A null response and null data both leave the list null and the button hidden.
                helperActModels = response == null ? null : response.getData();
                setVisibility(helperActModels != null && !helperActModels.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(FlowException e) {
                helperActModels = null;
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Cancels a request still under way.
     */
    public void onDestroy() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
