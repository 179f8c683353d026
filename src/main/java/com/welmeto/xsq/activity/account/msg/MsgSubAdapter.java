/*
 * Holds message rows in one list and draws each as a padded TextView whose boldness marks unread.
 * setData either replaces or appends rows and then redraws.
 */
package com.welmeto.xsq.activity.account.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmeto.xsq.model.msg.MsgSubModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：标题，未读的加粗。read 为 null 时按 isSee（"1" 已读）判断，否则按是否在 read 里判断。
 */
class MsgSubAdapter extends BaseAdapter {

    private final Context context;
    private final List<MsgSubModel> items = new ArrayList<>();
    private final List<String> read;

    MsgSubAdapter(Context context, List<String> read) {
        this.context = context;
        this.read = read;
    }

    void setData(List<MsgSubModel> data, boolean append) {
        // Without append the old rows are dropped first, so setData(null, false) empties the list.
        // A null page with append only triggers a redraw.
        if (!append) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MsgSubModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 12dp to pixels and truncates the result; at density 2.75 this gives 33.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        MsgSubModel item = getItem(position);
        tv.setText(item.getTitle());
        boolean isRead = read == null ? "1".equals(item.getIsSee()) : read.contains(item.getNotifiId());
        // This is set on every call, so a recycled view never keeps the bold state of the row it
        // showed before.
        tv.getPaint().setFakeBoldText(!isRead);
        return tv;
    }
}
