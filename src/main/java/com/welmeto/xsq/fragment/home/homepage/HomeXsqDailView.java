/*
 * Shows one daily-recommendation block, inflated from item_home_xsq_dail and hidden until data
 * arrives. loadData requests the daily data. Both the success and lazy-response callbacks pass it
 * to toAction, which fills XsqDailyView and shows the block, or hides the block when the data is
 * null. A failed request leaves the visibility unchanged. onDestroy cancels the request.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.daily.DailyModel;
import com.welmeto.xsq.widget.home.XsqDailyView;

import retrofit2.Call;

/**
 * 每日推荐
 */

public class HomeXsqDailView extends FrameLayout {

    private XsqDailyView xsqDailyView;
    private Call<BaseModel<DailyModel>> xsqDailyCall;

    public HomeXsqDailView(Context context) {
        this(context,null);
    }

    public HomeXsqDailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Starts hidden, so nothing is shown before the first non-null answer.
        setVisibility(GONE);
    }

    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_home_xsq_dail, this);
        xsqDailyView = (XsqDailyView) findViewById(R.id.xsqDailyView);
    }

    public void loadData(){
        getXsqDailyData();
    }

    /*
     * 获取为您推荐数据
     */
    private void getXsqDailyData() {
        xsqDailyCall = Request.getInstance().getApi().getDailyHome();
        Request.getInstance().request(123, xsqDailyCall, new LoadingCallback<BaseModel<DailyModel>>() {
            @Override
            public void onSuccess(BaseModel<DailyModel> response) {
                toAction(response.getData());
            }

            @Override
            public void onLazyResponse(BaseModel<DailyModel> response) {
                // A lazy response is handled exactly like a success, so whichever arrives later
                // decides what is shown.
                toAction(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {

            }
        });
    }

    private void toAction(DailyModel data){
        if (data != null){
            xsqDailyView.setData(data);
            setVisibility(VISIBLE);
        }else{
            // A null payload hides the whole block rather than showing an empty daily view.
            setVisibility(GONE);
        }
    }

    public void onDestroy(){
        Request.getInstance().requestCancel(xsqDailyCall);
    }


}
