/*
 * Lists an event's session dates in a popup, marking one active session with a check icon and
 * orange title. The active row is tracked both by each model's isActive flag and by the isChoose
 * index. setClickView keeps the two in step on a tap, and setDate re-derives the index from the
 * flags on every bind. A tap updates the selection before it notifies the registered listener.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.buy.TicketEventListEntityModel;
import com.shao.myrecycleview.listview.UniversalAdapter;
import com.shao.myrecycleview.listview.ViewHolder;

import java.util.List;

/**
 * @description: 日历列表item监听
 **/
public class TicketMapListCalendalPopAdapter extends UniversalAdapter<TicketEventListEntityModel> {
    private OnCalendalEventClickLinstener onClick;
    /**
     * Index of the active item, or -1 when none is known. setDate also updates it whenever it
     * binds an item whose isActive is 1.
     */
    private int isChoose = -1;
    private
    String actCode;

    public TicketMapListCalendalPopAdapter(Context context, List<TicketEventListEntityModel> datas, int layoutId, String actCode) {
        super(context, datas, layoutId);
        this.actCode = actCode;
    }

    /**
     * Clears isActive on the previously active item, sets it on the given position and redraws.
     * The position must be inside the list.
     */
    public void setClickView(int positation) {
        if (isChoose != -1)
            datas.get(isChoose).setIsActive(0);
        datas.get(positation).setIsActive(1);
        isChoose = positation;
        notifyDataSetChanged();
    }

    /**
     * Stores only the index without changing any isActive flag, so it should point at the item
     * whose flag is already 1.
     */
    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    public interface OnCalendalEventClickLinstener {
        void onCalendalEventClick(TicketEventListEntityModel m, int positation);
    }

    @Override
    public void setDate(ViewHolder holder, final TicketEventListEntityModel m, final int positation) {
        LinearLayout llItem = holder.getView(R.id.ll_item);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvPiceType = holder.getView(R.id.tv_pice_type);
        TextView tvSubTitle = holder.getView(R.id.tv_sub_title);
        ImageView ivChoose = holder.getView(R.id.iv_choose);
        // The index follows the data: binding an active item records its position, even if
        // isChoose held something else.
        if (m.getIsActive() == 1) {
            isChoose = positation;
            ivChoose.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(context.getResources().getColor(R.color.orange_f50));
        } else {
            ivChoose.setVisibility(View.INVISIBLE);
            tvTitle.setTextColor(context.getResources().getColor(R.color.gray_33));
        }
        // A non-empty low price is appended to the title. For example, a title of "A" and a low
        // price of "180" give "A  ¥180 起"; a null or empty price leaves the title alone.
        if (m.getLowPrice() != null && !m.getLowPrice().isEmpty()) {
            tvTitle.setText(m.getEventDetailTitle() + "  ¥" + m.getLowPrice() + " 起");
        } else {
            tvTitle.setText(m.getEventDetailTitle());
        }
        // A null or empty pass remark hides the subtitle with GONE, so it takes no space in the
        // row.
        if (m.getPassRemark() != null && !m.getPassRemark().isEmpty()) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(m.getPassRemark());
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }

        // The price-type label is shown only for pre-sale items that have tickets.
        if (m.getIshasTicket() == 1 && m.getIsPreSale() == 1) {
            //有票 且是预售
            tvPiceType.setText("预订中");
            tvPiceType.setVisibility(View.VISIBLE);
        } else if (m.getIshasTicket() == 1 && m.getIsPreSale() == 0) {
            //有票 不是预售
            tvPiceType.setVisibility(View.INVISIBLE);
        } else {
            // Both fall-through cases use INVISIBLE rather than GONE, so the label keeps its space
            // and the rows stay aligned.
            tvPiceType.setVisibility(View.INVISIBLE);
        }
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes only when a listener is registered, and setClickView runs
                // first so the callback sees the new active item.
                if (onClick != null) {
                    setClickView(positation);
                    onClick.onCalendalEventClick(m, positation);
                }
            }
        });
    }

    public void setOnCalendalEventClickLinstener(OnCalendalEventClickLinstener onCalendalEventClickLinstener) {
        this.onClick = onCalendalEventClickLinstener;
    }
}
