/*
 * Draws the tab strip for a ViewPager: one icon-and-title tab per pager page, with the selected
 * tab in colour and the others in a grey variant. Tab count and titles come from the pager's
 * adapter, while icons come from two fixed arrays indexed by position. Tapping a tab moves the
 * pager to that page. The highlight only moves when setSelect is called with the new index.
 */
package com.welmeto.xsq.widget.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.widget.recyclertab.RecyclerTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ClassPicAdapter extends RecyclerTabLayout.Adapter<ClassPicAdapter.ViewHolder> {
    /**
     * Coloured icons for the selected tab; mPicBlack holds the matching unselected icon at the
     * same index. Both arrays hold 11 entries, so a pager with more pages makes binding throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] mPic={R.drawable.class_all,R.drawable.class_hot,R.drawable.class_concert,R.drawable.class_drama,R.drawable.class_muisc,
            R.drawable.class_children,R.drawable.class_dance,R.drawable.class_acrobatics,R.drawable.class_game,R.drawable.class_leisure,R.drawable.class_movie};
    private int[] mPicBlack={R.drawable.class_all_black,R.drawable.class_hot_black,R.drawable.class_concert_black,R.drawable.class_drama_black,R.drawable.class_muisc_black,
            R.drawable.class_children_black,R.drawable.class_dance_black,R.drawable.class_acrobatics_black,R.drawable.class_game_black,R.drawable.class_leisure_black,R.drawable.class_movie_black};
    /**
     * Position of the highlighted tab, 0 until setSelect is called.
     */
    private int index;

    public ClassPicAdapter(ViewPager viewPager) {
        super(viewPager);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_custom_view02_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(index==position){
            holder.imageView.setBackgroundResource(mPic[position]);
            holder.tvClassName.setTextColor(holder.tvClassName.getContext().getResources().getColor(R.color.color_a01));
        }else{
            holder.imageView.setBackgroundResource(mPicBlack[position]);
            holder.tvClassName.setTextColor(Color.parseColor("#999999"));
        }


        // The label comes from the pager adapter's getPageTitle for the same position, so tab
        // labels follow the pager pages.
        holder.tvClassName.setText(getViewPager().getAdapter().getPageTitle(position));
    }

    public void setSelect(int index){
        this.index=index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The tab count tracks the pager adapter's page count, so that adapter has to be set on
        // the pager before the strip asks for items.
        return getViewPager().getAdapter().getCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView tvClassName;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(mining.app.zxing.R.id.image);
            tvClassName= (TextView) itemView.findViewById(R.id.tv_class_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // getAdapterPosition is read at click time, so a recycled holder jumps to the
                    // page it currently shows.
                    getViewPager().setCurrentItem(getAdapterPosition());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }
}
