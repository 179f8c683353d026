/*
 * Lists the sessions of a product in a RecyclerView, one per row, and colours the selected row
 * with an accent colour. setData replaces the list, and setSelected moves the highlight. Both
 * trigger a full redraw. Rows marked as a pass show their pass title and a shortened date. Other
 * rows show year.date and the time. Tapping a row reports its layout position, which is its index
 * in datas.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.ProductEvent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class SessionSelectAdapter extends RecyclerView.Adapter<SessionSelectAdapter.Holder> {
    private List<ProductEvent> datas;
    /**
     * Defaults to 0, so the first row is highlighted until setSelected is called.
     */
    private int index;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public SessionSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list reference is kept as given, and the current selection index is left unchanged.
     */
    public void setData(List<ProductEvent> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setSelected(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_session_select, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ProductEvent productEvent = datas.get(position);
        // For pass entries the model's own date is rewritten while binding. For example, "3月5日"
        // becomes "3.5". Binding the same model again changes nothing, because neither character
        // is left.
        if (TextUtils.equals("1", productEvent.getIsPass())) {
            holder.tvDate.setText(productEvent.getPassTitle());
            productEvent.setDate(productEvent.getDate().replace("月", "."));
            productEvent.setDate(productEvent.getDate().replace("日", ""));
            holder.tvTime.setText(productEvent.getDate());
        } else {
            // Non-pass rows join year and date with a dot and show the time separately.
            holder.tvDate.setText(productEvent.getYear() + "." + productEvent.getDate());
            holder.tvTime.setText(productEvent.getTime());
        }

        holder.tvGameEvent.setText(productEvent.getGameEventName());
        // Made visible only when the event name has non-blank text; this branch never hides the
        // view.
        if (!TextUtils.isEmpty(holder.tvGameEvent.getText().toString().trim())) {
            holder.tvGameEvent.setVisibility(View.VISIBLE);//只有赛事名称不为空的时候显示
        }
        // The floor price is substituted into a resource format string.
        holder.tvPrice.setText(String.format(context.getString(R.string.select_session_price_tag), productEvent.getFloorPrice()));
        // Each of the four text views is recoloured on every bind, so a recycled row never keeps
        // the accent colour after it stops being selected.
        if (index == position) {
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.color_a01));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.color_a01));
            holder.tvGameEvent.setTextColor(context.getResources().getColor(R.color.color_a01));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_a01));
        } else {
            holder.tvDate.setTextColor(Color.BLACK);
            holder.tvTime.setTextColor(Color.BLACK);
            holder.tvGameEvent.setTextColor(Color.BLACK);
            holder.tvPrice.setTextColor(Color.BLACK);
        }

        // A presale flag of "1" shows the badge, and anything else, including null, hides it.
        if (TextUtils.equals(datas.get(position).getIsPreSale(),"1")) {
            holder.ivPresale.setVisibility(View.VISIBLE);
        }else{
            holder.ivPresale.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public ProductEvent getItem(int position) {
        return datas.get(position);
    }

    @NBSInstrumented
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvDate, tvTime,tvPrice,tvGameEvent;
        private ImageView ivPresale;

        public Holder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(com.shao.myrecycleview.R.id.tv_date);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvGameEvent = (TextView) view.findViewById(R.id.tv_game_event);
            ivPresale = (ImageView) view.findViewById(R.id.iv_presale);
            view.setOnClickListener(this);
        }

        /**
         * The whole row view is the click target, so the listener gets the row view and its
         * position.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (mOnItemClickLitener != null) {
                mOnItemClickLitener.onItemClick(view, getLayoutPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
