/*
 * PagerAdapter for the home banner: each page is a full-size, center-cropped SimpleDraweeView
 * loaded from a HomeBanner image URL, tagged with its position and wired to the adapter's click
 * listener. onClick maps the tag back to the banner and passes its event to IntentAction. The page
 * view also serves as the key object, so isViewFromObject compares identity and destroyItem
 * removes it from the container.
 */
package com.welmeto.xsq.widget.home;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.xsq.model.home.HomeBanner;
import com.welmeto.xsq.utils.IntentAction;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HomeLoopVpageAdapter extends PagerAdapter implements View.OnClickListener {

    private List<HomeBanner> datas = new ArrayList<>();
    private final Context context;

    public HomeLoopVpageAdapter(Context context, List<HomeBanner> list) {
        this.context = context;
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public int getCount() {
        // The list is created at construction and never reassigned, so the null check never takes
        // the zero branch.
        return datas != null ? datas.size() : 0;
    }

    public HomeBanner getItem(int position) {
        return (position < datas.size()) ? datas.get(position) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView img = new SimpleDraweeView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The error drawable is the view's background, so it shows wherever no image is drawn.
        img.setBackgroundResource(R.drawable.icon_banner_err);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        HomeBanner banner = getItem(position);
        if (banner != null) {
            // With no banner at this position, the page shows only its background.
            img.setImageURI(Uri.parse(banner.getImgUrl()));
        }
        // The tag and listener are set even without a banner; onClick then finds no item and does
        // nothing.
        img.setTag(position);
        img.setOnClickListener(this);
        container.addView(img);
        return img;
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The tag is the boxed position set in instantiateItem; the banner's event decides where
        // IntentAction navigates.
        int position = (int) view.getTag();
        HomeBanner banner = getItem(position);
        if (banner != null) {
            IntentAction.toActionByActivity(view.getContext(), banner.getEvent());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns the internal list itself, so changes made through it alter the adapter's data
     * directly.
     */
    public List<HomeBanner> getDatas() {
        return datas;
    }
}
