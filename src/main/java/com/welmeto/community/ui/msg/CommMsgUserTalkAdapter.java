/*
 * Adapter for a one-to-one chat screen. Each DatingMessageMessageListItemModel becomes a left or
 * right bubble depending on fromMe and shows either an image or emotion-converted text. A
 * timestamp appears only where messages are far enough apart. A header row shows the CommActModel
 * given at construction through a CommItemActView. Items are prepended with
 * addFirstList/addFirstListAll, and setMessageSuccess swaps a locally sent message for its
 * confirmed version by localId. lastTime and lastPos carry state from one setDate call to the
 * next, so timestamp visibility depends on the order in which rows are bound.
 */
package com.welmeto.community.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.community.model.CommActModel;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.community.widget.view.CommItemActView;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.activity.photo.PhotoViewerActivity;
import com.welmeto.xsq.model.msg.DatingMessageMessageListItemModel;
import com.welmeto.xsq.model.photo.PhotoModel;
import com.welmeto.xsq.utils.EmotionsManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.shao.myrecycleview.listview.RecycleViewHolder;
import com.shao.myrecycleview.listview.RecyclerUniversalAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommMsgUserTalkAdapter extends RecyclerUniversalAdapter<DatingMessageMessageListItemModel> {
    /**
     * Epoch seconds of the last timestamp shown. It starts at the current time, so the first bound
     * message at least 60 seconds old gets a timestamp.
     */
    private long lastTime = System.currentTimeMillis() / 1000;
    private LinearLayout llSure;
    private CommButton btSure;
    private CommButton btNo;
    private CommItemActView cavView;
    private CommActModel actInfo;
    /**
     * Position of the previously bound row. Binding a lower position leaves the time view
     * unchanged.
     */
    private int lastPos=0;
    public CommMsgUserTalkAdapter(Context context, List<DatingMessageMessageListItemModel> list, int layoutId,CommActModel model) {
        super(context, list, layoutId);
        actInfo=model;
    }

    /**
     * Builds a new LinkedList with the item first and the old items after it, replaces the list
     * reference and refreshes every row.
     */
    public void addFirstList(DatingMessageMessageListItemModel mode) {
        List<DatingMessageMessageListItemModel> newlist = new LinkedList<>();
        newlist.add(mode);
        newlist.addAll(list);
        list = newlist;
        notifyDataSetChanged();
    }
    /**
     * Batch form of addFirstList. The batch keeps its own order ahead of the existing items, and
     * an empty batch still triggers a full refresh.
     */
    public void addFirstListAll(List<DatingMessageMessageListItemModel> mode){
        List<DatingMessageMessageListItemModel> newlist = new LinkedList<>();
        newlist.addAll(mode);
        newlist.addAll(list);
        list = newlist;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the first item whose localId matches and refreshes just that row. If nothing
     * matches, the list is unchanged.
     */
    public void setMessageSuccess(DatingMessageMessageListItemModel model, int localId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLocalId() == localId) {
                list.set(i, model);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void setDate(final RecycleViewHolder holder, final DatingMessageMessageListItemModel model,int i) {
        SimpleDraweeView sv = holder.getView(R.id.sv_head);
        SimpleDraweeView svContentImage = holder.getView(R.id.sv_content_image);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvContent = holder.getView(R.id.tv_content_text);
        ProgressBar pbLoading =holder.getView(R.id.pb_loading);
        if(model.isNetFinish()){
            pbLoading.setVisibility(View.VISIBLE);
        }else{
            pbLoading.setVisibility(View.GONE);
        }
        sv.setImageURI(model.getHeaderImgUrl());
        // Type 1 is an image message whose message field holds the image URI; every other type is
        // shown as text.
        if (model.getType() == 1) {
            svContentImage.setImageURI(model.getMessage());
            svContentImage.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            svContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    setIntentImage(model);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            SpannableString spannableString = EmotionsManager.getInstance().getEmotions(model.getMessage());
            tvContent.setText(spannableString);
            svContentImage.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
        // dateTime must be a numeric string, or Long.parseLong throws NumberFormatException. It is
        // compared against lastTime, which starts in epoch seconds.
        long time = Long.parseLong(model.getDateTime());
        // Trace: lastTime is now and a message 500 seconds older gives a gap of 500, so the time
        // is shown and lastTime becomes that time. A next message 30 seconds older than that gives
        // a gap of 30 and is hidden, as is any message later than lastTime, whose gap is negative.
        if ((lastTime - time) < 60&&lastPos<=i){
            tvTime.setVisibility(View.GONE);
        }else {
            if(lastPos<=i) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(TimeUtils.collectTalkShow(time+""));
                lastTime = time;
            }
        }
        lastPos=i;
        Log.e("内容",model.getMessage());
    }

    /**
     * Opens the photo viewer on a one-item list built from the message's image URI, starting at
     * position 0. The context is cast to Activity, so the adapter must be created with an Activity
     * context or the cast throws ClassCastException.
     */
    private void setIntentImage(DatingMessageMessageListItemModel model) {
        Intent it = new Intent(context, PhotoViewerActivity.class);
        Bundle bundle = new Bundle();
        List<PhotoModel> models = new ArrayList<>();
        PhotoModel m = new PhotoModel();
        m.setPath(model.getMessage());
        models.add(m);
        bundle.putSerializable("urls", (Serializable) models);
        bundle.putInt("position", 0);
        bundle.putInt("op_tp", 101);
        it.putExtras(bundle);
        ((Activity)context).startActivity(it);
    }

    @Override
    public void setHeadDate(View view, int postion) {
        // Header views are looked up from the view passed in on each header bind, so assignViews
        // must run before cavView is used.
        assignViews(view);
        cavView.setData(actInfo);
        if (actInfo.getAppointment().equals("0")) {

        } else if (actInfo.getAppointment().equals("1")) {

        } else if (actInfo.getAppointment().equals("2")) {

        } else if (actInfo.getAppointment().equals("3")) {

        }
    }

    @Override
    public void setFootDate(View view, int postion) {

    }

    @Override
    public int setBoadyView(DatingMessageMessageListItemModel mode, int position) {
        Log.e("结果",mode.getType()+"__"+position);
        // fromMe 0 selects the left bubble layout and 1 the right one; any other value returns 0.
        if (mode.getFromMe() == 0)
            return R.layout.comm_item_user_talk_left;
        else if (mode.getFromMe() == 1)
            return R.layout.comm_item_user_talk_right;
        else
            return 0;
    }

    private void assignViews(View v) {
        cavView = (CommItemActView) v.findViewById(R.id.cav_view);
        llSure = (LinearLayout) v.findViewById(R.id.ll_sure);
        btSure = (CommButton) v.findViewById(R.id.bt_sure);
        btNo = (CommButton) v.findViewById(R.id.bt_no);
    }
}
