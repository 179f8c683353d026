/*
 * Shows saved search keywords as a list of text rows. addAll replaces the whole backing list
 * rather than appending, and clear drops it so getCount returns 0. Each row holder reads its
 * keyword back through the adapter's getItem.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.db.bean.SearchKeyword;

import java.util.List;

public class SearchHistoryKeyAdapter extends BaseAdapter {

    private List<SearchKeyword> datas;
    private LayoutInflater inflater;
    private int minHeight;

    public SearchHistoryKeyAdapter(Context context) {
        super();
        // Read once in pixels from a dimension resource at construction.
        minHeight = context.getResources().getDimensionPixelOffset(R.dimen.app_module_minHeight);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Despite the name, the previous list is replaced by the given one, which is kept by
     * reference; passing null empties the list.
     */
    public void addAll(List<SearchKeyword> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public SearchKeyword getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row already carries its holder in the tag; a new row is inflated and gets one
        // attached.
        if (cv != null) {
            vh = (ViewHolder) cv.getTag();
        } else {
            cv = inflater.inflate(R.layout.item_search_history, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh.bindData(position);
        return cv;
    }

    public void clear() {
        datas = null;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private LinearLayout rl;
        private TextView txt;

        public ViewHolder(View cv) {
            rl = (LinearLayout) cv.findViewById(R.id.history_search_parent);
            txt = (TextView) cv.findViewById(R.id.history_search_txt);
        }

        public void bindData(int position) {
            SearchKeyword k = getItem(position);
            txt.setText(k.getKeyword());
        }
    }

}
