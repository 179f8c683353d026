// Stand-in for the list library com.shao.myrecycleview (not on Maven Central):
// com.shao.myrecycleview.listview.RecyclerUniversalAdapter, a RecyclerView adapter over a list.
// Each row uses the layout that setBoadyView names for its item (0: the adapter's layoutId) and is
// filled by setDate. A head row and a foot row, when their layouts are set, come before and after
// the items and are filled by setHeadDate / setFootDate.
package com.shao.myrecycleview.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerUniversalAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {
    private static final int TYPE_HEAD = -1;
    private static final int TYPE_FOOT = -2;

    protected Context context;
    protected List<T> list;
    protected int layoutId;
    private int headLayoutId;
    private int footLayoutId;

    public RecyclerUniversalAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void setDate(RecycleViewHolder holder, T item, int position);

    public abstract void setHeadDate(View headView, int position);

    public abstract void setFootDate(View footView, int position);

    /** The layout for this item's row, or 0 for the adapter's layoutId. */
    public abstract int setBoadyView(T item, int position);

    public void setHeadView(int headLayoutId) {
        this.headLayoutId = headLayoutId;
        notifyDataSetChanged();
    }

    public void setFootView(int footLayoutId) {
        this.footLayoutId = footLayoutId;
        notifyDataSetChanged();
    }

    private int headCount() {
        return headLayoutId != 0 ? 1 : 0;
    }

    private int bodyCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        return headCount() + bodyCount() + (footLayoutId != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return TYPE_HEAD;
        }
        int index = position - headCount();
        if (index >= bodyCount()) {
            return TYPE_FOOT;
        }
        int bodyLayout = setBoadyView(list.get(index), index);
        return bodyLayout != 0 ? bodyLayout : layoutId;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEAD ? headLayoutId : viewType == TYPE_FOOT ? footLayoutId : viewType;
        return new RecycleViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            setHeadDate(holder.itemView, position);
        } else if (viewType == TYPE_FOOT) {
            setFootDate(holder.itemView, position);
        } else {
            int index = position - headCount();
            setDate(holder, list.get(index), index);
        }
    }
}
