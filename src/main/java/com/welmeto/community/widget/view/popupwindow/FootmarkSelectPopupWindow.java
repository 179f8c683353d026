/*
 * Shows a drop-down list of footmark type filters on top of CommRecyclerViewWindow. onBindView
 * fills the adapter with six fixed entries: the first has the literal code "1" and icon 0, and the
 * other five take their codes from EnumFootMarkType and have icons. One FootmarkTypeViewBinder
 * draws every row and holds both the selected position and the click listener. showAsDropDown
 * applies fixed offsets and refreshes the adapter after each show, so a changed selection is
 * redrawn.
 */
package com.welmeto.community.widget.view.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.enums.EnumFootMarkType;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.ph.model.FootmarkTypeModel;
import com.welmeto.community.ui.ph.viewbinder.FootmarkTypeViewBinder;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FootmarkSelectPopupWindow extends CommRecyclerViewWindow {
    /**
     * Converts 10 dp and 5 dp to pixels. Field initialisers run after super(context) returns, so
     * getContext() already holds the context here.
     */
    private int xoff = DimenUtils.dip2px(getContext(), 10.0F);
    private int yoff = DimenUtils.dip2px(getContext(), 5.0F);
    private FootmarkTypeViewBinder typeViewBinder = new FootmarkTypeViewBinder();

    /**
     * Must be called before the first show, because the listener reaches the binder only in
     * getAdapter, which runs once when the window is built.
     */
    public void setOnItemClickListener(FootmarkTypeViewBinder.OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    protected void onBindView(RecyclerViewAdapter adapter) {
        List<FootmarkTypeModel> dataBeen = new ArrayList<>(10);
        // Unlike the other entries, this one uses the literal code "1" and icon resource 0 instead
        // of an enum code and a drawable.
        dataBeen.add(new FootmarkTypeModel("1", "全部", 0));
        dataBeen.add(new FootmarkTypeModel(EnumFootMarkType.FOLLOW_SHOW.getCode(), "关注", R.drawable.icon_comm_follow_show_pop));
        dataBeen.add(new FootmarkTypeModel(EnumFootMarkType.JOIN_SHOW.getCode(), "演出动态", R.drawable.icon_comm_join_show_pop));
        dataBeen.add(new FootmarkTypeModel(EnumFootMarkType.POST.getCode(), "帖子", R.drawable.icon_comm_post_pop));
        dataBeen.add(new FootmarkTypeModel(EnumFootMarkType.NON_DAILY_DIARY.getCode(), "随记", R.drawable.icon_comm_non_daily_diary_pop));
        dataBeen.add(new FootmarkTypeModel(EnumFootMarkType.SHOW_COMMENT.getCode(), "演出评论", R.drawable.icon_comm_show_comment_pop));
        adapter.addAll(dataBeen);
    }

    /**
     * Updates the shared binder at once; the new selection is drawn on the next showAsDropDown,
     * which calls notifyDataSetChanged.
     */
    public void setSelectposition(int selectposition) {
        if (typeViewBinder != null)
            typeViewBinder.setSelectposition(selectposition);

    }

    public FootmarkSelectPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_comm_footmark_select;
    }


    @Override
    protected RecyclerViewAdapter getAdapter() {

        if (mOnItemClickListener != null)
            typeViewBinder.setOnItemClickListener(mOnItemClickListener);

        // Every position maps to the same item layout, so the single type binder handles all rows.
        // The built adapter is also kept in a field for later refreshes.
        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
        adapter = builder.addItemType(typeViewBinder)
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_comm_pop_footmark;
                    }
                });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private FootmarkTypeViewBinder.OnItemClickListener mOnItemClickListener;
    /**
     * Set by getAdapter during the first show and null before it; showAsDropDown checks for that.
     */
    private RecyclerViewAdapter adapter;


    @Override
    public void showAsDropDown(View anchor) {
        // The one-argument form applies the dp offsets with gravity 0. The base class builds the
        // window during this call, so adapter is already set when it is checked.
        super.showAsDropDown(anchor, xoff, yoff);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
