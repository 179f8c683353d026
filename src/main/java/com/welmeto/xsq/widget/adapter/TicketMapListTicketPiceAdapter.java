/*
 * Shows a filter list of price ranges with one marked by a check icon and orange text, keeping the
 * chosen index in lastChoose, where -1 means none. On a tap, setDate moves the mark and reports
 * the new position with its model to the registered listener. initChoose, resetTicketPice and
 * getChoosePice let callers restart, reset or read the choice.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.buy.TicketMapTicketPiceModel;
import com.shao.myrecycleview.listview.UniversalAdapter;
import com.shao.myrecycleview.listview.ViewHolder;

import java.util.List;

/**
 * @description: 筛选价格区间adapter监听
 **/
public class TicketMapListTicketPiceAdapter extends UniversalAdapter<TicketMapTicketPiceModel> {
    private OnTicketPiceClickLinstener onClick;
    private int lastChoose = -1;

    public TicketMapListTicketPiceAdapter(Context context, List<TicketMapTicketPiceModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * 初始化票价区间的选择序号
     */
    public void initChoose() {
        // Clears only the index and leaves the choose flags set, so the next bound item is marked
        // chosen as well.
        this.lastChoose = -1;
    }

    /**
     * Returns item 0 when nothing is chosen, so the list must not be empty.
     */
    public TicketMapTicketPiceModel getChoosePice() {
        if (lastChoose != -1) {
            return datas.get(lastChoose);
        } else {
            return datas.get(0);
        }
    }

    /**
     * Changes only the flags and the index; the views show it after the list is next refreshed.
     */
    public void resetTicketPice() {
        if (lastChoose != -1) {
            datas.get(lastChoose).setChoose(false);
        }
        lastChoose = 0;
        datas.get(lastChoose).setChoose(true);
    }

    public interface OnTicketPiceClickLinstener {
        void setTicketPiceClick(int position, TicketMapTicketPiceModel ticketPice);
    }

    @Override
    public void setDate(ViewHolder holder, final TicketMapTicketPiceModel m, final int i) {
        TextView tvTicketPice = holder.getView(R.id.txt);
        ImageView ivChoose = holder.getView(R.id.iv_choose);
        tvTicketPice.setText(m.getContent());
        // With no choice yet, the first item bound becomes the chosen one.
        if (lastChoose == -1) {
            m.setChoose(true);
            lastChoose = i;
        }
        ViewUtils.changeVisibility(ivChoose, m.isChoose() ? View.VISIBLE : View.INVISIBLE);
        if (m.isChoose()) {
            tvTicketPice.setTextColor(context.getResources().getColor(R.color.orange_f50));
        } else {
            tvTicketPice.setTextColor(context.getResources().getColor(R.color.txt_color_lv2));
        }

        tvTicketPice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing. Otherwise the old flag is cleared
                // before lastChoose moves, and the new index is passed along with the model.
                if (onClick == null)return;
                datas.get(lastChoose).setChoose(false);
                lastChoose = i;
                datas.get(lastChoose).setChoose(true);
                notifyDataSetChanged();
                onClick.setTicketPiceClick(lastChoose, m);
            }
        });
    }

    public void setOnTicketPiceClick(OnTicketPiceClickLinstener onTicketPiceClick) {
        this.onClick = onTicketPiceClick;
    }
}
