/*
 * RecyclerView that lays out head items in a grid of eight columns unless changed. setData builds
 * a new adapter with a single item type, bound by HeadListViewBinder with the given click
 * listener, attaches it and then adds the items. setSpanCount installs a new grid layout manager.
 * Subclasses can override getLayoutManager and getListAdapter to change the layout or the binding.
 */
package com.welmeto.publicRes.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.HeadListModel;
import com.welmeto.framework.layoutmanager.fully.FullyGridLayoutManager;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.viewbinder.HeadListViewBinder;

import java.util.List;

public class HeadListView extends RecyclerView {
    private int mSpanCount = 8;
    private RecyclerViewAdapter adapter;

    public HeadListView(Context context) {
        this(context, null);
    }

    public HeadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutManager(getLayoutManager(getSpanCount()));
    }

    /**
     * Each call creates and attaches a new adapter, so items from an earlier call are discarded,
     * not appended to.
     */
    public void setData(List<HeadListModel> datas,OnHeadViewClilckListtener l){
        adapter = getListAdapter(l);
        setAdapter(adapter);
        adapter.addAll(datas);
    }

    /**
     * Replaces the whole layout manager, so the new column count takes effect at once, including
     * for data already set.
     */
    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        init();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    /**
     * Uses FullyGridLayoutManager; override this to change the layout.
     */
    protected LayoutManager getLayoutManager(int spanCount) {
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(getContext(), spanCount);
        return fullyGridLayoutManager;
    }

    protected RecyclerViewAdapter getListAdapter(OnHeadViewClilckListtener l) {
        RecyclerViewAdapter.Builder<HeadListModel> builder = new RecyclerViewAdapter.Builder<>();
        RecyclerViewAdapter adapter = builder.addItemType(new HeadListViewBinder(l))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener<HeadListModel>() {
                    @Override
                    public int getItemTypeId(int position, HeadListModel dataBean) {
                        return R.layout.item_comm_head_list_view;
                    }
                });
        return adapter;
    }


    /**
     * Contract for head item data: an image URL, an id and a more-count. The adapter here is built
     * for HeadListModel.
     */
    public interface HeadListDataBean {
        String getHeadImgUrl();

        String getMid();

        int getMoreNum();
    }

    public interface OnHeadViewClilckListtener {
        void onClickHead(View v, String userId);

        void onClickMore(View v);
    }
}
