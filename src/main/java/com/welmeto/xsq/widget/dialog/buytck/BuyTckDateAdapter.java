/*
 * Shows the date choices of a ticket-purchase dialog as a row of chips, one per
 * SelectBuyTckDataBean, and remembers the one picked item. The owning dialog fills the list and
 * its first pick through setDatas, then reads the pick back with getSelectPostiotn and
 * getSelectData. Tapping a chip stores its position in selectPosition and rebinds every row, so
 * the old chip loses its highlight and the new one gains it.
 */
package com.welmeto.xsq.widget.dialog.buytck;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

import java.util.ArrayList;
import java.util.List;

public class BuyTckDateAdapter extends RecyclerView.Adapter<BuyTckDateAdapter.ViewHolder> {
    /**
     * -1 means nothing is picked. getSelectData also returns null for any index at or above
     * datas.size().
     */
    private int selectPosition = -1;
    private List<SelectBuyTckDataBean> datas = new ArrayList<>();

    /**
     * Copies the items into the adapter's own list. With null data the list ends empty and the
     * previous selectPosition is kept.
     */
    public void setDatas(List<SelectBuyTckDataBean> data, int selectPosition) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
            this.selectPosition = selectPosition;
        }
        notifyDataSetChanged();
    }


    @Override
    public BuyTckDateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout holds one TextView, found by its id in the ViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select_buy_tck_send_date, null);
        return new BuyTckDateAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void clear() {
        selectPosition = -1;
    }

    public int getSelectPostiotn() {
        return selectPosition;
    }

    public SelectBuyTckDataBean getSelectData() {
        // The bounds check turns -1 or a stale index into null. For example, index 3 with two
        // items gives null.
        return selectPosition >= 0 && selectPosition < datas.size() ? datas.get(selectPosition) : null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.idsbtsd_tv);
        }


        public void bindData(final int posttion, SelectBuyTckDataBean data) {
            if (data.getItemTitle() != null && !data.getItemTitle().isEmpty()) {
                tv.setText(Html.fromHtml(data.getItemTitle()));
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the adapter-wide field, so the whole list is rebound to move the
                    // highlight from the old chip to this one.
                    selectPosition = posttion;
                    notifyDataSetChanged();
                }
            });

            int color = R.color.gray_33;
            int bg = R.drawable.circle_gray_3;
            // The picked chip gets white text on the orange circle, and every other chip gets gray
            // text on the gray circle.
            if (selectPosition == posttion) {
                color = R.color.white;
                bg = R.drawable.circle_orange_3;
            }

            // Context.getColor exists from API 23 on, and older devices use Resources.getColor.
            if (Build.VERSION.SDK_INT >= 23)
                tv.setTextColor(tv.getContext().getColor(color));
            else tv.setTextColor(tv.getContext().getResources().getColor(color));
            tv.setBackgroundResource(bg);
        }
    }
}
