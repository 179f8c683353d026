/*
 * Shows price strings as pills, one per EventModel.PriceModel, and highlights one selected
 * position. setData resets the selection to 0 and setSelected moves it; both trigger a redraw in
 * which each row compares its position with the stored index.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.beg.EventModel;

import java.util.List;

public class PriceAdapter extends BaseAdapter {
    private List<EventModel.PriceModel> priceList;
    private Context context;
    /**
     * Reassigned on every getView call; it only holds the holder of the row currently being bound.
     */
    private ViewHolder holder;
    private int num = 0;
    /**
     * Static, so every PriceAdapter instance shares one selected position; calling setSelected on
     * one changes which row is highlighted in all of them.
     */
    private static int index;

    public PriceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<EventModel.PriceModel> priceList) {
        this.priceList = priceList;
        // Each new list starts with its first entry selected.
        setSelected(0);
    }

    public List<EventModel.PriceModel> getList(){
        return priceList;
    }

    @Override
    public int getCount() {
        return priceList != null ? priceList.size() : 0;
    }

    @Override
    public EventModel.PriceModel getItem(int position) {
        // getView reaches this only when getCount() is above zero, so it does not get null back
        // there.
        return priceList != null ? priceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_session, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position).getPrice(), position, context);

        return convertView;
    }

    public void setSelected(int position) {
        index = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvPrice;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            tvPrice = (TextView) view.findViewById(R.id.tv_session);
        }

        public void bindData(String price, int position, Context context) {

            // Long labels shrink to 8sp. A 16-character price uses 8sp, while one of exactly 15
            // characters stays at 12sp.
            if (price.length()>15){
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
            }else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }

            tvPrice.setText(price);
            // The selected row gets the orange pill with white text; every other row gets the gray
            // pill with black text.
            if (position == index) {
                tvPrice.setBackgroundResource(R.drawable.oval_orangebg2);
                tvPrice.setTextColor(Color.WHITE);
            } else {
                tvPrice.setBackgroundResource(R.drawable.oval_grayb);
                tvPrice.setTextColor(Color.BLACK);
            }
        }
    }
}
