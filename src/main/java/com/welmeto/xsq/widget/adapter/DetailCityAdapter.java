/*
 * A RecyclerView adapter that shows a row of city cards, each with a start date, a city name and
 * an English city name. Even positions fill the upper card and odd positions fill the lower card,
 * and the other card is made invisible. The item whose getShowEvent() is "1" is drawn with the
 * black colour as its background and white text. The selection index is shared state: setData
 * resets it, onBindViewHolder updates it as rows bind, and getSelectItem updates it again by
 * scanning the list. Clicks on either card reach Holder.onClick, which passes the item at the
 * holder's current position to the registered listener.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.buy.EventDataModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class DetailCityAdapter extends RecyclerView.Adapter<DetailCityAdapter.Holder> {

    /**
     * Callback for a tapped card. It receives the model at the holder's layout position, read when
     * the tap happens.
     */
    public interface OnItemClickLitener {
        void onItemClick(EventDataModel data);

    }

    private Context context;
    private List<EventDataModel> eventModel;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set in onBindViewHolder and by the list scan in getSelectItem. It starts at 0 and setData
     * resets it to 0, so getSelectItem returns the first item when no item is flagged.
     */
    private int index = 0;
    /**
     * Both colours are resolved once in the constructor: black from color_c01 and white from
     * color_d03. A selected card swaps their roles.
     */
    private int black = 0;
    private int white = 0;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public DetailCityAdapter(Context context) {
        this.context = context;
        // Resolving the colours here avoids a resource lookup on every bind.
        black = context.getResources().getColor(R.color.color_c01);
        white = context.getResources().getColor(R.color.color_d03);
    }

    /**
     * Keeps the caller's list by reference, so changes the caller makes later show up only after
     * another notify call.
     */
    public void setData(List<EventDataModel> eventModel) {
        this.eventModel = eventModel;
        // Resetting to 0 stops an index left over from a longer old list from pointing past the
        // end of the new one when getSelectItem finds no flagged item.
        index = 0;
        notifyDataSetChanged();
    }

    public List<EventDataModel> getList() {
        return eventModel;
    }

    /**
     * Throws if no list has been set or the position is out of range.
     */
    public EventDataModel getItem(int position) {
        return eventModel.get(position);
    }

    /**
     * Throws on a null or empty list. Scans the whole list for the flagged item, and falls back to
     * the last known selection when none is flagged.
     */
    public EventDataModel getSelectItem() {
        // The first flagged item wins because of the break. For flags "0","1","1" the index
        // becomes 1.
        for (int i = 0; i < eventModel.size(); i++) {
            if (TextUtils.equals("1", eventModel.get(i).getShowEvent())) {
                index = i;
                break;
            }
        }
        return eventModel.get(index);
    }

    /**
     * No scan is done here. The value comes from the last getSelectItem call or the last flagged
     * row that was bound, and is 0 before either.
     */
    public int getSelectItemIndex() {
       return index;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.layout_city, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Card choice follows parity. For example, position 3 uses the lower card. INVISIBLE
        // rather than GONE keeps the hidden card's space, so both layouts take the same height.
        EventDataModel model = getItem(position);
        if(position % 2 == 0){
            holder.cityUp.setVisibility(View.VISIBLE);
            holder.cityDown.setVisibility(View.INVISIBLE);
            holder.textView1up.setText(model.getStartData());
            holder.textView3up.setText(model.getCityName());
            holder.textView4up.setText(model.getCityEnName());
            if(TextUtils.equals("1", model.getShowEvent())) {
                // Side effect of binding: index follows whichever flagged row RecyclerView binds
                // last, so it depends on scrolling and not only on the data.
                index = position;
                holder.cityUp.setBackgroundColor(black);
                holder.textView1up.setTextColor(white);
                holder.textView3up.setTextColor(white);
                holder.textView4up.setTextColor(white);
            } else {
                // Every colour and background is set in both branches because holders are
                // recycled. Without this, a row bound after a selected row would keep the selected
                // styling.
                holder.cityUp.setBackgroundResource(R.drawable.oval_city);
                holder.textView1up.setTextColor(black);
                holder.textView3up.setTextColor(black);
                holder.textView4up.setTextColor(black);
            }

        } else {
            holder.cityUp.setVisibility(View.INVISIBLE);
            holder.cityDown.setVisibility(View.VISIBLE);
            holder.textView1down.setText(model.getCityName());
            holder.textView2down.setText(model.getCityEnName());
            holder.textView3down.setText(model.getStartData());
            if(TextUtils.equals("1", model.getShowEvent())) {
                index = position;
                holder.cityDown.setBackgroundColor(black);
                holder.textView1down.setTextColor(white);
                holder.textView2down.setTextColor(white);
                holder.textView3down.setTextColor(white);
            } else {
                holder.cityDown.setBackgroundResource(R.drawable.oval_city_down);
                holder.textView1down.setTextColor(black);
                holder.textView2down.setTextColor(black);
                holder.textView3down.setTextColor(black);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so setData(null) empties the view.
        return eventModel == null ? 0 : eventModel.size();
    }

    @NBSInstrumented
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout cityUp;
        private RelativeLayout cityDown;
        private TextView textView1up;
        private TextView textView3up;
        private TextView textView4up;
        private TextView textView1down;
        private TextView textView2down;
        private TextView textView3down;

        public Holder(View itemView) {
            super(itemView);
            textView1up = (TextView) itemView.findViewById(R.id.textView1up);
            textView3up = (TextView) itemView.findViewById(R.id.textView3up);
            textView4up = (TextView) itemView.findViewById(R.id.textView4up);
            textView1down = (TextView) itemView.findViewById(R.id.textView1down);
            textView2down = (TextView) itemView.findViewById(R.id.textView2down);
            textView3down = (TextView) itemView.findViewById(R.id.textView3down);

            cityUp = (RelativeLayout) itemView.findViewById(R.id.city_up);
            cityDown = (RelativeLayout) itemView.findViewById(R.id.city_down);

            // Both cards share one listener, and onClick tells them apart by view id.
            cityUp.setOnClickListener(this);
            cityDown.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The trace engine's enter and exit calls bracket the whole handler and must stay
            // paired around any new branch.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()){
                case R.id.city_up:
                case R.id.city_down:
                    if (mOnItemClickLitener != null) {
                        // The position is read at click time, so the item passed is the one now at
                        // that row, not the one bound when the listener was set.
                        mOnItemClickLitener.onItemClick(getItem(getLayoutPosition()));
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
