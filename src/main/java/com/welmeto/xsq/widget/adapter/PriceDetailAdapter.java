/*
 * Lists EventPriceSort price tiers as selectable pills, with row 0 shown as a fixed catch-all
 * label. setData replaces the list and setSelected moves the highlighted position; both redraw,
 * and each row picks its text colour and background by comparing its position with index. The rows
 * also show a presale marker when an item has a reservation.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.EventPriceSort;
import com.welmeto.xsq.widget.text.autofit.AutofitTextView;

import java.util.List;

public class PriceDetailAdapter extends BaseAdapter {
    private Context context;
    private List<EventPriceSort> datas;

    /**
     * Both colours are resolved once in the constructor, so binding does no resource lookups.
     */
    private int wihteColor;
    private int orangeColor;
    /**
     * Defaults to 0, so the first row is highlighted until setSelected is called; it is not reset
     * when setData replaces the list.
     */
    private int index;

    public PriceDetailAdapter(Context context) {
        orangeColor = context.getResources().getColor(R.color.color_a01);
        wihteColor = context.getResources().getColor(R.color.color_d02);
        this.context = context;
    }

    public void setData(List<EventPriceSort> priceList) {
        this.datas = priceList;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        this.index = position;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public EventPriceSort getItem(int position) {
        // No null check; ListView only calls this while getCount() is above zero.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_price, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position), position, context);
        return convertView;
    }

    class ViewHolder {
        private AutofitTextView tvPrice;
        private ImageView ivPresale;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            tvPrice = (AutofitTextView) view.findViewById(R.id.tv_price);
            ivPresale = (ImageView) view.findViewById(R.id.iv_presale);
        }

        public void bindData(EventPriceSort eventPriceDetail, int position, Context context) {
            // Row 0 always shows the fixed label, whatever its item holds, but its presale marker
            // and highlight still come from item 0.
            if(position == 0){
                tvPrice.setText("全部");
            }else {
                // Without a description the row shows just the face price at 14sp.
                if (TextUtils.isEmpty(eventPriceDetail.getPriceDecs())) {
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvPrice.setText(String.format(context.getString(R.string.price_beg_tag), eventPriceDetail.getFacePrice()));
                } else {
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
                    // With a description, the face price and the description are joined by a line
                    // break into the same format string and drawn at 7sp so both lines fit. For
                    // example, face price 180 and description "VIP" become the two lines "180" and
                    // "VIP" inside the formatted text.
                    tvPrice.setText(String.format(context.getString(R.string.price_beg_tag), eventPriceDetail.getFacePrice() + "\n" + eventPriceDetail.getPriceDecs()));
                }
            }
            // Only the exact string "1" shows the presale marker; null or any other value hides
            // it.
            if(TextUtils.equals("1", eventPriceDetail.getHasReserve())){
                ivPresale.setVisibility(View.VISIBLE);
            }else{
                ivPresale.setVisibility(View.GONE);
            }

            // index is compared against each row's position, so only one row shows the orange text
            // and background.
            tvPrice.setTextColor(index == position ? orangeColor : wihteColor);
            tvPrice.setBackgroundResource(index == position ? R.drawable.oval_orangeb : R.drawable.oval_whiteb);
        }
    }
}
