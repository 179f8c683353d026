/*
 * Lays out a list of sessions two per row in a RecyclerView and highlights one selected session.
 * Row p shows sessions 2p and 2p+1. The last row of an odd-length list shows only session 2p. The
 * selection is kept as a session index in index, and setSelected changes it and redraws every row.
 * Clicks report the view that was tapped together with the row position, so the listener must
 * convert that pair back to a session index.
 */
package com.welmeto.xsq.widget.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.beg.EventModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 期次适配器
 */
public class SessionRvAdapter extends RecyclerView.Adapter<SessionRvAdapter.Holder> {
    private List<EventModel> sessionList;
    /**
     * A session index, not a row index, compared against 2p and 2p+1 when binding row p.
     */
    private int index;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public SessionRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any new list resets the highlight to the first session, and setSelected redraws the rows.
     */
    public void setData(List<EventModel> sessionList) {
        this.sessionList = sessionList;
        setSelected(0);
    }

    public void setSelected(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * The position here is a session index into sessionList, not a RecyclerView row.
     */
    public EventModel getItem(int position) {
        return (sessionList != null) ? ((sessionList.size() > 0) ? sessionList.get(position) : sessionList.get(0)) : null;
    }

    public List<EventModel> getList() {
        return sessionList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_session_new, parent, false));
        return holder;
    }

    @TargetApi(16)
    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // True only when session 2p+1 does not exist. For example, with 5 sessions row 2 gives
        // 2*2+1 = 5 >= 5 and shows session 4 alone, while row 0 gives 1 >= 5, false, and shows
        // sessions 0 and 1.
        if (position + position + 1 >= sessionList.size()) {
            String time = sessionList.get(position + position).getTime();
            // ASCII commas are turned into line breaks first. Full-width commas are replaced only
            // when no ASCII comma is present.
            if (time.contains(",")) {
                time = time.replace(",", "\n");
            } else if (time.contains("，")) {
                time = time.replace("，", "\n");
            }
            holder.tvSession1.setText(time);
            holder.tvSession2.setVisibility(View.GONE);
            if (index == position + position) {
                holder.tvSession1.setBackgroundResource(R.drawable.oval_orangebg2);
                holder.tvSession1.setTextColor(Color.WHITE);
            } else {
                holder.tvSession1.setBackgroundResource(R.drawable.oval_grayb);
                holder.tvSession1.setTextColor(Color.BLACK);
            }
        } else {
            // With exactly two sessions there is a single row (0+0+1 = 1 < 2), so both sessions
            // sit side by side.
            if (sessionList.size() == 2) {//只有两个期次展示在一行
                holder.itemSession.setOrientation(LinearLayout.HORIZONTAL);
            }
            holder.tvSession2.setVisibility(View.VISIBLE);
            holder.tvSession1.setText(sessionList.get(position + position).getTime().replace(",", "\n"));
            holder.tvSession2.setText(sessionList.get(position + position + 1).getTime().replace(",", "\n"));
            // Exactly one of the two views can match the selection. When neither matches, both are
            // drawn unselected, because this holder may have shown the highlight earlier.
            if (index == position + position + 1) {
                holder.tvSession2.setBackgroundResource(R.drawable.oval_orangebg2);
                holder.tvSession2.setTextColor(Color.WHITE);
                holder.tvSession1.setBackgroundResource(R.drawable.oval_grayb);
                holder.tvSession1.setTextColor(Color.BLACK);
            } else if (index == position + position) {
                holder.tvSession1.setBackgroundResource(R.drawable.oval_orangebg2);
                holder.tvSession1.setTextColor(Color.WHITE);
                holder.tvSession2.setBackgroundResource(R.drawable.oval_grayb);
                holder.tvSession2.setTextColor(Color.BLACK);
            } else {
                holder.tvSession1.setBackgroundResource(R.drawable.oval_grayb);
                holder.tvSession1.setTextColor(Color.BLACK);
                holder.tvSession2.setBackgroundResource(R.drawable.oval_grayb);
                holder.tvSession2.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up so an odd final session still gets a row. For example, 5 sessions give
        // ceil(2.5) = 3 rows, and 0 sessions give 0.
        return (sessionList == null) ? 0 : (int) Math.ceil(sessionList.size() / 2.0f);
    }

    @NBSInstrumented
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvSession1, tvSession2;
        private LinearLayout itemSession;

        public Holder(View view) {
            super(view);
            tvSession1 = (TextView) view.findViewById(R.id.tvSession1);
            tvSession2 = (TextView) view.findViewById(R.id.tvSession2);
            itemSession = (LinearLayout) view.findViewById(R.id.item_session);
            tvSession1.setOnClickListener(this);
            tvSession2.setOnClickListener(this);
        }

        /**
         * getLayoutPosition is the row. The receiver works out the session as 2*row for tvSession1
         * or 2*row+1 for tvSession2, and can tell which one was tapped from the view it gets.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.tvSession1:
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(tvSession1, getLayoutPosition());
                    }
                    break;
                case R.id.tvSession2:
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(tvSession2, getLayoutPosition());
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
