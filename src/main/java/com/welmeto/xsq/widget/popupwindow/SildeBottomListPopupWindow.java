/*
 * Provides a bottom-sliding popup that lists ListPopItem titles in a ListView, plus a separate
 * clear button. The inner adapter owns the item list, and the public data methods and getCount
 * only forward to it, so they need onInitContentView to have created the adapter first. Tapping a
 * row closes the popup, stores that row's title as the selected id and passes the item to the item
 * listener; tapping the clear button closes the popup and calls the clear listener.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.ListPopItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SildeBottomListPopupWindow extends BaseSildeBottomPopupWindow {
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    private ListView listView;
    private ListPopAdapter adapter;
    private int itemHeight = 0;
    private int maxHeight = 0;
    /**
     * Holds the title of the last tapped row, or whatever setSelectedItemID stored; null until
     * either happens.
     */
    private String selectedItemID;

    private final int showMaxItem = 6;
    private OnClearListener mOnClearListener;

    public SildeBottomListPopupWindow(Activity activity) {
        super(activity);
        itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.app_module_minHeight);
        // With showMaxItem at 6, maxHeight is six item heights; for example, an item height of 48
        // px gives 288 px.
        maxHeight = itemHeight * showMaxItem;
    }

    @Override
    public void onInitContentView(View cv) {
        listView = ((ListView) cv.findViewById(R.id.listView));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The popup is dismissed before the selection is stored and the listener runs, so
                // the listener is called after the window has been asked to close.
                dismiss();
                // position indexes the adapter's current list directly because no header views are
                // added to this ListView.
                ListPopItem item = adapter.getItem(position);
                selectedItemID = item.getTittle();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        cv.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                if (mOnClearListener != null){
                    mOnClearListener.onClear();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The adapter is created only here, so setDatas, addDatas, addData, clear and getCount
        // throw a NullPointerException if they are called before this method runs.
        adapter = new ListPopAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_silde_bottom_list_popup_window, null);
    }

    /**
     * Looks up the row's TextView once through an id from the mining.app.zxing R class, centers it
     * and gives it a fixed text color; getView keeps it in the row's tag for reuse.
     */
    class ListPopHolder {
        public ListPopHolder(View v) {
            text = (TextView) v.findViewById(mining.app.zxing.R.id.text);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.parseColor("#007bfd"));
        }

        TextView text;
    }


    public class ListPopAdapter extends BaseAdapter {
        /**
         * Starts empty; setDatas replaces this reference with the caller's own list, so later
         * addData or clear calls also change that list, and passing null there makes getCount
         * throw.
         */
        List<ListPopItem> datas = new ArrayList<>();
        Context context;
        private LayoutInflater adapterInflater;

        public ListPopAdapter(Context context) {
            this.context = context;
            adapterInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public ListPopItem getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListPopHolder holder = null;
            // A new row is inflated only when the ListView has none to recycle; otherwise the
            // holder is read back from the tag.
            if (convertView == null) {
                convertView = adapterInflater.inflate(R.layout.item_lsit_popup_window, null);
                holder = new ListPopHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ListPopHolder) convertView.getTag();
            }
            ListPopItem item = getItem(position);

            String title = item.getTittle();
            // The background is picked by the row's place in the list. For example, with 3 items,
            // positions 0, 1 and 2 get the _top, plain and _bottom drawables, and a single item
            // gets the plain radius drawable.
            if (getCount() == 1) {
                holder.text.setBackgroundResource(R.drawable.rectangle_white_radius);
            } else if (position == 0) {
                holder.text.setBackgroundResource(R.drawable.rectangle_white_radius_top);
            } else if (position == getCount() - 1) {
                holder.text.setBackgroundResource(R.drawable.rectangle_white_radius_bottom);
            } else {
                // Every branch sets a background because a recycled row would otherwise keep the
                // one from its previous position.
                holder.text.setBackgroundResource(R.drawable.rectangle_white);
            }
            holder.text.setText(title);

            return convertView;
        }

        public void setDatas(List<ListPopItem> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public void addDatas(List<ListPopItem> datas) {
            // A null list is ignored, and no change notification is sent for it.
            if (datas != null) {
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }

        public void addData(ListPopItem data) {
            if (data != null) {
                this.datas.add(data);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            this.datas.clear();
            notifyDataSetChanged();
        }

        public List<ListPopItem> getDatas() {
            return datas;
        }
    }

    /**
     * Forwards to the adapter and so needs onInitContentView to have run.
     */
    public int getCount() {
        return adapter.getCount();
    }

    public String getSelectedItemID() {
        return selectedItemID;
    }

    public void setSelectedItemID(String selectedItemID) {
        this.selectedItemID = selectedItemID;
    }

    /**
     * The adapter keeps the given list itself rather than a copy.
     */
    public void setDatas(List<ListPopItem> datas) {
        adapter.setDatas(datas);
    }

    public void addDatas(List<ListPopItem> datas) {
        adapter.addDatas(datas);
    }

    public void addData(ListPopItem data) {
        adapter.addData(data);
    }

    public void clear() {
        adapter.clear();
    }

    public interface OnItemClickListener {
        void onItemClick(ListPopItem item);
    }

    public interface OnClearListener {
        void onClear();
    }

    /**
     * The listener is read at click time, so it can be set or replaced at any point before a row
     * is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnClearListener(OnClearListener l){
        this.mOnClearListener = l;
    }

}
