/*
 * Shows the community tab's hot screen: a gallery of hot communities above a paged list of hot
 * posts, and all of it stays hidden until data arrives. Loading is chained. lazyLoad shows the
 * spinner and fetches the gallery, and whether that request succeeds or fails, page is reset to 1
 * and the first post page is requested. Each non-empty post page is appended to the footer-wrapped
 * adapter and advances page, and reaching the footer inside the scroll view fetches the next page.
 * An OK activity result for either handled request code clears the list and reloads posts from
 * page 1, while refresh reruns the whole chain.
 */
package com.welmeto.community.ui.cm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.cm.model.CMHotPostModel;
import com.welmeto.community.ui.cm.viewbinder.CMHotPostViewBinder;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.community.ui.ph.model.CommunityGalleryModel;
import com.welmeto.community.widget.view.CommunityGallerView;
import com.welmeto.community.widget.view.PHNestedScrollView;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.fragments.CommListFragmen;
import com.welmeto.publicRes.viewbinder.EasyEmptyRecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.ErrorViewBinder;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

public class CommMainHotFragment extends CommListFragmen implements FooterLoadMoreAdapterWrapper.OnReachFooterListener{
    private CommunityGallerView v_ichth_cgv;
    private View hotToqu;
    private View hotPost;
    private FooterLoadMoreAdapterWrapper adapter;
    private PHNestedScrollView scrollView;
    /**
     * Next 1-based post page to request. It is reset to 1 before every fresh load and incremented
     * only after a non-empty page.
     */
    private int  page=1;
    /**
     * Holds the most recent hot-post request issued by getHotPost.
     */
    private Call call;

    public static CommMainHotFragment newInstance(){
        CommMainHotFragment fragment=new CommMainHotFragment();
        return fragment;
    }

    /**
     * Set in onCreateRootView and read by getListAdapter, so it must be assigned before
     * getListAdapter runs.
     */
    private LayoutInflater inflater;
    @Override
    protected int getLayoutId() {
        return R.layout.fragmen_comm_main_hot;
    }
    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before calling the superclass so that getListAdapter can use it.
        this.inflater=inflater;
        View v=super.onCreateRootView(inflater,container,savedInstanceState);
        // The list stays invisible until the first post request completes; both of its callbacks
        // make it visible.
        recyclerView.setVisibility(View.INVISIBLE);
        scrollView= (PHNestedScrollView) v.findViewById(mining.app.zxing.R.id.scrollView);
        // adapter is assigned only in getListAdapter, so that method must have run before this
        // line. The footer trigger listens on the nested scroll view, not on the recycler itself.
        adapter.setOnReachFooterListener(scrollView,this);
        initView(v);
        return v;
    }

    @Override
    protected void lazyLoad() {
        showLoading();
        getCommunityData();
    }

    @Override
    protected RecyclerViewAdapter getListAdapter() {
        inflater.inflate(getLayoutId(), null);
        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
        RecyclerViewAdapter vadapter = builder
                .addItemType(new CMHotPostViewBinder(getActivity()))
                .setErrorView(new ErrorViewBinder(this))
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.comm_empty_view))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        // Every row uses the hot-post layout, whatever its position or data.
                        return R.layout.item_comm_main_hot_post;
                    }
                });
        adapter = new FooterLoadMoreAdapterWrapper(vadapter);
        adapter.setLoadMoreFooter(new LoadMoreFooterViewBinder(10));
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9263:
                case 12300:
                    // Clearing and resetting page first keeps the reloaded posts from being
                    // appended after the old ones at a stale page. Only the posts reload; the
                    // gallery is left as it is.
                    adapter.clear(recyclerView);
                    page=1;
                    getHotPost();
                    break;
            }
        }
    }


    private void initView(View v){
        v_ichth_cgv = (CommunityGallerView) v.findViewById(R.id.ichth_cgv);
        hotToqu=v.findViewById(R.id.hot_toqu);
        hotPost=v.findViewById(R.id.hot_post);
        // All three sections start hidden. The gallery and its header appear only when the gallery
        // list is non-empty, and the post header appears once a post request completes.
        hotToqu.setVisibility(View.GONE);
        v_ichth_cgv.setVisibility(View.GONE);
        hotPost.setVisibility(View.GONE);
        v_ichth_cgv.setOnCommunityGallerViewListener(new CommunityGallerView.OnCommunityGallerViewListener() {
            @Override
            public void onItemClick(int position, CommunityGalleryModel mode) {
                // Tapping a gallery item opens the community screen for that item's circle id;
                // selection and "more" are ignored.
                CommCommunityActivity.launch(getActivity(),mode.getCircleId());
            }

            @Override
            public void onSelected(int position, CommunityGalleryModel mode) {

            }

            @Override
            public void onMore() {

            }
        });
    }

    private void getCommunityData(){//拿到逗鱼塘轮播的数据
        Call <BaseModel<List<CommunityGalleryModel>>> call= Request.getInstance().getCommApi().getHotCommunityList("1","10","1");
        Request.getInstance().requestComm(call,new LoadingCallback<BaseModel<List<CommunityGalleryModel>>>(getActivity(),false) {
            @Override
            public void onSuccess(BaseModel<List<CommunityGalleryModel>> response) {
                List<CommunityGalleryModel> communityModels=response.getData();
                if (communityModels!=null&&!communityModels.isEmpty()){
                    v_ichth_cgv.setVisibility(View.VISIBLE);
                    hotToqu.setVisibility(View.VISIBLE);
                    v_ichth_cgv.setData(communityModels);
                }
                // The post request is chained here, so posts always load after the gallery
                // response.
                hideLoading();
                page=1;
                getHotPost();
            }
            @Override
            public void onFailed(FlowException t) {//数据失败
                // The spinner is not hidden on this path; the callbacks of getHotPost hide it.
                v_ichth_cgv.setVisibility(View.GONE);
                hotToqu.setVisibility(View.GONE);
                page=1;
                getHotPost();

            }
        });

    }

    private void getHotPost(){
        // Page size "10" matches the threshold of 10 used in onSuccess below.
        call= Request.getInstance().getCommApi().getHotPostList(page+"","10");
        Request.getInstance().requestComm(call,new LoadingCallback<BaseModel<List<CMHotPostModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<CMHotPostModel>> response) {
                recyclerView.setVisibility(View.VISIBLE);
                hotPost.setVisibility(View.VISIBLE);

                hideLoading();
                List<CMHotPostModel>postModels=response.getData();
                if (postModels!=null&&!postModels.isEmpty()){
                    adapter.addAll(postModels);
                    page=page+1;
                    // If 7 posts come back, page advances and the footer gets 313; if 10 come
                    // back, it gets 501, so only a full page leaves the other status set.
                    int i =(postModels.size()<10?313:501);
                    adapter.setFooterStatus(i);
                }else{
                    // A null or empty page leaves page unchanged and sets the same footer status
                    // as a short page.
                    adapter.setFooterStatus(313);
                }
            }
            @Override
            public void onFailed(FlowException t) {
                // On failure page is unchanged, so the next footer trigger requests the same page
                // again.
                hideLoading();
                recyclerView.setVisibility(View.VISIBLE);
                hotPost.setVisibility(View.VISIBLE);
            }

        });

    }
    @Override
    public void onToLoadMore(int position) {
        getHotPost();
    }

    @Override
    public void onRefresh() {
        // Reruns the full gallery-then-posts chain, and page is reset to 1 in either gallery
        // callback.
        super.onRefresh();
        lazyLoad();
    }
}
