/*
 * Lists ticket date entries as HTML-formatted labels in a RecyclerView and highlights one selected
 * row. The selection is a single index held by the adapter. setData and setSelected change that
 * index and rebind every row, and getSelect reads the selected entry back. Row clicks are only
 * reported through OnItemClickLitener with the layout position, so the caller has to call
 * setSelected to make a click visible.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.buy.TicketInfoModel;
import com.welmeto.xsq.widget.text.autofit.AutofitTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class BuyTicketTimeAdapter extends RecyclerView.Adapter<BuyTicketTimeAdapter.Holder> {
    private List<TicketInfoModel.getTckDate> datas;
    /**
     * Position of the highlighted row. It is 0 by default, and setData resets it to 0 when it
     * would fall outside the new list.
     */
    private int index;
    private Drawable background1;
    private Drawable background2;
    private Context context;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
    private OnItemClickLitener mOnItemClickLitener;

    public BuyTicketTimeAdapter(Context context){
        // Both backgrounds are loaded once here and reused for every bound row: background1 for
        // the selected row and background2 for all others.
        background1=context.getResources().getDrawable(R.drawable.oval_black_padding);
        background2=context.getResources().getDrawable(R.drawable.oval_blackb);
        this.context=context;
    }

    public void setData(List<TicketInfoModel.getTckDate> datas) {
        this.datas = datas;
        // Keeps the current selection if it still fits. For example, with index 3 a new list of 5
        // keeps 3, while a list of 2 or a null list resets it to 0.
        this.index = datas != null && index < datas.size() ? index : 0;
        notifyDataSetChanged();
    }

    /**
     * No range check is done here. An index outside the list highlights no row and makes getSelect
     * throw.
     */
    public void setSelected(int index){
        this.index=index;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder=new Holder(LayoutInflater.from(context).inflate(R.layout.item_buy_ticket_time,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The entry text is parsed as HTML, so any markup in it is rendered rather than shown
        // literally.
        holder.tvTime.setText(Html.fromHtml(datas.get(position).getText()));
        holder.tvTime.setBackground(index==position?background1:background2);
        holder.tvTime.setTextColor(index==position?Color.WHITE : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    public TicketInfoModel.getTckDate getItem(int position){
        return datas.get(position);
    }

    public TicketInfoModel.getTckDate getSelect(){
        // Returns null for a null or empty list instead of reading a position that does not exist.
        if(datas!=null&&!datas.isEmpty()) {
            return datas.get(index);
        }else{
            return null;
        }
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    @NBSInstrumented
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AutofitTextView tvTime;
        public Holder(View view) {
            super(view);
            tvTime= (AutofitTextView) view.findViewById(R.id.tv_time);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if(mOnItemClickLitener!=null){
                mOnItemClickLitener.onItemClick(view,getLayoutPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
