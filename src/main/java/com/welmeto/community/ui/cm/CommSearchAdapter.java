/*
 * Shows circle search results as a single list with three row kinds, chosen by each item's message
 * type: 0 gives a title row, 1 a circle row with image, name and counts, and 2 a bottom row.
 * setBoadyView picks the layout and setDate fills it, using the same type checks, so the two must
 * stay in step. Circle rows open the community screen. The bottom row opens sub-search and passes
 * along the key given at construction.
 */
package com.welmeto.community.ui.cm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.xsq.model.CommSearchCircleInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.shao.myrecycleview.listview.RecycleViewHolder;
import com.shao.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class CommSearchAdapter extends RecyclerUniversalAdapter<CommSearchCircleInfo> {
    /**
     * Search query forwarded to the sub-search screen as the "key" extra.
     */
    private String key;

    public CommSearchAdapter(Context context, List<CommSearchCircleInfo> list, int layoutId,String key) {
        super(context, list, layoutId);
        this.key=key;
    }

    @Override
    public void setDate(RecycleViewHolder holder, final CommSearchCircleInfo cInfo, int position) {
        if(cInfo.getMsgType()==0){
            holder.setText(R.id.tv_title,cInfo.getCircleName());
        }else if(cInfo.getMsgType()==1){
            SimpleDraweeView sv= (SimpleDraweeView) holder.getView(R.id.sv_head);
            sv.setImageURI(cInfo.getCircleImgUrl());
            // With postNum 5, actNum 2 and subCircleNum 3, the content reads "帖子5   |   活动2   |
            // 同圈3".
            holder.setText(R.id.tv_title,cInfo.getCircleName())
                    .setText(R.id.tv_content,"帖子"+cInfo.getPostNum()+"   |   活动"+cInfo.getActNum()
                    +"   |   同圈"+cInfo.getSubCircleNum());
            RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_item);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The circle id is concatenated with an empty string because launch takes it
                    // as a string.
                    CommCommunityActivity.launch(context,cInfo.getCircleId()+"");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else if(cInfo.getMsgType()==2){
            holder.setText(R.id.tv_msg,cInfo.getCircleName());
            LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_item);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    context.startActivity(new Intent(context, CommSubSearchActivity.class).putExtra("key", key));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void setHeadDate(View view, int position) {

    }

    @Override
    public void setFootDate(View view, int position) {

    }

    @Override
    public int setBoadyView(CommSearchCircleInfo cInfo, int position) {
        if(cInfo.getMsgType()==0){
            return R.layout.item_comm_search_title;
        }else if(cInfo.getMsgType()==1){
            return R.layout.item_comm_search;
        }else if(cInfo.getMsgType()==2){
            return R.layout.item_comm_search_bottom;
        }
        // Any other message type gets 0 here, and setDate binds nothing for it.
        return 0;
    }
}
