/*
 * Abstract list screen. The subclass supplies the layout id and the adapter, which must be a
 * RecyclerViewAdapter. onCreate needs a recyclerView in the layout, while refreshLayout is
 * optional. Pull-to-refresh and reload both go through onRefresh, which here only clears the error
 * view, so loading must come from subclass overrides. showLoading and hideLoading only change the
 * spinner when its state differs.
 */
package com.welmeto.publicRes.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalralor.androidxsq001.R;
import com.welmeto.publicRes.commadapter.ListLoadingListener;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.ErrorViewBinder;
import com.welmeto.xsq.activity.base.BaseActivity;

public abstract  class ListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,ListLoadingListener,ErrorViewBinder.OnReLoadCallback{

    protected RecyclerView         recyclerView;
    private   RecyclerViewAdapter  listAdapter;
    protected SwipeRefreshLayout   refreshLayout;
    
    @Override
    public void showLoading() {
        if(refreshLayout!=null && !refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if(refreshLayout!=null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    protected abstract RecyclerView.Adapter getListAdapter();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        // The cast throws a ClassCastException if the subclass returns any other adapter type.
        listAdapter = (RecyclerViewAdapter) getListAdapter();
        recyclerView.setAdapter(listAdapter);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        if(refreshLayout!=null) {
            refreshLayout.setOnRefreshListener(this);//注册下拉刷新回调
            // The spinner starts at -100 px, hidden above the top, and comes to rest 80 px down.
            refreshLayout.setProgressViewOffset(false, -100, 80);//设置下拉刷新view位置
            refreshLayout.setColorSchemeResources(R.color.comm_theme_color,
                    R.color.comm_theme_color,
                    R.color.comm_theme_color,
                    R.color.comm_theme_color);//设置下拉刷新view颜色
        }
    }

    @NonNull
    protected RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(this);
    }


    @Override
    public  void showErrorView(){
        listAdapter.showErrorView(recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void reload() {
        // Stops the spinner, then goes through onRefresh, so a retry takes the same path as a
        // pull-down.
        hideLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Only clears the error view; loading the data happens in subclass overrides.
        listAdapter.hideErrorView(recyclerView);
    }
}
