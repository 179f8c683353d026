/*
 * Builds an after-sales request panel from a Customerserv record: it inflates an expand layout
 * into itself, fills in the apply time, reason and explanation, and adds one thumbnail per proof
 * image URL. The public constructor runs initView before initData, because initData writes to the
 * views that initView looks up. Tapping a thumbnail opens ImgViewPagerActivity on the full image
 * list, starting at that thumbnail's index.
 */
package com.dalralor.androidxsq001.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.dalralor.androidxsq001.activity.ImgViewPagerActivity;
import com.dalralor.androidxsq001.model.ExhibitList;
import com.dalralor.androidxsq001.model.OrderDetailModel;
import com.dalralor.androidxsq001.util.ViewUtils;

import net.tsz.afinal.FinalBitmap;

public class AftermarketView extends LinearLayout {

    private LinearLayout tckProof;//凭证照片
    private TextView expressNm;//申请时间
    private TextView expressSn;//申请原因
    private TextView tckSn;//原因说明
    private FinalBitmap fb;//图片工具
    private String orderId;//订单id
    private OrderDetailModel.Customerserv data;//bean类

    /**
     * Private and reached only through the public constructor, so every instance has its views
     * built and its data bound.
     */
    private AftermarketView(Context context) {
        super(context);
    }

    public AftermarketView(Context context, String orderId,
                           OrderDetailModel.Customerserv data) {
        this(context);
        this.orderId = orderId;
        this.data = data;
        initView();
        initData();
    }

    private void initView() {
        fb = FinalBitmap.create(getContext());
        // Inflating with this as root attaches the layout to this view, so findViewById on v and
        // on this reach the same children.
        View v = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_morder_expand_dlvgds_if, this);
        ViewUtils.changeVisibility(v.findViewById(R.id.seeFlow), View.GONE);
        ((TextView) v.findViewById(R.id.tckProofKey)).setText("凭证照片：");
        expressNm = ((TextView) v.findViewById(R.id.expressNm));
        expressSn = ((TextView) v.findViewById(R.id.expressSn));
        tckSn = ((TextView) v.findViewById(R.id.tckSn));
        tckProof = (LinearLayout) findViewById(R.id.tckProof);
    }


    /**
     * Null data leaves the inflated layout as it is, and each text is set only when non-empty, so
     * an empty value keeps the layout's default.
     */
    private void initData() {
        if (data == null) return;
        if (!TextUtils.isEmpty(data.faqTime))
            expressNm.setText("申请时间：" + data.faqTime);
        if (!TextUtils.isEmpty(data.faqTypeName))
            expressSn.setText("申请原因：" + data.faqTypeName);
        if (!TextUtils.isEmpty(data.faqContent)) {
            tckSn.setText(data.faqContent);
            ((TextView) findViewById(R.id.tckSnKey)).setText("原因说明：");
            ViewUtils.changeVisibility(findViewById(R.id.tckSnRoof), View.VISIBLE);
        } else
            ViewUtils.changeVisibility(findViewById(R.id.tckSnRoof), View.GONE);
        if (data.faqImgUrl != null && !data.faqImgUrl.isEmpty()) {
            // One shared set of params gives each thumbnail a 200 by 250 pixel slot with 5 pixel
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200,
                    250);
            params.setMargins(5, 5, 5, 5);
            ViewUtils.changeVisibility(findViewById(R.id.tckProofParent), View.VISIBLE);
            // The index j travels with each thumbnail; for three URLs the images get indexes 0, 1
            // and 2, and a tap opens the viewer at that position.
            for (int j = 0, length = data.faqImgUrl.size(); j < length; j++)
                tckProof.addView(createImg(data.faqImgUrl.get(j), j), params);// 凭证照片
        } else {
            ViewUtils.changeVisibility(findViewById(R.id.tckProofParent), View.GONE);
        }
    }


    private ImageView createImg(String img, final int index) {
        ImageView imgV = new ImageView(getContext());
        imgV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ImgViewPagerActivity.class);
                // The whole URL list goes to the viewer, with the index picking the image shown
                // first.
                intent.putExtra(ExhibitList.class.getSimpleName(),
                        new ExhibitList(data.faqImgUrl, index));
                // Needed because getContext() is a view's context and may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        fb.display(imgV, img);
        imgV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgV.setTag(index);
        return imgV;
    }
}
