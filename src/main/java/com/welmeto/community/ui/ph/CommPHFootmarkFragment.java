/*
 * Shows a member's footmarks in one list that pages in both directions. The first load fetches
 * future and past entries and puts a divider model between them. Pull-to-refresh adds further
 * future pages at the top, and reaching the footer adds past pages at the bottom. All three loads
 * rebuild the adapter from the shared footmarkModels list and share one call field, so each new
 * list request cancels the one still running. After future items are inserted, moveToPosition and
 * RecyclerViewListener scroll a chosen row to the top; item callbacks open plan editing, delete
 * entries or book appointments.
 */
package com.welmeto.community.ui.ph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.enums.EnumFootMarkType;
import com.welmeto.community.model.CommActModel;
import com.welmeto.community.model.resp.GetFootprintListResp;
import com.welmeto.community.ui.add.plan.CommEditPlanActivity;
import com.welmeto.community.ui.ph.model.FootmarkModel;
import com.welmeto.community.ui.ph.viewbinder.HPFootmarkDividerViewBinder;
import com.welmeto.community.ui.ph.viewbinder.HPFootmarkItemNoneViewBinder;
import com.welmeto.community.ui.ph.viewbinder.HPFootmarkItemPostViewBinder;
import com.welmeto.community.ui.ph.viewbinder.HPFootmarkItemViewBinder;
import com.welmeto.community.ui.ph.viewbinder.HPFootmarkLoadMoreFooterViewBinder;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.fragments.CommListFragmen;
import com.welmeto.publicRes.viewbinder.EasyEmptyRecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.ErrorViewBinder;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CommPHFootmarkFragment extends CommListFragmen implements FooterLoadMoreAdapterWrapper.OnReachFooterListener, HPFootmarkItemViewBinder.OnHPFootMarkClickListener {

    /**
     * Member whose footmarks are listed, read from the "visitor_user_id" argument that newInstance
     * stores; it is sent as memberId and handed to the item view binders.
     */
    private String visitorUserId;
    private FooterLoadMoreAdapterWrapper adapter;
    /**
     * Sent as footType in every list request; setType replaces it and reloads from the first page.
     */
    private String type = "1";
    /**
     * Backing list for the adapter: future items first, then the divider, then past items; every
     * change is pushed with adapter.refresh.
     */
    private List<FootmarkModel> footmarkModels;
    /**
     * Only the latest list request is kept here, so starting a new load cancels the previous one;
     * the delete and appointment calls use their own local calls and are never cancelled this way.
     */
    private Call call;

    Handler handler = new Handler();

    public static CommPHFootmarkFragment newInstance(String visitorUserId){
        CommPHFootmarkFragment commFootmarkFragmen = new CommPHFootmarkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("visitor_user_id",visitorUserId);
        commFootmarkFragmen.setArguments(bundle);
        return commFootmarkFragmen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        footmarkModels = new ArrayList<>();
        if (bundle != null) {
            visitorUserId = bundle.getString("visitor_user_id");
        }
    }

    @Override
    protected RecyclerView.Adapter getListAdapter() {
        // Only this binder gets the click listener, so the plan, delete and appointment callbacks
        // below come from rows it renders.
        HPFootmarkItemViewBinder viewBinder = new HPFootmarkItemViewBinder(visitorUserId);
        viewBinder.setOnHPFootMarkClickListener(this);
        RecyclerViewAdapter.Builder<FootmarkModel> builder = new RecyclerViewAdapter.Builder<>();
        RecyclerViewAdapter adapter = builder
                .addItemType(viewBinder)
                .addItemType(new HPFootmarkItemPostViewBinder(visitorUserId))
                .addItemType(new HPFootmarkDividerViewBinder())
                .addItemType(new HPFootmarkItemNoneViewBinder())
                .setErrorView(new ErrorViewBinder(this))
                .setEmptyView(new EasyEmptyRecyclerViewBinder(R.layout.comm_hp_hootmark_empty_view))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener<FootmarkModel>() {
                    @Override
                    public int getItemTypeId(int position, FootmarkModel dataBean) {
                        // The view type is each model's own layout id, so the divider and post
                        // rows pick their binder from the model itself.
                        return dataBean.getItemLayoutId();
                    }
                });
        // The wrapped adapter is kept and returned so footer status, refresh and clear all act on
        // the wrapper, which calls onToLoadMore when the footer is reached.
        this.adapter = adapter.getFooterLoadMoreAdapterWrapper(recyclerView, this);
        this.adapter.setLoadMoreFooter(new HPFootmarkLoadMoreFooterViewBinder(10));
        return this.adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmen_comm_ph_footmark;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The cast needs the base class to supply a LinearLayoutManager; the move methods below
        // read visible positions through this field, so it must be set before they run.
        mLinearLayoutManager = (LinearLayoutManager) super.getLayoutManager();
        return mLinearLayoutManager;
    }

    @Override
    protected void lazyLoad() {
        getData();
    }

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateRootView(inflater, container, savedInstanceState);

        // Kept hidden until the first load answers; getData makes it visible again on both success
        // and failure.
        recyclerView.setVisibility(View.INVISIBLE);

        // Completes the second step of a scroll begun by moveToPosition or smoothMoveToPosition
        // when the target row started off screen.
        recyclerView.addOnScrollListener(new RecyclerViewListener());

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads; the request code picks the footmark type, 5666 giving
        // NON_DAILY_DIARY and 7468 giving JOIN_SHOW, and the switch is posted 50 ms later on the
        // list.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 5666 :
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setType(EnumFootMarkType.NON_DAILY_DIARY.getCode());
                        }
                    }, 50);
                    break;
                case 7468 :
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setType(EnumFootMarkType.JOIN_SHOW.getCode());
                        }
                    }, 50);
                    break;
            }
        }
    }

    public void setType(String type) {
        // The adapter is cleared here, but footmarkModels is only emptied once getData succeeds.
        adapter.clear(recyclerView);
        recyclerView.smoothScrollToPosition(0);
        this.type = type;
        getData();
    }

    @Override
    public void onToLoadMore(int position) {
        getPassData();
    }

    @Override
    public void onRefresh() {
        getFutureData();
    }

    /**
     * Next pages to ask for in each direction; both start at 1, and getData moves one to 2 after a
     * first page for that direction has been received.
     */
    private int futurePage = 1;
    private int passPage = 1;
    private void getFutureData() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("rowNum","10");
        paramMap.put("pageNum",futurePage);
        paramMap.put("memberId",visitorUserId);
        paramMap.put("footType",type);
        // Each request uses a different footprintType: 1 here reads only futureList, 2 in
        // getPassData reads only pastList, and 3 in getData reads both.
        paramMap.put("footprintType",1);

        Request.getInstance().requestCancel(call);
        call = Request.getInstance().getCommApi().getFootprintList(paramMap);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<GetFootprintListResp>>(getActivity(),false) {
            @Override
            public void onSuccess(BaseModel<GetFootprintListResp> response) {
                hideLoading();
                GetFootprintListResp resp = response.getData();
                List<FootmarkModel> futureList = resp.getFutureList();
                if(futureList != null && !futureList.isEmpty()){
                    // New future items go in front of the existing ones, so every row already in
                    // the list moves down by their count.
                    footmarkModels.addAll(0,futureList);
                    adapter.refresh(footmarkModels);
                    futurePage++;
                    // After prepending k items, the row that was at index 0 is now at index k;
                    // scrolling to k keeps that row at the top instead of jumping to the new first
                    // row.
                    final int finalPosition = futureList.size();
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveToPosition(finalPosition);
                        }
                    },10);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                hideLoading();
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * Runs when the footer is reached; on success past items are added at the end of the list.
     */
    private void getPassData() {
        hideLoading();
        ParamMap paramMap = new ParamMap();
        paramMap.put("rowNum","10");
        paramMap.put("pageNum",passPage);
        paramMap.put("memberId",visitorUserId);
        paramMap.put("footType",type);
        paramMap.put("footprintType",2);

        Request.getInstance().requestCancel(call);
        call = Request.getInstance().getCommApi().getFootprintList(paramMap);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<GetFootprintListResp>>(getActivity(),false) {
            @Override
            public void onSuccess(BaseModel<GetFootprintListResp> response) {
                GetFootprintListResp resp = response.getData();
                List<FootmarkModel> passList = resp.getPastList();
                if(passList != null && !passList.isEmpty()){
                    footmarkModels.addAll(passList);
                    adapter.refresh(footmarkModels);
                    // A short page (under 10 rows, the rowNum asked for) sets status 313, and an
                    // empty or null page does the same; a full page sets 501 and advances
                    // passPage.
                    if(passList.size() < 10){
                        adapter.setFooterStatus(313);
                    }else {
                        adapter.setFooterStatus(501);
                    }
                    passPage++;
                }else {
                    adapter.setFooterStatus(313);
                }

            }

            @Override
            public void onFailed(FlowException t) {
                // On failure the footer is set back to 501 and passPage is left unchanged, so the
                // next footer trigger asks for the same page again.
                adapter.setFooterStatus(501);
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * Full reload from page 1 of both directions, used by lazyLoad, by setType and by the
     * activity-result handler.
     */
    private void getData() {
        hideLoading();
        ParamMap paramMap = new ParamMap();
        paramMap.put("rowNum","10");
        paramMap.put("pageNum",1);
        paramMap.put("memberId",visitorUserId);
        paramMap.put("footType",type);
        paramMap.put("footprintType",3);

        Request.getInstance().requestCancel(call);
        // The list stays GONE while the request is running, and both callbacks set it back to
        // VISIBLE.
        recyclerView.setVisibility(View.GONE);
        call = Request.getInstance().getCommApi().getFootprintList(paramMap);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<GetFootprintListResp>>(getActivity(),true) {
            @Override
            public void onSuccess(BaseModel<GetFootprintListResp> response) {
                recyclerView.setVisibility(View.VISIBLE);
                GetFootprintListResp resp = response.getData();
                List<FootmarkModel> futureList = resp.getFutureList();
                List<FootmarkModel> passList = resp.getPastList();
                // Cleared only after a response arrives, so the previous rows stay in the backing
                // list until the new data is ready.
                footmarkModels.clear();
                if(futureList != null && !futureList.isEmpty()){
                    footmarkModels.addAll(futureList);
                    futurePage = 2;
                }
                // The divider model is always inserted, even when both lists are empty, which is
                // why an empty result leaves a size of exactly 1.
                footmarkModels.add(new FootmarkModel("0"));
                // The divider sits at index futureList.size(); for example, 3 future items fill
                // 0–2, the divider is at 3, and moveToPosition(3) puts it at the top of the
                // screen.
                final int position = futureList != null ? futureList.size() : 0;
                if(passList != null && !passList.isEmpty()){
                    footmarkModels.addAll(passList);
                    // passPage is set to 2 only after a full first page; when the first past page
                    // is short, the footer status 313 is set instead.
                    if(passList.size() < 10){
                        adapter.setFooterStatus(313);
                    }else {
                        adapter.setFooterStatus(501);
                        passPage = 2;
                    }
                }else {
                    adapter.setFooterStatus(313);
                }
                // A size of 1 means only the divider is present, so the adapter is cleared instead
                // of showing a lone divider.
                if(footmarkModels.size() == 1){
                    adapter.clear(recyclerView);
                }else {
                    adapter.refresh(footmarkModels);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveToPosition(position);
                        }
                    },10);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                recyclerView.setVisibility(View.VISIBLE);
                ToastUtils.toast(t.getMessage());
                // The error view replaces the list content, while footmarkModels keeps whatever it
                // held before this load.
                adapter.showErrorView(recyclerView);
            }
        });
    }

    //rv滑动到指定位置
    private boolean move = false;
    private int mIndex;
    /**
     * Chooses which listener callback finishes a pending move: 0 is set by moveToPosition and
     * finished in onScrolled, 1 is set by smoothMoveToPosition and finished in
     * onScrollStateChanged once the list is idle.
     */
    private int scrollStyle = 0;
    private LinearLayoutManager mLinearLayoutManager;

    //平滑移动到指定位置
    private void smoothMoveToPosition(int n) {
        // Stopping the running scroll first keeps the visible range read below from going stale;
        // mIndex holds the target for the listener.
        recyclerView.stopScroll();
        scrollStyle = 1;
        mIndex = n;

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible row is scrolled into view; a visible target is
        // shifted by its top offset; a target below the screen is scrolled to, with move set so
        // the listener can align it afterwards.
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);//会触发recyclerView.onScrollStateChanged()

        } else if (n <= lastItem) {
            // The child index is the offset from the first visible row; for example, with first
            // visible 4 and target 6, child 2 is used.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
            move = true;
        }
    }

    //直接移动到指定位置
    private void moveToPosition(int n) {
        // Instant version of the same three cases; scrollStyle 0 sends the finishing step to
        // onScrolled, which fires after scrollToPosition lays the target out.
        recyclerView.stopScroll();
        scrollStyle = 0;
        mIndex = n;

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // A target below the screen lands at the bottom edge after scrollToPosition, so move
            // is set and onScrolled then scrolls by its top offset to bring it to the top.
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * Both callbacks act only while move is true and clear it at once, so each pending move is
     * finished at most once.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The smooth case waits for SCROLL_STATE_IDLE so the final offset is measured after
            // the smooth scroll has stopped.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE && scrollStyle == 1) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                // The bounds check skips the final shift when the target row is not among the
                // attached children.
                if (0 <= n && n < recyclerView.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recyclerView.getChildAt(n).getTop();
                    //最后的移动
                    CommPHFootmarkFragment.this.recyclerView.smoothScrollBy(0, top);
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The direct case needs no idle wait, because the first onScrolled comes after the
            // instant jump has been laid out.
            if (move && scrollStyle == 0) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recyclerView.getChildAt(n).getTop();
                    //最后的移动
                    CommPHFootmarkFragment.this.recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    @Override
    public void addHuiyi(CommActModel commActModel) {
        // Both plan callbacks open CommEditPlanActivity with the tapped activity model; the title
        // text and the boolean flag are what tell the two screens apart.
        CommEditPlanActivity.launch(getActivity(), "添加回忆",commActModel, true);

    }

    @Override
    public void addJihua(CommActModel commActModel) {
        CommEditPlanActivity.launch(getActivity(), "添加计划",commActModel, false);
    }

    @Override
    public void onDeleteEssayInfo(final int position, final String essid) {
        // The row is removed only after the server confirms the deletion, and a failure only shows
        // a toast.
        Call<BaseModel> call = Request.getInstance().getCommApi().deleteEssayInfo(essid);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(getActivity(),true) {
            @Override
            public void onSuccess(BaseModel response) {
                // The position is used as an index into footmarkModels, so it must match the
                // backing list order of future items, the divider and past items.
                footmarkModels.remove(position);
                // As in getData, a remaining size of 1 is the divider alone, so the adapter is
                // cleared instead of refreshed.
                if(footmarkModels.size() >1){
                    adapter.refresh(footmarkModels);
                }else {
                    adapter.clear(recyclerView);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    public void onAppointment(final int position, String actCode) {
        // The appointment is posted for visitorUserId with the fixed value "1" and the tapped
        // row's activity code.
        Call<BaseModel> call = Request.getInstance().getCommApi().postAppointment(visitorUserId, "1", actCode);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(getActivity(),true) {
            // On success the model at position in the adapter's display list has its appointment
            // set to "1", and the whole list is redrawn with notifyDataSetChanged.
            @Override
            public void onSuccess(BaseModel response) {
                ((FootmarkModel)adapter.getDisplayList().get(position)).getActInfo().setAppointment("1");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}
