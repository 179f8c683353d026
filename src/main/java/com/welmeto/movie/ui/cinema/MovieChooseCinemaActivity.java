/*
 * Loads the city's districts once, turns them into tabs and hands them to the list page; from then
 * on, the selected tab drives both pages. Selecting a tab moves the list page, and while the map
 * is shown it also loads that district onto the map. The list page reports its own page changes
 * back through tabToPage. The map reuses cinemas the list page already holds for an area code, and
 * otherwise fetches them and stores them in the list page as well.
 */
package com.welmeto.movie.ui.cinema;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.AreaModel;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 选影院：上面是城市的行政区标签，下面是按区分页的影院列表（ListChooseCinemaFragment），
 * 右上角切换到地图（MapChooseCinemaFragment）。影片来自 "movie_model"（Gson）。
 */
public class MovieChooseCinemaActivity extends ActionBarActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Package-private, unlike the other fields; its film id scopes the list page and every cinema
     * request made here.
     */
    MovieModel movieModel;
    private TabLayout tabLayout;
    private ListChooseCinemaFragment listFragment;
    private MapChooseCinemaFragment mapFragment;
    private ActionbarButton switchButton;
    /**
     * Districts in tab order: index i is tab i and list page i, which loadMapArea and
     * onTabSelected rely on.
     */
    private final List<AreaModel> areas = new ArrayList<>();
    /**
     * True while the map container is visible; it decides whether a tab change also loads the map.
     */
    private boolean isShowMap;
    private Call areaCall;
    private Call cinemaCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_choose_cinema);
        movieModel = new Gson().fromJson(getIntent().getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MODEL_KEY), MovieModel.class);
        if (movieModel == null) {
            ToastUtils.toast("影片信息获取失败");
            finish();
            return;
        }
        mActionBar.addBackActionButton();
        mActionBar.setActionBarTitle(movieModel.getFilmName());
        switchButton = new ActionbarButton(this);
        switchButton.setText("地图");
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap(!isShowMap);
            }
        });
        mActionBar.addRightActionButton(switchButton);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(this);

        listFragment = ListChooseCinemaFragment.newInstance(movieModel.getFilmId());
        mapFragment = new MapChooseCinemaFragment();
        // 两个页都不在 ViewPager 里，由这里告诉它们是否可见
        listFragment.setUserVisibleHint(true);
        mapFragment.setUserVisibleHint(false);
        // commitNow attaches both fragments synchronously, so they exist before the map container
        // is hidden and before the area request can return.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.list_container, listFragment)
                .add(R.id.map_container, mapFragment)
                .commitNow();
        // The map starts hidden, matching isShowMap's initial false.
        findViewById(R.id.map_container).setVisibility(View.GONE);

        getAreaList();
    }

    private void getAreaList() {
        areaCall = Request.getInstance().getMovieApi().postAreaList();
        Request.getInstance().requestComm(areaCall, new LoadingCallback<BaseModel<List<AreaModel>>>(this, true) {
            @Override
            public void onSuccess(BaseModel<List<AreaModel>> response) {
                // Cleared first so a repeated load replaces the districts; null data leaves no
                // tabs and an empty list page.
                areas.clear();
                if (response.getData() != null) {
                    areas.addAll(response.getData());
                }
                tabLayout.removeAllTabs();
                for (AreaModel area : areas) {
                    // Tabs are added unselected; the explicit select of tab 0 below then runs
                    // onTabSelected for position 0, which moves the list page to the first
                    // district.
                    tabLayout.addTab(tabLayout.newTab().setText(area.getAreaName()), false);
                }
                if (!areas.isEmpty()) {
                    tabLayout.getTabAt(0).select();
                }
                listFragment.setData(areas);
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * 影院列表翻到第 position 区时，标签跟着选中。
     */
    void tabToPage(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // An already selected tab is left alone so onTabSelected does not run again and push the
        // list page back to the position it just reported.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    private void showMap(boolean show) {
        isShowMap = show;
        // The button always names the mode the next tap switches to.
        switchButton.setText(show ? "列表" : "地图");
        findViewById(R.id.map_container).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.list_container).setVisibility(show ? View.GONE : View.VISIBLE);
        mapFragment.setUserVisibleHint(show);
        listFragment.setUserVisibleHint(!show);
        if (show) {
            // Opening the map loads the current tab's district; with no tab selected the position
            // is -1, and loadMapArea ignores it.
            loadMapArea(tabLayout.getSelectedTabPosition(), true);
        } else {
            // Any open map popup is closed when going back to the list.
            mapFragment.setPopupWindowShow(false);
        }
    }

    /**
     * 地图打出第 position 区的影院：列表页已取过的直接用，否则取来后也交给列表页。
     */
    private void loadMapArea(int position, final boolean isShowTips) {
        // Guards against -1 and positions beyond the loaded districts.
        if (position < 0 || position >= areas.size()) {
            return;
        }
        final AreaModel area = areas.get(position);
        List<MovieMapListItemModel> data = listFragment.getData(area.getAreaCode());
        // Cinemas the list page already fetched for this area code are drawn directly, with no
        // request.
        if (data != null) {
            mapFragment.setSelectMap(data, movieModel.getFilmId(), area.getAreaName(), isShowTips);
            return;
        }
        // The earlier cinema request is cancelled so a slower reply for a previously selected
        // district cannot reach the map after a newer one.
        Request.getInstance().requestCancel(cinemaCall);
        cinemaCall = Request.getInstance().getMovieApi().postMapChooseCinemaList(movieModel.getFilmId(), 1, 200, area.getAreaCode());
        Request.getInstance().requestComm(cinemaCall, new LoadingCallback<BaseModel<List<MovieMapListItemModel>>>(this, true) {
            @Override
            public void onSuccess(BaseModel<List<MovieMapListItemModel>> response) {
                // The fetched list is also stored in the list page under the same area code, so
                // the next visit to this district skips the request.
                listFragment.setListDate(response.getData(), area.getAreaCode());
                mapFragment.setSelectMap(response.getData(), movieModel.getFilmId(), area.getAreaName(), isShowTips);
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        listFragment.setCurrentItem(position);
        // In list mode only the list page moves; the map is filled when it is next shown.
        if (isShowMap) {
            loadMapArea(position, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        // Either call may still be pending when the screen closes, so both are cancelled here.
        Request.getInstance().requestCancel(areaCall, cinemaCall);
        super.onDestroy();
    }
}
