/*
 * Binds each event into one node of a horizontal city timeline, showing its city and start date,
 * hiding the connector before the first node and after the last, and colouring the node by its
 * show flag. The base adapter calls setDate for every row, and a tap on the row background is
 * passed to the listener registered through setOnItemClickListener.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.buy.EventDataModel;
import com.shao.myrecycleview.listview.RecycleViewHolder;
import com.shao.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class TckDetailsCityAdapter extends RecyclerUniversalAdapter<EventDataModel> {

    /**
     * Set through setOnItemClickListener; while it is null, taps on a row do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(EventDataModel model);
    }

    public TckDetailsCityAdapter(Context mContext, List<EventDataModel> datas, int layoutId) {
        super(mContext, datas, layoutId);
    }

    /**
     * Text and styling are applied only for a non-null model, but the click handler is attached in
     * every case, so a null model would be passed through to the listener unchanged.
     */
    @Override
    public void setDate(RecycleViewHolder holder, final EventDataModel model, int position) {
        LinearLayout ll_bg = holder.getView(R.id.ll_bg);
        TextView tv_city = holder.getView(R.id.tv_city);
        TextView tv_date = holder.getView(R.id.tv_date);
        ImageView ivLeft = holder.getView(R.id.line_left);
        ImageView ivRight = holder.getView(R.id.line_right);
        if (model != null) {
            tv_city.setText(model.getCityName());
            tv_date.setText(model.getStartData());
            // Only the first node hides its left connector and only the last hides its right one.
            // With three items, position 0 hides the left line, position 2 hides the right line
            // and position 1 shows both; a single item hides both.
            if(position == 0){
                ivLeft.setVisibility(View.INVISIBLE);
            }else{
                ivLeft.setVisibility(View.VISIBLE);
            }
            if(position == getItemCount()-1){
                ivRight.setVisibility(View.INVISIBLE);
            }else{
                ivRight.setVisibility(View.VISIBLE);
            }

            // Any showEvent value other than "1", null included, gets the gray circle and gray
            // text; TextUtils.equals compares null without throwing.
            if (!TextUtils.equals("1", model.getShowEvent())) {//过期
                tv_city.setBackgroundResource(R.drawable.circle_gray);
                tv_city.setTextColor(context.getResources().getColor(R.color.color_c01));
                tv_date.setTextColor(context.getResources().getColor(R.color.color_c01));
            } else {
                tv_city.setBackgroundResource(R.drawable.circle_orange);
                tv_city.setTextColor(context.getResources().getColor(R.color.white));
                tv_date.setTextColor(context.getResources().getColor(R.color.color_a01));
            }
            // With exactly one item, the orange style is applied after the check above, so it
            // overrides the gray style whatever the show flag is.
            if (getItemCount() == 1) {
                tv_city.setBackgroundResource(R.drawable.circle_orange);
                tv_city.setTextColor(context.getResources().getColor(R.color.white));
                tv_date.setTextColor(context.getResources().getColor(R.color.color_a01));
            }
        }

        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still receives taps.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public void setHeadDate(View headView, int type) {

    }

    @Override
    public void setFootDate(View footView, int type) {

    }

    /**
     * Returns 0 for every item whatever its model or position.
     */
    @Override
    public int setBoadyView(EventDataModel itemModel, int parentPosition) {
        return 0;
    }
}
