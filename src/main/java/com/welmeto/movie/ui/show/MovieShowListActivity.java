/*
 * Shows the show times of one film at one cinema, with one tab per show date. Film and cinema
 * arrive as JSON extras, and both must decode or the screen closes. It starts a seller-list load
 * through MovieUtil, then asks for the film's show dates at that cinema. When they arrive, it
 * builds a fragment pager with one MovieShowListFragment per date and ties the tab strip to it.
 * The date call is cancelled in onDestroy.
 */
package com.welmeto.movie.ui.show;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.model.MovieShowDateModel;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.movie.utils.MovieUtil;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 一家影院里一部影片的场次：每个放映日期一页（MovieShowListFragment）。
 * 影片来自 "movie_model"，影院来自 "movie_map"（都是 Gson）。
 */
public class MovieShowListActivity extends ActionBarActivity {

    private MovieModel movieModel;
    private MovieMapListItemModel cinema;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Call dateCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_show_list);
        Gson gson = new Gson();
        movieModel = gson.fromJson(getIntent().getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MODEL_KEY), MovieModel.class);
        cinema = gson.fromJson(getIntent().getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MAP_MODEL_KEY), MovieMapListItemModel.class);
        // Either value missing (a null or empty extra decodes to null) ends the screen, since both
        // feed every request and page below.
        if (movieModel == null || cinema == null) {
            ToastUtils.toast("场次信息获取失败");
            finish();
            return;
        }
        mActionBar.addBackActionButton();
        mActionBar.setActionBarTitle(movieModel.getFilmName());
        ((TextView) findViewById(R.id.cinema_name)).setText(cinema.getCinemaName());
        ((TextView) findViewById(R.id.cinema_address)).setText(cinema.getAddress());
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // 场次上的售票方名称和标志取自售票方列表
        MovieUtil.getMovieSellerInfo(this);
        // Runs after the views are found, because the callback writes into viewPager and
        // tabLayout.
        getShowDates();
    }

    private void getShowDates() {
        dateCall = Request.getInstance().getMovieApi().getShowDateInfo(movieModel.getFilmId(), cinema.getCinemaId());
        Request.getInstance().requestComm(dateCall, new LoadingCallback<BaseModel<List<MovieShowDateModel>>>(this, true) {
            @Override
            public void onSuccess(BaseModel<List<MovieShowDateModel>> response) {
                // A local final copy gives the adapter callbacks a list that is never null and is
                // not changed after this point. With no dates the pager gets a count of 0 and only
                // the toast is shown.
                final List<MovieShowDateModel> dates = new ArrayList<>();
                if (response.getData() != null) {
                    dates.addAll(response.getData());
                }
                if (dates.isEmpty()) {
                    ToastUtils.toast("该影院暂无场次");
                }
                // Keeps one page on each side of the current one alive.
                viewPager.setOffscreenPageLimit(1);
                viewPager.setAdapter(new MFragmentPagerAdapter(getSupportFragmentManager(), dates.size()) {
                    @Override
                    public Fragment initFragment(int index) {
                        MovieShowDateModel date = dates.get(index);
                        // Each page gets the film and cinema ids and names plus the date and title
                        // at its own index.
                        return MovieShowListFragment.newInstance(movieModel.getFilmId(), cinema.getCinemaId(),
                                date.getShowDate(), date.getDateTitle(), movieModel.getFilmName(), cinema.getCinemaName());
                    }

                    @Override
                    public CharSequence initPageTitle(int index) {
                        return dates.get(index).getDateTitle();
                    }
                });
                // The tabs are built from the pager's adapter, so this must come after setAdapter.
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The date request may still be pending when the screen closes.
        Request.getInstance().requestCancel(dateCall);
        super.onDestroy();
    }
}
