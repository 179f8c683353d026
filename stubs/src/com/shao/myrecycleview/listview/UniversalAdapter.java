// Stand-in for the list library com.shao.myrecycleview (not on Maven Central):
// com.shao.myrecycleview.listview.UniversalAdapter, a ListView adapter over a list whose rows all
// use one layout and are filled by setDate; setList replaces the list, addListMore appends a page.
package com.shao.myrecycleview.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class UniversalAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    protected int layoutId;

    public UniversalAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void setDate(ViewHolder holder, T item, int position);

    /** Shows this list instead of the current one. */
    public void setList(List<T> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    /** Appends a further page to the current list. */
    public void addListMore(List<T> more) {
        datas.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        setDate(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
