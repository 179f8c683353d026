/*
 * Shows one venue's image, name, address and introduction, and uses the venue name as the action
 * bar title. The venue comes from one of two sources: if an order id extra is present, it is
 * fetched from the server by order; otherwise it is taken from the ActModel extra. Both paths end
 * in showVenue, and the screen closes if no venue can be obtained.
 */
package com.welmeto.xsq.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.Venue;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.model.helper.HelperVenueModel;
import com.welmeto.xsq.utils.Constants_Code;

import retrofit2.Call;

/**
 * 场馆：演出所在场馆的图片、名称、地址和介绍。启动时带 ActModel（键 ActModel 的类名）；
 * 小助手打开时带订单号（Constants_Code.INTENT_KEY_ORDER_ID），场馆按订单取。
 */
public class VenuesActivity extends ActionBarActivity {

    /**
     * Puts the detail model under the ActModel class-name key, which is the key onCreate reads
     * back. areaCode is not put into the intent.
     */
    public static void startActivity(Context context, ActDetailModel detailModel, String areaCode) {
        Intent intent = new Intent(context, VenuesActivity.class);
        intent.putExtra(ActModel.class.getSimpleName(), detailModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venues);
        mActionBar.addBackActionButton();
        String orderId = getIntent().getStringExtra(Constants_Code.INTENT_KEY_ORDER_ID);
        // The order id takes priority; when it is present, any ActModel extra is never read.
        if (orderId != null) {
            getAssistantVenue(orderId);
            return;
        }
        ActModel actModel = (ActModel) getIntent().getSerializableExtra(ActModel.class.getSimpleName());
        // A missing extra and a model without a venue are treated the same way: a toast is shown
        // and the screen closes.
        Venue venue = actModel == null ? null : actModel.getVenue();
        if (venue == null) {
            ToastUtils.toast("场馆信息获取失败");
            finish();
            return;
        }
        showVenue(venue);
    }

    /** 小助手：按订单号取订单演出的场馆；失败时关闭页面。 */
    private void getAssistantVenue(String orderId) {
        Call<BaseModel<HelperVenueModel>> call = Request.getInstance().getApi().assistantVenue(orderId);
        // Both a null payload and a failed request close the screen, so it is never left showing
        // an empty venue.
        Request.getInstance().request(112, call, new LoadingCallback<BaseModel<HelperVenueModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<HelperVenueModel> response) {
                if (response.getData() == null) {
                    ToastUtils.toast("场馆信息获取失败");
                    finish();
                    return;
                }
                // The response payload is passed directly as a Venue, so the helper venue model is
                // displayed with the same fields as a show's venue.
                showVenue(response.getData());
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
                finish();
            }
        });
    }

    private void showVenue(Venue venue) {
        mActionBar.setActionBarTitle(venue.getVeName());
        // When there is no image URL the image view is left as the layout defines it; the text
        // fields are always set.
        if (!TextUtils.isEmpty(venue.getVeImgUrl())) {
            ((SimpleDraweeView) findViewById(R.id.sdv_venue_img)).setImageURI(venue.getVeImgUrl());
        }
        ((TextView) findViewById(R.id.tv_venue_name)).setText(venue.getVeName());
        ((TextView) findViewById(R.id.tv_venue_address)).setText(venue.getVeAddress());
        ((TextView) findViewById(R.id.tv_venue_intro)).setText(venue.getVeIntro());
    }
}
