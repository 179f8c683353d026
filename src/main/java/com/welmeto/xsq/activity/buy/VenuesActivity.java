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
import com.welmeto.xsq.model.Venue;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.buy.ActDetailModel;

/**
 * 场馆：演出所在场馆的图片、名称、地址和介绍。启动时带 ActModel（键 ActModel 的类名）。
 */
public class VenuesActivity extends ActionBarActivity {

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
        ActModel actModel = (ActModel) getIntent().getSerializableExtra(ActModel.class.getSimpleName());
        Venue venue = actModel == null ? null : actModel.getVenue();
        if (venue == null) {
            ToastUtils.toast("场馆信息获取失败");
            finish();
            return;
        }
        mActionBar.setActionBarTitle(venue.getVeName());
        if (!TextUtils.isEmpty(venue.getVeImgUrl())) {
            ((SimpleDraweeView) findViewById(R.id.sdv_venue_img)).setImageURI(venue.getVeImgUrl());
        }
        ((TextView) findViewById(R.id.tv_venue_name)).setText(venue.getVeName());
        ((TextView) findViewById(R.id.tv_venue_address)).setText(venue.getVeAddress());
        ((TextView) findViewById(R.id.tv_venue_intro)).setText(venue.getVeIntro());
    }
}
