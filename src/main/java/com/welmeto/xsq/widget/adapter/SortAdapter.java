/*
 * Shows a list of sort options in a dropdown list, colouring the option whose item ID matches
 * selectedItemID. onSelect(String) stores that ID and redraws, and getView compares each item's ID
 * against it. The list can be replaced, appended to, cleared, or copied, and each change calls
 * notifyDataSetChanged.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.ListPopItem;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter {

    /**
     * When null or empty, no row is highlighted.
     */
    private String selectedItemID;
    Context context;
    List<ListPopItem> datas = new ArrayList<ListPopItem>();
    private LayoutInflater adapterInflater;

    public SortAdapter(Context context) {

        adapterInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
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

        // Uses the position itself as the ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListPopHolder holder;
        if (convertView == null) {
            convertView = adapterInflater.inflate(R.layout.item_sort_popup, null);
            holder = new ListPopHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListPopHolder) convertView.getTag();
        }

        ListPopItem item = getItem(position);
        String title = item.getTittle();
        // Three outcomes, each setting a colour on every bind: a matching ID gets item_color, and
        // a non-matching ID or no selection gets txt_color_lv3.
        if (!TextUtils.isEmpty(selectedItemID)) {
            if (selectedItemID.equals(item.getItemID())) {
                holder.text.setTextColor(context
                        .getResources()
                        .getColor(
                                R.color.item_color)
                );
            } else {
                holder.text.setTextColor(context
                        .getResources()
                        .getColor(
                                R.color.txt_color_lv3)
                );
            }
        } else {
            holder.text.setTextColor(context
                    .getResources()
                    .getColor(
                            R.color.txt_color_lv3)
            );
        }
        holder.text.setText(title);

        return convertView;
    }

    /**
     * Colours one holder directly without storing anything. The next getView for that view resets
     * the colour from selectedItemID.
     */
    public void onSelect(ListPopHolder holder, boolean isSelect) {
        if (isSelect) {
            holder.text
                    .setTextColor(context
                            .getResources()
                            .getColor(R.color.txt_color_lv1)
                    );
        } else {
            holder.text
                    .setTextColor(context
                            .getResources()
                            .getColor(R.color.txt_color_lv3)
                    );
        }
    }

    /**
     * Items are compared with equals against getItemID, so two items with the same ID are both
     * highlighted.
     */
    public void onSelect(String selectedItemID) {
        this.selectedItemID = selectedItemID;
        notifyDataSetChanged();
    }

    class ListPopHolder {

        TextView text;

        public ListPopHolder(View v) {
            text = (TextView) v.findViewById(mining.app.zxing.R.id.text);
        }
    }

    /**
     * Keeps the caller's list itself. Later addDatas, addData and clear change that same list
     * object.
     */
    public void setDatas(List<ListPopItem> datas) {

        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored, and duplicates are appended without a check.
     */
    public void addDatas(List<ListPopItem> datas) {

        if (null != datas) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addData(ListPopItem data) {

        if (null != data) {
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

    /**
     * Swaps datas for a new ArrayList with the same items, so later adds and clears no longer
     * touch a list handed in through setDatas.
     */
    public void checkSelectedItem() {
        if (datas != null) {
            datas = new ArrayList<ListPopItem>(datas);
            notifyDataSetChanged();
        }
    }


}
