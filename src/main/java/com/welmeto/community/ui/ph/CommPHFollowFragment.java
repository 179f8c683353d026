/*
 * Shows a visitor's followed communities and followed users on a homepage tab. lazyLoad calls
 * getCommunity to fetch up to five communities into the gallery view. Whether that call succeeds
 * or fails, it resets page to 1 and calls getFollow for the first page of users. Later pages come
 * from the footer wrapper's reach-footer callback through onToLoadMore. The adapter built in
 * getListAdapter is shared by setup and every load, and the list stays invisible until the first
 * user response or failure.
 */
package com.welmeto.community.ui.ph;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.model.resp.GetCircleListResp;
import com.welmeto.community.ui.activity.CommFollowCommunityActionbarActivity;
import com.welmeto.community.ui.activity.model.CommHPUserModel;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.community.ui.ph.model.CommunityGalleryModel;
import com.welmeto.community.ui.ph.viewbinder.HPFollowItemViewBinder;
import com.welmeto.community.widget.view.CommunityGallerView;
import com.welmeto.community.widget.view.PHNestedScrollView;
import com.welmeto.framework.layoutmanager.fully.FullyGridLayoutManager;
import com.welmeto.framework.layoutmanager.fully.FullyLinearLayoutManager;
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

public class CommPHFollowFragment extends CommListFragmen implements CommunityGallerView.OnCommunityGallerViewListener,
        FooterLoadMoreAdapterWrapper.OnReachFooterListener {
    private LayoutInflater inflater;
    private String visitorUserId;
    private CommunityGallerView v_ichth_cgv;
    private PHNestedScrollView scrollView;
    /**
     * Next user page to request; it only advances after a non-empty batch, and getCommunity resets
     * it to 1.
     */
    private int page = 1;
    private View title;
    private FooterLoadMoreAdapterWrapper adapter;

    /**
     * The id is kept in the fragment arguments so that onCreate can read it back even after the
     * fragment is recreated.
     */
    public static CommPHFollowFragment newInstance(String visitorUserId) {
        CommPHFollowFragment commPHFollowFragment = new CommPHFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("visitor_user_id", visitorUserId);
        commPHFollowFragment.setArguments(bundle);
        return commPHFollowFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments visitorUserId stays null and is sent as-is in both requests.
        if (bundle != null) {
            visitorUserId = bundle.getString("visitor_user_id");
        }
    }

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = super.onCreateRootView(inflater, container, savedInstanceState);
        // Kept hidden until getFollow reports back, so no empty list shows while the first page
        // loads.
        recyclerView.setVisibility(View.INVISIBLE);
        scrollView = v.findViewById(R.id.rootView);
        // The adapter field must already be set by getListAdapter at this point, or this call
        // fails on null; the footer is watched through the nested scroll view rather than the
        // recycler.
        adapter.setOnReachFooterListener(scrollView, this);
        initView(v);
        return v;
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder();
        RecyclerViewAdapter vadapter = builder.addItemType(new HPFollowItemViewBinder())
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.comm_empty_view))
                .setErrorView(new ErrorViewBinder(this)).build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {

                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        // Every row uses the same follow-item layout, whatever the position.
                        return R.layout.item_comm_hp_follow;
                    }
                });
        adapter = new FooterLoadMoreAdapterWrapper(vadapter);
        //添加底部布局
        adapter.addFooter(new LoadMoreFooterViewBinder(10));
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmen_comm_ph_follow;
    }


    @NonNull
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        return linearLayoutManager;
    }

    private void initView(View v) {
        title = v.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        v_ichth_cgv = v.findViewById(R.id.community_galler_view);
        v_ichth_cgv.setVisibility(View.GONE);
        v_ichth_cgv.setOnCommunityGallerViewListener(this);

        // This is the same view already stored in onCreateRootView.
        scrollView = v.findViewById(R.id.rootView);
        scrollView.bindAppBarLayoutStatus(new PHNestedScrollView.OnAppBarLayoutStatusListener() {
            @Override
            public boolean getStatus() {
                // The cast assumes the host is CommPersonalHomepageActivity; any other host
                // throws, and a detached fragment reports false.
                CommPersonalHomepageActivity activity = (CommPersonalHomepageActivity) getActivity();
                return activity != null && activity.getAppBarLayoutStatus();
            }

        });
    }

    @Override
    protected void lazyLoad() {
        getCommunity();
    }

    @Override
    public void onItemClick(int position, CommunityGalleryModel mode) {
        CommCommunityActivity.launch(getContext(), mode.getCircleId());
    }

    @Override
    public void onSelected(int position, CommunityGalleryModel mode) {
    }

    @Override
    public void onMore() {
        CommFollowCommunityActionbarActivity.launch(getContext(), visitorUserId, 1);
    }

    @Override
    public void onToLoadMore(int position) {
        getFollow();
    }

    private void getFollow() {
        // Requests pages of 12 users; the 12 here must match the full-page test in onSuccess.
        Call<BaseModel<List<CommHPUserModel>>> call = Request.getInstance().getCommApi().getHFollowList(page + "", "12", visitorUserId, "1");
        // The loading indicator is requested only for the first page (page == 1), not for later
        // load-more calls.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<CommHPUserModel>>>(getActivity(), page == 1) {
            @Override
            public void onSuccess(BaseModel<List<CommHPUserModel>> response) {
                recyclerView.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                List<CommHPUserModel> list = response.getData();
                if (list != null && !list.isEmpty()) {
                    // The first non-empty batch switches the list to a 3-column grid and
                    // reattaches the adapter; later batches only append.
                    if (adapter.getDisplayList().size() == 0) {
                        recyclerView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));
                        recyclerView.setAdapter(adapter);
                    }
                    adapter.addAll(list);
                    // Example: page 1 returns 12 users, so page becomes 2 and the footer is set to
                    // 501; a later page returning 7 users sets it to 313.
                    page++;
                    // a full page means more may follow (501), otherwise the list has ended (313)
                    int footerStatus = list.size() >= 12 ? 501 : 313;
                    adapter.setFooterStatus(footerStatus);
                } else {
                    // An empty or null page leaves page unchanged and marks the list as ended.
                    adapter.setFooterStatus(313);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // The page is not advanced, so the next reach-footer event asks for the same page
                // again.
                title.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        });
    }

    private void getCommunity() {
        // Only the first five followed communities are fetched for the gallery.
        Call<BaseModel<GetCircleListResp>> call = Request.getInstance().getCommApi().getFollowCommunityList("1", "5", visitorUserId, "1");
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<GetCircleListResp>>(getActivity(),
                true, false) {

            @Override
            public void onSuccess(BaseModel<GetCircleListResp> response) {
                GetCircleListResp resp = response.getData();
                if (resp != null) {
                    List<CommunityGalleryModel> communityModels = resp.getSubCircleList();
                    if (communityModels != null && !communityModels.isEmpty()) {
                        v_ichth_cgv.setVisibility(View.VISIBLE);
                        // When more communities exist than were returned, an extra
                        // CommunityGalleryModel(1) entry is added; for example, 5 of 8 gives a
                        // sixth entry.
                        if (communityModels.size() < resp.getSubCircleNum()) {
                            communityModels.add(new CommunityGalleryModel(1));
                        }
                        v_ichth_cgv.setData(communityModels);
                    }
                }
                // Resetting page makes every community load restart the user list from its first
                // page.
                page = 1;
                getFollow();
            }

            @Override
            public void onFailed(FlowException t) {
                // A failed community request still loads the followed users, so the tab is not
                // left empty.
                page = 1;
                getFollow();
            }
        });
    }
}
