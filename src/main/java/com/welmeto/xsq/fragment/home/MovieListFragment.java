/*
 * Shows a paged list of films, ten per request, and opens a film's detail screen on tap. The first
 * page is fetched from the base class's lazyLoad hook, refresh fetches page 1 again, and load-more
 * fetches mPage, the page after the last one that returned rows. getData adds each page to the
 * shared datas list, which the inner adapter reads directly, and status chooses between the list
 * and an empty message.
 */
package com.welmeto.xsq.fragment.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.publicRes.view.movie.MovieListItemView;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MovieListFragment extends LazyLoadBaseFragment implements XsqRefreshListView.OnRefreshListener {

    private MovieAdapter mAdapter;
    private XsqRefreshListView mXrfFresh;
    private StatusView statusView;

    private ListView listView;
    /**
     * Created in onCreate and shared with MovieAdapter, which reads its size and items directly. A
     * page-1 response with rows clears it, and every page with rows appends to it.
     */
    private List<MovieModel> datas;

    public MovieListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas = new ArrayList<>();
    }

    /**
     * The next page to request. It changes only when a page with rows arrives, so a failed or
     * empty load-more asks for the same page again.
     */
    private int mPage = 1;
    private final int ROWCOUNT = 10;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fragment_listview, null);
        statusView = (StatusView) v.findViewById(R.id.statusView);
        mXrfFresh = (XsqRefreshListView) v.findViewById(R.id.xrf_fresh);
        mXrfFresh.setOnRefreshListener(this);
        // Load-more stays off until a full page has arrived.
        mXrfFresh.setCanLoadMore(false);
        listView = mXrfFresh.getListView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.app_bottom_color)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                MovieIntnetUtil.launchMovieDetailActivity(getActivity(), mAdapter.getItem(i));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listView.setAdapter(mAdapter = new MovieAdapter(getActivity()));
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyLoad() {
        // Shows the loading state, then fetches from page 1.
        statusView.load();
        getData(1);
    }


    private void getData(final int page) {
        // Turning load-more off as a page-1 request starts keeps a load-more from being triggered
        // while the refresh is in flight.
        if (page == 1)
            mXrfFresh.setCanLoadMore(false);
        Call<BaseModel<List<MovieModel>>> call = Request.getInstance().getMovieApi().getFilmList(page, ROWCOUNT);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<MovieModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MovieModel>> response) {
                mXrfFresh.close();
                List<MovieModel> movies = response.getData();
                if (movies != null && !movies.isEmpty()) {
                    // Page 1 replaces the list and scrolls to the top, but only when rows arrived;
                    // an empty page 1 keeps the old rows.
                    if (page == 1) {
                        datas.clear();
                        listView.setSelection(0);
                    }
                    datas.addAll(movies);
                    // For example, 10 films keeps load-more on, while 7 turns it off.
                    mXrfFresh.setCanLoadMore(movies.size() == ROWCOUNT);
                    // For example, success on page 2 sets mPage to 3.
                    mPage = page + 1;
                    mAdapter.notifyDataSetChanged();
                } else {
                    mXrfFresh.setCanLoadMore(false);
                }
                status();
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure leaves datas and mPage as they were, so the shown rows stay and the
                // next load-more retries the same page.
                mXrfFresh.close();
                status();
            }
        });
    }

    private void status() {
        // The empty message depends on the accumulated list, not the last response, so earlier
        // rows stay visible after a failed page.
        if (datas != null && !datas.isEmpty()) {
            statusView.hide();
        } else {
            statusView.error("暂无影片");
        }
    }

    @Override
    public void onRefresh() {
        getData(1);
    }

    @Override
    public void onLoadMore(AbsListView absListView) {
        // Uses mPage rather than a counter raised here, so repeated load-more calls after a
        // failure request the same page.
        getData(mPage);
    }

    class MovieAdapter extends BaseAdapter {
        private Context context;

        public MovieAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public MovieModel getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MovieViewHolder holder;
            // Recycled rows carry their holder in the view tag, so a MovieListItemView is built
            // only for rows without one.
            if (view == null) {
                holder = new MovieViewHolder(context);
                view = holder.getView();
                view.setTag(holder);
            } else {
                holder = (MovieViewHolder) view.getTag();
            }
            holder.bindView(getItem(i), i);
            return view;
        }
    }

    class MovieViewHolder {
        private MovieListItemView itemView;

        public MovieViewHolder(Context context) {
            itemView = new MovieListItemView(context);
        }

        public View getView() {
            return itemView;
        }

        /**
         * position is not used; only the model is bound to the item view.
         */
        public void bindView(MovieModel model, int position) {
            itemView.setData(model);
        }
    }
}
