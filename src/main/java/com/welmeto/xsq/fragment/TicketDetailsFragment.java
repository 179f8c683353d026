/*
 * Shows the detail page of one activity: a header, a horizontal list of events, a web detail page,
 * a picture album, and a notice row that opens a booking-notes web page. setModel can be called
 * before or after the view exists; setData runs both then and at view creation and checks view
 * fields for null, so it only draws once the views are there. The header background image is
 * loaded lazily on first visibility. Scrolling fades the action bar from transparent white to
 * opaque white over the header height.
 */
package com.welmeto.xsq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.activity.web.BaseWeb;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.model.buy.EventDataModel;
import com.welmeto.xsq.model.enums.ActivityStatus;
import com.welmeto.xsq.model.eventbus.RefreshTicketEvent;
import com.welmeto.xsq.utils.Constants;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.widget.adapter.TckDetailsCityAdapter;
import com.welmeto.xsq.widget.img.ImageListView;
import com.welmeto.xsq.widget.view.DetailHeadView;
import com.welmeto.xsq.widget.webview.XsqWebView;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shao.myrecycleview.listview.MyRecycleView;
import com.shao.myrecycleview.listview.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

@NBSInstrumented
public class TicketDetailsFragment extends LazyLoadBaseFragment implements View.OnClickListener {


    /**
     * The header height is the scroll distance over which the action bar fades in.
     */
    private int headHight;
    private DetailHeadView dhvHead;
    private MyScrollView msvMsv;
    private XsqWebView wvDetail;
    private TextView tvMustKnow, tvTipText;
    private RelativeLayout layoutMustKnow;
    private List<EventDataModel> eventModel;
    private ActDetailModel detailModel;
    private LinearLayout layoutDetailWeb, layoutDetailPic, layoutDetailCity;
    private TckDetailsCityAdapter tckDetailsCityAdapter;
    private MyRecycleView mvCity;
    private ImageListView imgActPic;
    private String bookingUrl;
    private View flActionBarBg;
    /**
     * This records whether the opaque color is already applied, so it is not set again on every
     * scroll event.
     */
    private boolean isMax;
    /**
     * The host sets this listener; while it is null, taps on an event do nothing.
     */
    private OnEventClickListener mOnEventClickListener;

    public void setOnEventClickListener(OnEventClickListener onEventClickListener) {
        this.mOnEventClickListener = onEventClickListener;
    }

    @Override
    protected void lazyLoad() {
        // Only the header image is loaded here. Because lazyLoad runs once, a model that arrives
        // after the first visibility does not get its image loaded by this path.
        if (detailModel != null && !TextUtils.isEmpty(detailModel.getActImgUrl())) {
            dhvHead.getHeadBackground(detailModel.getActImgUrl());
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_details, container, false);
        ScreenUtils.initScreen(getActivity());
        // The height is 56% of the screen width, truncated; for example, a width of 1080 gives
        // 604.8, which becomes 604.
        headHight = (int) (ScreenUtils.getScreenW() * 0.56);
        initView(rootView);
        initListener();
        // This draws any model that setModel stored before the view existed.
        setData();
        return rootView;
    }

    public interface OnEventClickListener {
        void onEventClick(EventDataModel eventDataModel);
    }

    private void initView(View rootView) {
        dhvHead = (DetailHeadView) rootView.findViewById(R.id.dhv_head);
        mvCity = (MyRecycleView) rootView.findViewById(R.id.mv_city);
        imgActPic = (ImageListView) rootView.findViewById(R.id.img_list);
        layoutDetailWeb = (LinearLayout) rootView.findViewById(R.id.layout_detail_web);
        layoutDetailPic = (LinearLayout) rootView.findViewById(R.id.layout_detail_pic);
        layoutDetailCity = (LinearLayout) rootView.findViewById(R.id.layout_detail_city);
        layoutMustKnow = (RelativeLayout) rootView.findViewById(R.id.rl_mk);
        tvMustKnow = (TextView) rootView.findViewById(R.id.tv_title);
        tvTipText = (TextView) rootView.findViewById(R.id.tv_tip_text);
        msvMsv = (MyScrollView) rootView.findViewById(R.id.msv_msv);
        flActionBarBg = rootView.findViewById(R.id.fl_actionbar_bg);

        dhvHead.setSeatViewShow(View.GONE);
        mvCity.canNotLoad();
    }

    private void initWeb() {
        WebSettings settings = wvDetail.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        //关闭webview中缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvDetail.setVerticalScrollbarOverlay(true);
        wvDetail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    private void initListener() {
        layoutMustKnow.setOnClickListener(this);
        dhvHead.setOnSeatClickListener(new DetailHeadView.OnSeatClickListener() {
            @Override
            public void onSeatClick() {

            }
        });
        msvMsv.setOnMyScrolViewScrollBottmLinstener(new MyScrollView.onMyScrolViewScrollBottmLinstener() {
            @Override
            public void onScroll(int y) {
                try {
                    // Any exception from the alpha calculation is caught and printed, so one bad
                    // value does not end scroll handling.
                    setActionBarBackground(y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBottom() {

            }
        });
    }

    /**
     * 设置数据
     */
    public void setModel(List<EventDataModel> eventModel, ActDetailModel detailModel) {
        this.eventModel = eventModel;
        this.detailModel = detailModel;
        setData();
    }

    public void setData() {
        // A null layoutDetailCity means the view has not been created yet; the model is kept for
        // the setData call made in onCreateRootView.
        if (eventModel != null && layoutDetailCity != null) {
            if (eventModel.size() > 0) {
                layoutDetailCity.setVisibility(View.VISIBLE);
                tckDetailsCityAdapter = new TckDetailsCityAdapter(getActivity(), eventModel, R.layout.layout_details_city);
                mvCity.setAdapterGridViewHorizontal(1);
                mvCity.setAdapter(tckDetailsCityAdapter);
                // Scrolls to the event flagged "1". The loop does not stop at the first match, so
                // with several flagged events the last one wins.
                for (int i = 0; i < eventModel.size(); i++) {
                    if (TextUtils.equals("1", eventModel.get(i).getShowEvent())) {
                        mvCity.setScrollPostion(i);
                    }
                }
                tckDetailsCityAdapter.setOnItemClickListener(new TckDetailsCityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(EventDataModel eventDataModel) {
                        if (mOnEventClickListener != null) {
                            // The refresh event is posted and the host is told only when a
                            // listener is set.
                            EventBus.getDefault().post(new RefreshTicketEvent(eventDataModel.getActCode()));
                            mOnEventClickListener.onEventClick(eventDataModel);
                        }
                    }
                });

            }
        }
        if (detailModel != null && dhvHead != null) {
            dhvHead.setData(detailModel, false);
            dhvHead.setSeatImg(detailModel.getSeatUrl());
            dhvHead.showSellerCount(0);
            // An empty detail URL leaves the web section as it was.
            if (!detailModel.getParticularsUrlNew().isEmpty()) {
                layoutDetailWeb.setVisibility(View.VISIBLE);
                if (wvDetail != null) {
                    // The old web view is removed and destroyed so that repeated setModel calls do
                    // not stack web views in the layout.
                    layoutDetailWeb.removeView(wvDetail);
                    wvDetail.destroy();
                }
                wvDetail = new XsqWebView(getActivity());
                // Settings must be applied to the new instance before loadUrl is called.
                initWeb();
                wvDetail.loadUrl(detailModel.getParticularsUrlNew());
                layoutDetailWeb.addView(wvDetail);
            }
            if (detailModel.getShowAblums() != null && !detailModel.getShowAblums().isEmpty()) {
                layoutDetailPic.setVisibility(View.VISIBLE);
                imgActPic.setDatas(detailModel.getShowAblums());
            }
            // The booking URL adds the activity code as an "actCode" parameter; onClick opens it.
            bookingUrl = Html5Utils.instance().addUrlRequest(Constants.BOOKINGURL, "actCode", detailModel.getActCode());
            setActStatus(detailModel);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the notice row is handled; clicks on other views fall through.
        switch (view.getId()) {
            case R.id.rl_mk:
                Intent intent = new Intent(getActivity(), WebJSActivity.class);
                Bundle bundle = new Bundle();
                // The page title means "booking & ticket purchase notes"; the final true is passed
                // on to the WebParameter constructor.
                bundle.putSerializable(BaseWeb.WEB_PARAMETER_INTENT_KEY, new WebParameter("预订&购票须知", bookingUrl, true));
                intent.putExtras(bundle);
                ((BaseActivity) getActivity()).startActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void setActStatus(ActDetailModel model) {
        String actStatus = "";
        if (model != null) {
            actStatus = model.getActStatus();
        }
        if (!TextUtils.isEmpty(actStatus)) {
            // Statuses other than SELL, SOLD_OUT and RESERVATION leave the notice texts as they
            // are in the layout.
            switch (ActivityStatus.obtainActivityStatus(model.getActStatus())) {
                case SELL:
                case SOLD_OUT:
                    tvMustKnow.setText(getString(R.string.must_know));
                    tvTipText.setText(getString(R.string.must_know_text));
                    break;
                case RESERVATION:
                    tvMustKnow.setText(getString(R.string.booking_must_know));
                    tvTipText.setText(getString(R.string.booking_text));
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start here pairs with the page end in onPause, so time on the
        // "details" page is measured while the fragment is resumed.
        MobclickAgent.onPageStart("详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("详情");
    }


    /**
     * 设置actionbar透明
     */
    private void setActionBarBackground(int y) throws Exception {
        int alpha_int = 0;
        // A scroll at or past the header height makes the bar fully opaque.
        if (y >= headHight) {
            alpha_int = 255;
        } else if (y == 0) {
            alpha_int = 0;
        } else {
            String alpha = "0";
            try {
                // This is the ratio y / headHight at two decimals. For example, with a height of
                // 604 and y = 302 it gives "0.50", times 255 gives 127.5, which becomes 127, or
                // hex "7f", and the color "#7fffffff". If div throws, alpha stays "0".
                alpha = BigDecimalUtils.div(y + "", headHight + "", 2);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            float alphaFloat = Float.parseFloat(BigDecimalUtils.mul(alpha, "255"));
            alpha_int = (int) alphaFloat;
            // This caps the value in case the rounded ratio times 255 goes past 255.
            if (alpha_int > 255) {
                alpha_int = 255;
            }
        }
        if (alpha_int == 255) {
            // The opaque color is applied only on the step into the opaque state.
            if (!isMax) {
                isMax = true;
                flActionBarBg.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
        } else {
            if (isMax) {
                // Clearing the flag lets the opaque color be applied again the next time the
                // scroll reaches the header height.
                isMax = false;
            }
            String aStr = Integer.toHexString(alpha_int);
            // The alpha must be two hex digits for the #AARRGGBB format; for example, an alpha of
            // 9 gives "9", which becomes "09" and the color "#09ffffff".
            if (aStr.length() == 1) {
                aStr = "0" + aStr;
            }
            String color = "#" + aStr + "ffffff";
            flActionBarBg.setBackgroundColor(Color.parseColor(color));
        }

    }
}
