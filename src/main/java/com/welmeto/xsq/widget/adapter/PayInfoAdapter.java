/*
 * A ListView adapter for payment information shown as key/value rows. Each row can supply its own
 * text colour, and a missing or unparsable one falls back to a default. setData stores the
 * caller's list and refreshes. getView inflates item_payinfo only when no recycled row is given,
 * and keeps each row's holder in its tag.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.beg.InfoModle;

import java.util.List;

/**
 * 支付信息
 */

public class PayInfoAdapter extends BaseAdapter {

    /**
     * Held by reference, so a null list shows no rows.
     */
    private List<InfoModle> info;
    private Context context;

    public PayInfoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InfoModle> info) {
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return info != null ? info.size() : 0;
    }

    @Override
    public InfoModle getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the list supplies the row's layout params, not
            // the item layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payinfo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position));
        return convertView;
    }


    class ViewHolder {
        private TextView keyView;
        private TextView valueView;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            keyView = (TextView) view.findViewById(R.id.tv_k);
            valueView = (TextView) view.findViewById(R.id.tv_v);
        }

        public void bindData(InfoModle info) {
            String color = info.getColor();
            // Key and value are set from the item on every bind, so recycled rows never keep old
            // text.
            keyView.setText(info.getK());
            // Each row can carry its own colour string for both the key and the value. Null or
            // empty falls back to #222222, and so does any other value Color.parseColor can't
            // parse, such as a missing '#'.
            int textColor;
            try {
                textColor = Color.parseColor(!TextUtils.isEmpty(color) ? color : "#222222");
            } catch (IllegalArgumentException e) {
                textColor = Color.parseColor("#222222");
            }
            keyView.setTextColor(textColor);
            valueView.setText(info.getV());
            valueView.setTextColor(textColor);
        }
    }
}
