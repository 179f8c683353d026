/*
 * Draws a vertical timeline of ProcessData steps, each showing a remark and a handling time. The
 * first row is styled as the newest step, in orange with an up-facing line segment and an orange
 * dot; the last row gets a down-facing segment, and rows in between get a plain segment with gray
 * dots. setDatas replaces the list and triggers the redraw.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.ProcessData;

import java.util.List;

public class ProcessAdapter extends BaseAdapter {

    /**
     * Resolved once in the constructor and reused for every row.
     */
    private int colorOrange;
    private int colorNormal;
    private LayoutInflater inflater;
    private List<ProcessData> objs;

    public ProcessAdapter(Context context) {
        super();
        colorOrange = context.getResources().getColor(R.color.txt_color_orange);
        colorNormal = context.getResources().getColor(R.color.txt_color_lv3);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objs != null ? objs.size() : 0;
    }

    @Override
    public ProcessData getItem(int position) {
        // No null check; ListView only calls this while getCount() is above zero.
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh;
        if (cv != null) {
            vh = (ViewHolder)cv.getTag();
        } else {
            cv = inflater.inflate(R.layout.item_logistics_process, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh.bindData(position);
        return cv;
    }

    public void setDatas(List<ProcessData> datas) {
        this.objs = datas;
        notifyDataSetChanged();
    }

    class ViewHolder {
        View line, icon1;
        ImageView icon2;
        TextView text1, text2;

        public ViewHolder(View cv) {
            line = cv.findViewById(R.id.line);
            icon1 = cv.findViewById(R.id.icon1);
            icon2 = (ImageView) cv.findViewById(R.id.icon2);
            text1 = (TextView) cv.findViewById(R.id.text1);
            text2 = (TextView) cv.findViewById(R.id.text2);
        }

        public void bindData(int position) {
            ProcessData pData = getItem(position);
            text2.setText(pData.getHandleTime());
            text1.setText(pData.getHandleRemark());

            // Position 0 is checked before the last position, so a one-item list gets the
            // first-row styling and no down segment.
            if (0 == position) {
                icon1.setBackgroundResource(R.drawable.icon_logistics_line_up);
                text1.setTextColor(colorOrange);
                text2.setTextColor(colorOrange);

                icon2.setImageResource(R.drawable.icon_logistics_org_circle);
            } else if (getCount() - 1 == position) {
                icon1.setBackgroundResource(R.drawable.icon_logistics_line_down);
                text1.setTextColor(colorNormal);
                text2.setTextColor(colorNormal);
                icon2.setImageResource(R.drawable.icon_logistics_gray_circle);
            } else {
                // Middle rows use the continuous line segment and normal colours.
                icon1.setBackgroundResource(R.drawable.icon_logistics_line);
                text1.setTextColor(colorNormal);
                text2.setTextColor(colorNormal);
                icon2.setImageResource(R.drawable.icon_logistics_gray_circle);
            }
        }

    }
}
