/*
 * PagerAdapter that turns HomeActivityBean items into banner pages: each page inflates the
 * activity banner layout, fills picture, type, sponsor, title and subtitle, and stores its
 * position as the view tag. The one click listener reads that tag back, looks up the bean and
 * hands its event to IntentAction. Each page view is also the key object returned to the pager, so
 * isViewFromObject compares identity and destroyItem removes the view from the container.
 */
package com.welmeto.xsq.widget.home;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.xsq.model.home.HomeActivityBean;
import com.welmeto.xsq.utils.IntentAction;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ActivitiesLoopVpageAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * The adapter fills its own list from the caller's, so later adds or removes on the caller's
     * list do not reach the pager.
     */
    private List<HomeActivityBean> datas = new ArrayList<>();
    private final Context context;

    public ActivitiesLoopVpageAdapter(Context context, List<HomeActivityBean> list) {
        this.context = context;
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    public HomeActivityBean getItem(int position) {
        // A position at or past the end yields null instead of throwing, and callers skip such a
        // page.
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
        View headView = View.inflate(context, R.layout.item_activities_banner, null);
        SimpleDraweeView sdv_pic= (SimpleDraweeView) headView.findViewById(R.id.sdv_pic);
        TextView tv_type= (TextView) headView.findViewById(R.id.type);
        TextView tv_sponsor= (TextView) headView.findViewById(R.id.sponsor);
        TextView tv_title= (TextView) headView.findViewById(R.id.title);
        TextView tv_subtitle= (TextView) headView.findViewById(R.id.subtitle);
        HomeActivityBean bean = getItem(position);
        if (bean != null) {
            // The string concatenation keeps Uri.parse from receiving null; a null URL becomes the
            // text null.
            sdv_pic.setImageURI(Uri.parse("" + bean.getImgUrl()));
            tv_type.setText(bean.getType());
            tv_sponsor.setText(bean.getSponsor());
            tv_title.setText(bean.getTitle());
            tv_subtitle.setText(bean.getSubtitle());
            // The tag and listener are set only when a bean exists, so a page without data is not
            // clickable.
            headView.setTag(position);
            headView.setOnClickListener(this);
        }
        container.addView(headView);
        return headView;
    }


    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the handler so the tracing engine records the whole
        // click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The tag holds the boxed position set in instantiateItem; the bean's event decides where
        // IntentAction navigates.
        int position = (int) view.getTag();
        HomeActivityBean bean = getItem(position);
        if (bean != null) {
            IntentAction.toActionByActivity(view.getContext(), bean.getEvent());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns the internal list itself, so changes made through it alter the adapter's data
     * directly.
     */
    public List<HomeActivityBean> getDatas() {
        return datas;
    }
}
