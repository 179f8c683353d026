/*
 * Shows a list of price ranges with exactly one highlighted, keeping the chosen index in
 * lastChoose, where -1 means nothing has been chosen yet. setDate picks an item when nothing is
 * chosen and moves the highlight on tap. getChoosePice, resetTicketPice and initLastChooose let
 * callers read or move the choice. Each model's choose flag and lastChoose must agree, because a
 * tap clears the flag at lastChoose before it sets the new one.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.buy.TicketMapListModel;
import com.welmeto.xsq.model.buy.TicketMapTicketPiceModel;
import com.shao.myrecycleview.listview.UniversalAdapter;
import com.shao.myrecycleview.listview.ViewHolder;

import java.util.List;

/**
 * @description: 票价区间适配
 **/
public class TicketListTicketPiceAdapter extends UniversalAdapter<TicketMapTicketPiceModel> {

    private OnListTickePiceItemClickListener mOnItemClickListener;
    /**
     * Index into datas of the highlighted item, or -1 before any item has been chosen.
     */
    private int lastChoose = -1;

    public TicketListTicketPiceAdapter(Context context, List<TicketMapTicketPiceModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Falls back to index 0 when nothing is chosen, so the list must not be empty.
     */
    public TicketMapTicketPiceModel getChoosePice() {
        if (lastChoose != -1) {
            return datas.get(lastChoose);
        } else {
            return datas.get(0);
        }
    }

    /**
     * Clears the old flag, then marks index 0 and redraws. The list must hold at least one item.
     */
    public void resetTicketPice() {
        if (lastChoose != -1) {
            datas.get(lastChoose).setChoose(false);
        }
        lastChoose = 0;
        datas.get(lastChoose).setChoose(true);
        notifyDataSetChanged();
    }

    /**
     * Sets only the index and leaves every model's choose flag as it is, so the caller must
     * already have set the flag on the item at that index.
     */
    public void initLastChooose(int choose) {
        this.lastChoose = choose;
    }

    public interface OnListTickePiceItemClickListener {
        void onTicketPiceItemClick(TicketMapTicketPiceModel ticketPice);
    }

    public void setOnItemClickListener(OnListTickePiceItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void setDate(ViewHolder holder, final TicketMapTicketPiceModel m, final int i) {
        TextView tvTicketPice = holder.getView(R.id.tv_ticket_pice);
        tvTicketPice.setText(m.getContent());
        // With no choice yet, whichever item is bound first becomes the chosen one, and the index
        // is recorded so that later bindings keep it.
        if (lastChoose == -1) {
            m.setChoose(true);
            lastChoose = i;
        }
        // The chosen item gets a white background and all others a light gray one.
        if (m.isChoose()) {
            tvTicketPice.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            tvTicketPice.setBackgroundColor(context.getResources().getColor(R.color.gray_ef));
        }
        tvTicketPice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves only when a listener is registered. The old flag is cleared
                // through lastChoose before the index is overwritten, so exactly one item stays
                // flagged.
                if (mOnItemClickListener != null) {
                    datas.get(lastChoose).setChoose(false);
                    m.setChoose(true);
                    notifyDataSetChanged();
                    lastChoose = i;
                    mOnItemClickListener.onTicketPiceItemClick(m);
                }
            }
        });
    }

    /**
     * Builds one TextView per special tag of a ticket and appends it to llType. Keys 1 to 4 each
     * attach their own icon, and any other key gives text with no icon.
     */
    private void addPiceTypeView(TicketMapListModel m, LinearLayout llType) {
        TextView tv;
        for (int i1 = 0; i1 < m.getTicketSpecialTags().size(); i1++) {
            TicketMapListModel.TicketSpecialTagsEntity model = m.getTicketSpecialTags().get(i1);
            tv = new TextView(context);
            tv.setTextColor(context.getResources().getColor(R.color.gray_33));
            tv.setTextSize(13);
            tv.setCompoundDrawablePadding(12);
            tv.setPadding(0, 5, 0, 5);
            tv.setGravity(Gravity.TOP);
            tv.setText(model.getContent());
            switch (model.getKey()) {
                case 1:
                    setDrawableRight(tv, R.drawable.icon_pei);
                    break;
                case 2:
                    setDrawableRight(tv, R.drawable.icon_jian);
                    break;
                case 3:
                    setDrawableRight(tv, R.drawable.icon_zheng);
                    break;
                case 4:
                    setDrawableRight(tv, R.drawable.icon_zhe);
                    break;
            }
            llType.addView(tv);
        }
    }

    /**
     * The drawable needs explicit bounds because setCompoundDrawables draws it at its set bounds.
     * It is passed in the first slot, so it appears at the left of the text.
     */
    private void setDrawableRight(TextView tv, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }
}
