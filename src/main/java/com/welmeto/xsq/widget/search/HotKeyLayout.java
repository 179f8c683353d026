/*
 * Shows hot search keywords as a four-column grid of single-line, centered text cells. The caller
 * passes strings through setDatas to the inner adapter, which builds one TextView per position. A
 * tap goes through an OnEventItemClickListener and is handed to the registered OnItemClickListener
 * as the tapped view plus its string.
 */
package com.welmeto.xsq.widget.search;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.widget.AtMostGridView;
import com.welmeto.xsq.utils.event.OnEventItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * HotKeyLayout
 *
 */
public class HotKeyLayout extends AtMostGridView {

    /**
     * Shared by every cell: full parent width, and a height that wraps the text.
     */
    private AbsListView.LayoutParams itemParams;
    /**
     * Top and bottom padding of each cell, read once from a dimension resource.
     */
    private int          itemPadding;

    private OnItemClickListener onItemClickListener;
    private HotKeyAdapter       adapter;

    public HotKeyLayout(Context context) {
        this(context, null);
    }

    public HotKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These are set after the parent constructor has run, so they override any column count or
        // spacing given in XML.
        setNumColumns(4);
        itemPadding = getResources().getDimensionPixelOffset(R.dimen.button_padding);
        itemParams = new AbsListView.LayoutParams(-1, -2);
        int padding = getResources().getDimensionPixelOffset(R.dimen.app_module_gap_padding);
        setVerticalSpacing(padding);
        setHorizontalSpacing(padding);
        adapter = new HotKeyAdapter();
        setAdapter(adapter);
        setOnItemClickListener(new OnEventItemClickListener("v20sy_rmssc") {
            @Override
            public Map<String, String> getEventParams(int pos) {
                ArrayMap<String,String> map = new ArrayMap<>();
                map.put("index",(pos+1)+"");
                return null;
            }

            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position,
                                      long id) {
                // This stays null until onItemClickListener is called, so earlier taps reach no
                // caller.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, adapter.getItem(position));
                }
            }
        });
    }
    public String getItem(int index){
        return adapter.getItem(index);
    }

    public void onItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<String> datas) {
        adapter.setDatas(datas);
    }

    /**
     * Only vertical padding is added, so a long keyword uses the full column width before it is
     * cut with an ellipsis.
     */
    private TextView createItem(String txt) {
        TextView txtview = new TextView(getContext());
        txtview.setLayoutParams(itemParams);
        txtview.setBackgroundResource(R.drawable.oval_dotted_line_black);
        txtview.setText(txt);
        txtview.setGravity(Gravity.CENTER);
        txtview.setSingleLine(true);
        txtview.setEllipsize(TextUtils.TruncateAt.END);
        txtview.setPadding(0, itemPadding, 0, itemPadding);

        return txtview;
    }

    class HotKeyAdapter extends BaseAdapter {
        private List<String> datas;

        public void setDatas(List<String> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, as before the first setDatas, gives an empty grid.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; each call builds a new cell through createItem.
            return createItem(getItem(position));
        }

        class ViewHolder {

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String data);
    }
}
