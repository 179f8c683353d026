/*
 * Shows the user's subscriptions in a list, one row per subscription with event, time and bound
 * phone number, plus a cancel button. getView reuses the ViewHolder from the row's tag and binds
 * the item and its position. The position is stored on the cancel button's tag, and a tap passes
 * it to the OnCancelListener, if one is set.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.Subscription.SubListModel;
import com.welmeto.xsq.widget.view.AutoSplitTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 我的订阅
 */
public class SubscriptionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData is called. getCount and getItem treat null as an empty list.
     */
    private List<SubListModel> models;
    private OnCancelListener onCancelListener;

    public SubscriptionAdapter(Context context) {
        this.context = context;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setData(List<SubListModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * setData must have supplied a list first, because the new items are appended to that list
     * object.
     */
    public void addData(List<SubListModel> addData) {
        this.models.addAll(addData);
        notifyDataSetChanged();
    }

    /**
     * Empties the list that was handed to setData, not a copy.
     */
    public void clear() {
        models.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (models != null) ? models.size() : 0;
    }

    @Override
    public SubListModel getItem(int position) {
        // Returns null only when no list has been set; otherwise an out-of-range position reaches
        // List.get.
        return (models != null) ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscription, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Binding also stores the position used by the cancel button.
        vh.bindData(getItem(position), position);
        return convertView;
    }

    @NBSInstrumented
    class ViewHolder implements View.OnClickListener {
        private AutoSplitTextView actName;
        private AutoSplitTextView actTime;
        private TextView tvCancel;
        private AutoSplitTextView tvMobile;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            actName = (AutoSplitTextView) view.findViewById(R.id.act_name);
            actTime = (AutoSplitTextView) view.findViewById(R.id.act_time);
            tvMobile = (AutoSplitTextView) view.findViewById(R.id.tv_mobile);
            tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(this);
        }

        public void bindData(SubListModel item, int position) {
            // The venue name is shown in parentheses after the event name.
            actName.setText(item.getEventName() + "(" + item.getVenueName() + ")");
            actTime.setText(item.getEventData());
            tvMobile.setText("手机号码:" + item.getBindPhone());
            // Rewritten on every bind, so a recycled row reports the position it currently shows.
            tvCancel.setTag(position);
        }

        /**
         * The listener receives only the position. Looking up and removing the item is left to the
         * caller.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (onCancelListener != null)
                        onCancelListener.cancel((int) view.getTag());
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public interface OnCancelListener {
        void cancel(int position);
    }
}
