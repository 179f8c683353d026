/*
 * Binds MsgListModel rows of a message list and routes taps by message type. The frm flag fixed at
 * construction picks which of two image views shows the avatar. Each row also gets a badge with
 * the unread count. A tap hides the badge and opens the system message screen, a conversation
 * screen or post details depending on getType. Header and footer binding do nothing, and
 * setBoadyView returns 0 for every row.
 */
package com.welmeto.community.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.model.msg.MsgListModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.shao.myrecycleview.listview.RecycleViewHolder;
import com.shao.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class CommMsgMainAdapter extends RecyclerUniversalAdapter<MsgListModel> {
    /**
     * Display mode from the constructor: 0 picks the avatar view by message type, 1 always uses
     * cimg. Any other value leaves both image views as they were.
     */
    private int frm;
    public CommMsgMainAdapter(Context context, int frmFlag, List<MsgListModel> list, int layoutId) {
        super(context, list, layoutId);
        frm = frmFlag;
    }

    @Override
    public void setDate(final RecycleViewHolder holder,  final MsgListModel s,int i) {
        holder.setText(R.id.tv_title,s.getNickName())
                .setText(R.id.tv_time,TimeUtils.collectShow(s.getTime()))
                .setText(R.id.tv_content, s.getMsg());
        TextView tvPoint=holder.getView(R.id.tv_point);
        final RelativeLayout rl=holder.getView(R.id.rl_item);
        ImageView img= holder.getView(R.id.iv_img);
        ImageView cimg= holder.getView(R.id.iv_cimg);
        if(frm==0){
            // With frm 0, types 1 and 4 load the avatar into img. Every other type loads it into
            // cimg, and the unused view is hidden.
            switch (s.getType()){
                case 1:
                case 4:
                    img.setVisibility(View.VISIBLE);
                    ImageLoader.loadAndCrop(s.getHeaderImgUrl(), img);
                    cimg.setVisibility(View.GONE);
                    break;
                default:
                    img.setVisibility(View.GONE);
                    ImageLoader.loadAndCrop(s.getHeaderImgUrl(), cimg);
                    cimg.setVisibility(View.VISIBLE);
                    break;
            }
        }else if(frm==1){
            img.setVisibility(View.GONE);
            ImageLoader.loadAndCrop(s.getHeaderImgUrl(),cimg);
            cimg.setVisibility(View.VISIBLE);
        }
        // Badge rule: below 1 it is hidden, 1 to 99 shows the count, and 100 or more shows 99,
        // e.g. 5 shows 5 and 150 shows 99.
        if (s.getNewnum()<1){
            tvPoint.setVisibility(View.GONE);
        }else if (s.getNewnum()<100) {
            tvPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(s.getNewnum()+"");
        }else {
            tvPoint.setVisibility(View.VISIBLE);
            tvPoint.setText("99");
        }
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only the badge view is hidden; the model's newnum is not changed by the click.
                holder.getView(R.id.tv_point).setVisibility(View.GONE);
                // Type 1 opens CommSystemMsgActiivty with postId under the extra memberId. Types 2
                // and 3 open the conversation with title, type, msgId (from postId) and toMid.
                // Type 4 opens post details with only postId set. Any other type starts nothing.
                if(s.getType()==1){
                    context.startActivity(new Intent(context, CommSystemMsgActiivty.class)
                            .putExtra("memberId",s.getPostId()));
                }else if(s.getType()==2
                        ||s.getType()==3){
                    context.startActivity(new Intent(context, CommMsgUserTalkActivity.class)
                            .putExtra("title",s.getNickName())
                            .putExtra("type",s.getType())
                            .putExtra("msgId",s.getPostId())
                            .putExtra("toMid",s.getToMid()));
                }else if(s.getType() == 4){
                    PostDetailsModel postDetailsModel = new PostDetailsModel();
                    postDetailsModel.setPostId(s.getPostId());
                    CommPostDetailsActionbarActivity.launch(context, postDetailsModel);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void setHeadDate(View view, int postion) {

    }

    @Override
    public void setFootDate(View view, int postion) {

    }

    @Override
    public int setBoadyView(MsgListModel s, int position) {
        return 0;
    }
}
