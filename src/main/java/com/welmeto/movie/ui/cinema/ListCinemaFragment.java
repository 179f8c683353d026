/*
 * Shows the cinemas for one film in one area as a list, with filmId and areaId taken from the
 * arguments that newInstance sets. On lazyLoad it redisplays a list it already holds, or else
 * requests one from the movie API. The response goes to setData, which fills the adapter, and
 * refresh always requests again. The list stays hidden until data or a failure arrives. Tapping an
 * item opens the show list through MovieIntnetUtil, but only when the host activity is
 * MovieChooseCinemaActivity.
 */
package com.welmeto.movie.ui.cinema;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.ui.cinema.viewbinder.MovieCinemaItemViewBinder;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.fragments.CommListFragmen;
import com.welmeto.publicRes.viewbinder.EasyEmptyRecyclerViewBinder;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

public class ListCinemaFragment extends CommListFragmen implements MovieCinemaItemViewBinder.OnItemCilckListener {


    private int filmId;
    private String areaId;
    /**
     * Last non-null list that setData stored. While it is null, lazyLoad fetches from the network,
     * and getData hands it to the parent pager fragment.
     */
    private List<MovieMapListItemModel> datas;
    private RecyclerViewAdapter mAdapter;

    public static ListCinemaFragment newInstance(int filmId, String areaId) {
        ListCinemaFragment fragment = new ListCinemaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filmId", filmId);
        bundle.putString("areaId", areaId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        filmId = b.getInt("filmId");
        areaId = b.getString("areaId");


    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateRootView(inflater, container, savedInstanceState);
        // Hidden so that nothing, not even the empty view, shows before the first load ends.
        // setData and onFailed make it visible again.
        recyclerView.setVisibility(View.GONE);
        return v;
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder();
        builder.addItemType(new MovieCinemaItemViewBinder(this))
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.movie_cinema_empty_view));
        mAdapter = builder.build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
            @Override
            public int getItemTypeId(int position, DataBean bean) {
                // Every position maps to the same layout, so all rows use the single cinema item
                // type.
                return R.layout.item_list_choose_cinema;
            }
        });
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_cinema;

    }

    @Override
    protected void lazyLoad() {
        // A list already held is redisplayed without a request, and only a missing one triggers a
        // fetch.
        if(datas==null){
            getDates();
        }else{
            setData(datas);
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    private void getDates() {
        showLoading();
        // The same fixed arguments go with every call, so lazyLoad and refresh send identical
        // requests.
        Call<BaseModel<List<MovieMapListItemModel>>> call = Request.getInstance().getMovieApi().postMapChooseCinemaList(filmId, 1, 200, areaId);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<MovieMapListItemModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MovieMapListItemModel>> response) {
                hideLoading();
                setData(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                hideLoading();
                // On failure the list is shown again without touching the adapter, so any earlier
                // rows or the empty view remain.
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public List<MovieMapListItemModel> getData() {
        return datas;
    }

    public void setData(List<MovieMapListItemModel> data) {
        // Before the view is ready the call is dropped and the data is not stored, so a later
        // lazyLoad still fetches. Null data clears the rows but keeps the old datas, so getData
        // still returns the previous list.
        if(isPrepared) {
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter.clear(recyclerView);
            if (data != null) {
                datas=data;
                mAdapter.addAll(datas);
            }
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // refresh ignores the held datas and always fetches again.
        getDates();
    }

    @Override
    public void onItemCilck(MovieMapListItemModel m) {
        Activity activity = getActivity();
        // Item clicks do nothing when the fragment is detached or has a different host activity.
        if (activity != null && activity instanceof MovieChooseCinemaActivity) {
            MovieChooseCinemaActivity mActivity = (MovieChooseCinemaActivity) activity;
            MovieIntnetUtil.launchMovieShowListActivity(mActivity, m, mActivity.movieModel);
        }
    }
}
