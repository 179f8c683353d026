/*
 * Header view that inflates a session layout into itself and shows a horizontally scrolling list
 * of ProductEvent items through SessionSelectAdapter. initView runs from the constructor, so the
 * recycler, its layout manager and the adapter exist as soon as the view is built. setData then
 * hands lists straight to the adapter, and the getters let callers reach those same objects to
 * scroll them or attach listeners.
 */
package com.welmeto.xsq.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.layoutmanager.fully.FullyLinearLayoutManager;
import com.welmeto.xsq.model.ProductEvent;
import com.welmeto.xsq.widget.adapter.SessionSelectAdapter;

import java.util.List;

/**
 * 包含场地价格列表
 */

public class SelectTicketHeadView extends LinearLayout {
    private LinearLayout top;
    private RecyclerView rvSession;
    private FullyLinearLayoutManager manager;
    private SessionSelectAdapter sessionSelectAdapter;
    private ImageView ivMargin;

    public SelectTicketHeadView(Context context) {
        // Delegates with null attributes, so both constructors run initView exactly once.
        this(context, null);
    }

    public SelectTicketHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecyclerView getRecyclerView() {
        return rvSession;
    }

    public FullyLinearLayoutManager getManager() {
        return manager;
    }

    public void setData(List<ProductEvent> data) {
        sessionSelectAdapter.setData(data);
    }

    public SessionSelectAdapter getAdapter() {
        return sessionSelectAdapter;
    }

    /**
     * Only ever makes the margin image visible; nothing in this class hides it again, so one call
     * lasts for the life of the view.
     */
    public void setMargin() {
        ivMargin.setVisibility(VISIBLE);
    }

    private void initView(){
        // Passing this as the root attaches the inflated layout's contents directly to this
        // LinearLayout, and the returned view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_session_head, this);
        top = (LinearLayout) view.findViewById(R.id.top);
        rvSession = (RecyclerView) view.findViewById(R.id.rv_session_down);
        ivMargin = (ImageView) view.findViewById(R.id.iv_margin);
        manager = new FullyLinearLayoutManager(getContext());
        // Orientation is set before the manager is attached, so items lay out side by side from
        // the first pass.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSession.setLayoutManager(manager);
        sessionSelectAdapter = new SessionSelectAdapter(getContext());
        rvSession.setAdapter(sessionSelectAdapter);
        // Decorations are added only here; because initView is private and runs once per instance,
        // the spacing is never stacked.
        rvSession.addItemDecoration(new SpaceItemDecoration(getContext(), 8));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }
}
