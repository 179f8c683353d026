/*
 * Subclass of EventWebSortPop that loads a seat map. Given an event id, it asks the server for the
 * map URL and then loads it. Given a URL with hasUrl set, it loads that URL directly.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import retrofit2.Call;

public class SeatMapPop extends EventWebSortPop {
    public SeatMapPop(Context context, String eventId) {
        super(context);
        getEventVenueUrl(eventId);
    }

    public SeatMapPop(Context context, String seatUrl, boolean hasUrl) {
        super(context);
        // If hasUrl is false or the URL is empty, nothing is loaded.
        if (hasUrl) {
            if (!TextUtils.isEmpty(seatUrl)) {
                setSeatUrl(seatUrl);
            }
        }
    }

    private void getEventVenueUrl(final String eventId) {
        Call<BaseModel<String>> ns = Request.getInstance().getApi().getSeatMap(eventId);
        Request.getInstance().request(59, ns, new LoadingCallback<BaseModel<String>>(this.getContext(), false, false) {
            @Override
            public void onSuccess(BaseModel<String> response) {
                // Clears any retry listener left from a failed fetch, then loads the returned URL
                // through openBrowser.
                statusView.setOnClickListener(null);
                setSeatUrl(response.getData());
            }

            @Override
            public void onFailed(FlowException e) {
                statusView.error("加载失败,点击重试");
                // Retry repeats the whole URL fetch for the same eventId, not just the page load.
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        getEventVenueUrl(eventId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                IyouLog.e("ApiEnum.GET_SEAT_MAP", e.getRawMessage());
            }
        });
    }
}
