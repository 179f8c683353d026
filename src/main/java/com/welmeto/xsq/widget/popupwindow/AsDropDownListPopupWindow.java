/*
 * Drop-down list popup: the base class inflates the list layout, this class wires its ListView to
 * an inner adapter, and clicking a row records that row's ID, notifies the listener and dismisses
 * the popup. The list height is sized in whole rows and capped at showMaxItem rows; it is
 * recomputed after each setDatas, addDatas or addData call. The selected ID is shared between the
 * outer class and the adapter, which paints the matching row with the lv1 text colour and every
 * other row with the lv3 colour.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.ListPopItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class AsDropDownListPopupWindow extends BaseAsDropDownPopupWindow {

    private ListView listView;
    private LayoutInflater mInflater;
    private ListPopAdapter adapter;
    private PopupWindow mPopupWindow;
    private OnItemClickListener onItemClickListener;
    private String selectedItemID;
    private int itemHeight = 0;
    private int maxHeight = 0;
    private int showMaxItem = 6;

    public AsDropDownListPopupWindow(Context context) {
        super(context);
        // The base constructor has already run onInitContentView by now, so listView and adapter
        // exist. The row height comes from a dimension and the cap defaults to 6 rows, e.g. 48 px
        // rows give maxHeight 288 px.
        itemHeight = this.getContext().getResources().getDimensionPixelOffset(R.dimen.app_module_minHeight);
        maxHeight = itemHeight * showMaxItem;
    }

    @Override
    public void onInitContentView(View cv) {
        // Runs inside the base constructor, before this class's field initializers; listView and
        // adapter keep their values only because they are declared without initializers.
        listView = (ListView) cv.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The enter and exit tracing calls bracket the whole handler, so the exit call
                // comes after the dismiss.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                ListPopItem item = adapter.getItem(position);
                // The ID is stored before the listener runs, so getSelectedItemID inside the
                // callback already returns the clicked item's ID.
                selectedItemID = item.getItemID();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }

                // Dismissal follows the callback, so the listener runs while the popup is still
                // showing.
                dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        adapter = new ListPopAdapter(getContext());
        listView.setAdapter(adapter);

    }

    @Override
    public int getLayout() {
        return R.layout.layout_list_popup_window;
    }

    public void setMaxLines(int MaxLines) {
        // Recomputes the cap, but the list keeps its current height until the next data change
        // calls setListH.
        this.showMaxItem = MaxLines;
        maxHeight = itemHeight * showMaxItem;
    }

    private void setListH() {
        // At or above the cap the list uses the capped height and scrolls; below it the list
        // shrinks, e.g. 3 rows of 48 px give 144 px and 0 rows give 0. Width -1 is MATCH_PARENT.
        if (getCount() >= showMaxItem) {
            listView.setLayoutParams(new LinearLayout.LayoutParams(-1, maxHeight));
        } else {
            listView.setLayoutParams(new LinearLayout.LayoutParams(-1, itemHeight * getCount()));
        }
    }

    public int getCount() {
        return adapter.getCount();
    }

    public String getSelectedItemID() {
        return selectedItemID;
    }

    public void setSelectedItemID(String selectedItemID) {
        this.selectedItemID = selectedItemID;
        // Forces a redraw so rows recolour against the new ID; the adapter swaps in a copy of its
        // list before notifying.
        adapter.checkSelectedItem();
    }

    public void setDatas(List<ListPopItem> datas) {
        // The adapter keeps the given list object itself, so later edits the caller makes to that
        // list show up on the next redraw.
        adapter.setDatas(datas);
        setListH();
    }

    public void addDatas(List<ListPopItem> datas) {
        adapter.addDatas(datas);
        setListH();
    }

    public void addData(ListPopItem data) {
        adapter.addData(data);
        setListH();
    }

    public void clear() {
        adapter.clear();
    }

    public void setListViewBackgroundResource(int ResId) {
        listView.setBackgroundResource(ResId);
        // Setting a background also removes the row divider; call settListViewDivider afterwards
        // to bring one back.
        listView.setDivider(null);
    }

    public void settListViewDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemHeight(int pixel) {
        // Like setMaxLines, this affects the list height only at the next data change.
        itemHeight = pixel;
        maxHeight = itemHeight * showMaxItem;
    }

    public void onSelect(ListPopHolder holder, boolean isSelect) {
        if (isSelect) {
            // Selected rows get the lv1 text colour and all others the lv3 colour; getView calls
            // this for every row it binds.
            holder.text.setTextColor(getContext().getResources().getColor(R.color.txt_color_lv1));
        } else {
            holder.text.setTextColor(getContext().getResources().getColor(R.color.txt_color_lv3));
        }
    }

    public int getAdapterLayout() {
        return R.layout.item_lsit_popup_window;
    }

    public int getAdapterTextId() {
        return mining.app.zxing.R.id.text;
    }

    public interface OnItemClickListener {

        public void onItemClick(ListPopItem item);
    }

    /**
     * Caches the row's text view so a recycled row skips the lookup.
     */
    class ListPopHolder {

        TextView text;

        public ListPopHolder(View v) {
            text = (TextView) v.findViewById(getAdapterTextId());
        }
    }

    /**
     * Owns the item list that the outer popup reads through getCount and getItem.
     */
    public class ListPopAdapter extends BaseAdapter {

        private LayoutInflater adapterInflater;
        List<ListPopItem> datas = new ArrayList<>();
        Context context;

        public ListPopAdapter(Context context) {
            this.context = context;
            adapterInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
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
            // New rows are inflated without a parent and tagged with a holder; recycled rows reuse
            // the holder from their tag.
            if (convertView == null) {
                convertView = adapterInflater.inflate(getAdapterLayout(), null);
                holder = new ListPopHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ListPopHolder) convertView.getTag();
            }
            ListPopItem item = getItem(position);
            String title = item.getTittle();
            // A row counts as selected only when the stored ID is non-empty and equals the item's
            // ID, so a null or empty selection highlights nothing.
            onSelect(holder,
                    !TextUtils.isEmpty(selectedItemID) && selectedItemID.equals(item.getItemID()));
            holder.text.setText(title);
            return convertView;
        }

        public void setDatas(List<ListPopItem> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public void addDatas(List<ListPopItem> datas) {
            // Null input is ignored; items are appended to whatever list setDatas last installed.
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
            datas.clear();
            notifyDataSetChanged();
        }

        public List<ListPopItem> getDatas() {
            return datas;
        }

        public void checkSelectedItem() {
            if (datas != null) {
                // The copy holds the same items but is a new list object, so it is detached from
                // any list passed to setDatas.
                datas = new ArrayList<>(datas);
                notifyDataSetChanged();
            }
        }
    }


}
