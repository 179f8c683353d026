/*
 * Builds the home screen: a looping banner, four section views, a floating record button, city and
 * search bars and contact links, all in one scrollable, pull-to-refreshable layout. The inflated
 * root is cached and reused across onCreateView calls, kept hidden until onResume shows it. The
 * first onResume loads every section. Later resumes restart the banner loop and reload only the
 * banner and recommend list, and only when the city name shown differs from the current one. The
 * refresh spinner is closed by the banner request callbacks or by the recommend view's loaded()
 * callback, whichever runs.
 */
package com.welmeto.xsq.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.SearchActivity;
import com.welmeto.xsq.activity.account.helper.PagerAssistantActivity;
import com.welmeto.xsq.activity.city.CityHotActivity;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.fragment.home.homepage.HomeClubView;
import com.welmeto.xsq.fragment.home.homepage.HomeNavigationView;
import com.welmeto.xsq.fragment.home.homepage.HomeRecommendView;
import com.welmeto.xsq.fragment.home.homepage.HomeXsqDailView;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.ShowFloatEvent;
import com.welmeto.xsq.model.helper.HelperActModel;
import com.welmeto.xsq.model.home.HomeBanner;
import com.welmeto.xsq.utils.ClickUtils;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.utils.Share;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.welmeto.xsq.widget.home.BannerViewHolder;
import com.welmeto.xsq.widget.loopvpage.LoopViewPager;
import com.welmeto.xsq.widget.view.RecordView;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;

/**
 * Acts as a BaseHomeFragment, so a host can call upUi(), and as the recommend view's listener,
 * which sends it share requests and load-complete notices.
 */
public class NewHomeFragment extends BaseFragment implements BaseHomeFragment, HomeRecommendView.OnRecommendListener {

    /**
     * Kept across onCreateView calls so the inflated hierarchy, and the data its sections have
     * loaded, survive view recreation.
     */
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView v_sv;
    private TextView v_city_tv;
    private TextView tvNet;
    private ImageView ivNet;
    private LinearLayout v_city_ll, v_search_ll;

    private BannerViewHolder bannerVH;

    private RecordView recordView;
    private HomeNavigationView navigation;
    private HomeXsqDailView xsqDail;
    private HomeClubView club;
    private HomeRecommendView recommend;

    /**
     * Zero means the status-bar offset has not been applied yet; the check keeps the city and
     * search bars from being pushed down twice.
     */
    private int systemTintPadding;
    /**
     * Holds the latest banner request so onDestroy can cancel it.
     */
    private Call bannerListCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only once; later calls reuse the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_home, container, false);
            intiView(rootView);
            intiRecordView(rootView);
            initListener();
        }
        // Hidden until onResume sets the city name and makes it visible.
        rootView.setVisibility(View.GONE);
        // A cached root may still be attached to the previous container, and a view with a parent
        // cannot be added again, so the fragment manager's addView would throw
        // IllegalStateException.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(rootView);
        }
        return rootView;
    }

    private void intiView(View v) {
        v_sv = (ScrollView) v.findViewById(R.id.fnh_sv);

        navigation = (HomeNavigationView) v.findViewById(R.id.navigation);
        xsqDail = (HomeXsqDailView) v.findViewById(R.id.xsq_dail);
        club = (HomeClubView) v.findViewById(R.id.club);
        recommend = (HomeRecommendView) v.findViewById(R.id.fnh_act);
        // The recommend view calls back into onShare and loaded.
        recommend.setOnRecommendListener(this);
        recommend.bindScrollView(v_sv);

        LoopViewPager loopVpage = (LoopViewPager) v.findViewById(R.id.fnh_loopVpage);
        bannerVH = new BannerViewHolder(getActivity(), loopVpage);

        v_city_tv = (TextView) v.findViewById(R.id.fnh_city_tv);
        v_city_ll = (LinearLayout) v.findViewById(R.id.fnh_city_ll);
        v_search_ll = (LinearLayout) v.findViewById(R.id.fnh_search_ll);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fnh_srl);
        // Example: with an offset of 60px and a top margin of 10px, both bars get a top margin of
        // 70px.
        if (systemTintPadding == 0) {
            systemTintPadding = XsqUtils.getSystemTintPadding(getActivity());
            // The cast assumes both bars sit directly inside a FrameLayout; any other parent
            // throws ClassCastException.
            FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) v_city_ll.getLayoutParams();
            fllp.setMargins(fllp.leftMargin, systemTintPadding + fllp.topMargin, fllp.rightMargin, fllp.bottomMargin);
            v_city_ll.setLayoutParams(fllp);

            fllp = (FrameLayout.LayoutParams) v_search_ll.getLayoutParams();
            fllp.setMargins(fllp.leftMargin, systemTintPadding + fllp.topMargin, fllp.rightMargin, fllp.bottomMargin);
            v_search_ll.setLayoutParams(fllp);
        }
        ivNet = (ImageView) v.findViewById(R.id.iv_net_plice);
        tvNet = (TextView) v.findViewById(R.id.tv_net_plice);

    }

    private void intiRecordView(View v) {
        recordView = (RecordView) v.findViewById(R.id.fnh_rv_into);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes too soon after the last one is dropped, so the assistant screen
                // cannot be opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                List<HelperActModel> data = recordView.getHelperActModels();
                // The assistant screen opens only when the record view holds at least one item; a
                // null or empty list shows a toast instead.
                if (data != null && !data.isEmpty()) {
                    ArrayMap<String, String> temp = new ArrayMap<>();
                    temp.put("type", "v21xzs_sy");
                    UMengEventUtils.onEvent(getActivity(), "v21xzs_rk", temp);
                    // The float-show event is posted before the new activity starts.
                    EventBus.getDefault().post(new ShowFloatEvent(true));
                    PagerAssistantActivity.startActivity(getActivity(), data);
                } else {
                    ToastUtils.toast("您没有相应的订单");
                }
            }
        });

        // Measuring with UNSPECIFIED specs gives the view's natural size before any layout pass,
        // which is needed to place it by margins.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        recordView.measure(w, h);
        int height = recordView.getMeasuredHeight();
        int width = recordView.getMeasuredWidth();

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recordView.getLayoutParams();
        // Example: on a 1080x1920 screen, a 200x200 view at density 3 gets left margin 880, flush
        // with the right edge, and top margin 1920 - 200 - 204 = 1516, leaving 68dp above the
        // bottom.
        marginLayoutParams.leftMargin = ScreenUtils.getScreenW() - width;
        marginLayoutParams.topMargin = ScreenUtils.getScreenH() - height - DimenUtils.dip2px(getActivity(), 68) ;
        recordView.setLayoutParams(marginLayoutParams);
    }

    private void initListener() {
        // A pull reloads every section. The recommend list uses reLoad here, while the other load
        // paths call loadData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerList();
                navigation.loadData();
                recommend.reLoad();
                club.loadData();
                xsqDail.loadData();
                recordView.loadData();
            }
        });
        v_city_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityHotActivity.startActivity(getActivity());
            }
        });
        v_search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startActivity((Activity) v.getContext());
            }
        });
        ivNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XsqUtils.jumpOutSideOpenWeb(getActivity(), "http://www.shjbzx.cn");
            }
        });

        tvNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XsqUtils.callToPhone(getActivity(), getString(R.string.str_net_police_phone));
            }
        });
        tvNet.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                XsqUtils.copyText(getString(R.string.str_net_police_phone), getActivity());
                ToastUtils.toast("复制成功");
                return true;
            }
        });

    }

    /**
     * True until the first onResume, which does the full initial load.
     */
    boolean isFist = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFist) {
            isFist = false;
            getBannerList();
            navigation.loadData();
            recommend.loadData();
            club.loadData();
            xsqDail.loadData();
            recordView.loadData();
        } else {
            if (bannerVH != null) {
                bannerVH.startLoop();
            }
            // A mismatch means the city changed while this screen was away, so the banner and
            // recommend list are reloaded; the text is then updated below, so the next resume
            // matches.
            if (!TextUtils.equals(v_city_tv.getText().toString(), XsqUtils.getCityName())) {
                getBannerList();
                recommend.loadData();
            }
        }
        rootView.setVisibility(View.VISIBLE);
        v_city_tv.setText(XsqUtils.getCityName());
    }

    @Override
    public void onStop() {
        // Pauses the banner while the fragment is stopped; onResume starts it again.
        if (bannerVH != null) {
            bannerVH.stopLoop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending banner call so its callbacks do not run against a destroyed
        // fragment, then lets each section release its own work.
        Request.getInstance().requestCancel(bannerListCall);
        recordView.onDestroy();
        navigation.onDestroy();
        xsqDail.onDestroy();
        club.onDestroy();
        recommend.onDestroy();
        super.onDestroy();
    }

    private void closeRefreshing() {
        // Does nothing when no refresh is in progress. The reset is posted to the view's queue so
        // it runs on the main thread after the current work.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void getBannerList() {
        // Banner data is reset to null before every request; toAction only replaces it when the
        // response has at least one banner, so an empty or failed result leaves that null state.
        bannerVH.setLoopVpageDatas(getActivity(), null);
        bannerListCall = Request.getInstance().getApi().getBannerList();
        Request.getInstance().request(
                5,
                bannerListCall,
                new LoadingCallback<BaseModel<List<HomeBanner>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<HomeBanner>> response) {
                        // toAction stops the spinner only while the activity is alive, so
                        // onSuccess and onFailed also call closeRefreshing.
                        toAction(response);
                        closeRefreshing();
                    }

                    @Override
                    public void onLazyResponse(BaseModel<List<HomeBanner>> response) {
                        toAction(response);
                    }

                    @Override
                    public void onFailed(FlowException t) {
                        IyouLog.e("ApiEnum.GET_BANNER_LIST", t.getRawMessage());
                        closeRefreshing();
                    }

                    private void toAction(BaseModel<List<HomeBanner>> response) {
                        // Skips UI work once the fragment is detached or its activity is
                        // finishing, since the response may arrive after either.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response.getData() != null && !response.getData().isEmpty()) {
                                bannerVH.setLoopVpageDatas(getActivity(), response.getData());
                            }
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }


    @Override
    public void upUi() {
        // Scrolls to the top and reloads only the banner, recommend list and record view; the
        // navigation, club and xsqDail sections keep their data.
        v_sv.scrollTo(0, 0);
        getBannerList();
        recommend.loadData();
        recordView.loadData();
        v_city_tv.setText(XsqUtils.getCityName());
    }

    @Override
    public void onShare(String title, String content, String imgUrl, String webUrl) {
        // Copies the four values into a share descriptor for the share helper.
        Share.ShareDomain shareDomain = new Share.ShareDomain();
        shareDomain.title = title;
        shareDomain.content = content;
        shareDomain.imgUrl = imgUrl;
        shareDomain.webUrl = webUrl;
        Share.share4View(getActivity(), shareDomain);
    }

    @Override
    public void loaded() {
        // Called by the recommend view when it finishes loading, which ends a pull-to-refresh that
        // began from the recommend list.
        closeRefreshing();
    }

}
