/*
 * Shows daily comments in a ListView, each with its own nested list of replies. The comments live
 * in the DailyCommentDataManager singleton, not in the adapter, so addAll, setAll and clear change
 * that shared store and then refresh the list. Each row owns a DailyReplyCommentAdapter for its
 * replies. Tapping a comment's reply button, nick name or date, or a reply row, builds a
 * DailyCommentDataManager.Reply. That reply is stored as the manager's current reply and posted as
 * a ReplyEvent on the default EventBus.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.AtMostListView;
import com.welmeto.xsq.model.bbs.daily.DailyComment;
import com.welmeto.xsq.model.bbs.daily.ReplyModel;
import com.welmeto.xsq.model.eventbus.ReplyEvent;
import com.welmeto.xsq.utils.EmotionsManager;
import com.welmeto.xsq.utils.daily.DailyCommentDataManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DailyCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Obtained from getInstance, so this adapter reads and writes the same comment data as any
     * other code using the manager.
     */
    private DailyCommentDataManager dataManager;


    public DailyCommentAdapter(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataManager = DailyCommentDataManager.getInstance();
    }

    public void addAll(List<DailyComment> datas){
        dataManager.addAll(datas);
        notifyDataSetChanged();
    }

    public void setAll(List<DailyComment> datas){
        dataManager.setAll(datas);
        notifyDataSetChanged();
    }

    public void clear(){
        dataManager.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataManager.getDatas().size();
    }

    @Override
    public DailyComment getItem(int position) {
        return dataManager.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {

        ViewHolder vh;
        // A recycled row already carries its ViewHolder as the tag. A new row is inflated and
        // tagged once, so view lookups and the nested reply adapter are set up only when the row
        // is first created.
        if(cv != null){
            vh = (ViewHolder) cv.getTag();
        }else{
            cv = inflater.inflate(R.layout.item_daily_comment , null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }

        vh.bindData(position);

        return cv;
    }

    class ViewHolder {
        private SimpleDraweeView upImg;
        private TextView upNickNm;
        private TextView upLocat;
        private TextView upCmtDate;
        private TextView upCmt;
        private ImageView replyBtn;
        private AtMostListView replyList;

        private final DailyReplyCommentAdapter replyAdapter;

        /**
         * One listener serves the reply button, the nick name and the date. It finds the comment
         * through the position that bindData stored in the tapped view's tag, which keeps a
         * recycled row pointing at the comment it currently shows.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                int position = (int) v.getTag();

                DailyComment dailyComment = getItem(position);

                if(dailyComment == null ) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // The reply targets the comment's author: their nick id, the comment id and the
                // nick name.
                DailyCommentDataManager.Reply reply = new DailyCommentDataManager.Reply();
                reply.setReplyId(dailyComment.getNickId());
                reply.setReplyCmtId(dailyComment.getCommentId());
                reply.setReplyNickNm(dailyComment.getNickName());

                // The reply is stored before posting, so a subscriber handling the event can read
                // the same reply back from the manager.
                DailyCommentDataManager.getInstance().setCurrReply(reply);
                EventBus.getDefault().post(new ReplyEvent(reply));
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        public ViewHolder(View cv) {
            upImg = (SimpleDraweeView)cv.findViewById(R.id.upImg);
            upNickNm = (TextView)cv.findViewById(R.id.upNickNm);
            upLocat = (TextView)cv.findViewById(R.id.upLocat);
            upCmtDate = (TextView)cv.findViewById(R.id.upCmtDate);
            upCmt = (TextView)cv.findViewById(R.id.upCmt);
            replyList = (AtMostListView)cv.findViewById(R.id.replyList);
            replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);

                    // replyAdapter is assigned a few lines below. This still works because item
                    // clicks only arrive after the constructor has finished.
                    ReplyModel replyModel = replyAdapter.getItem(position);

                    if(replyModel == null ) {
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }

                    // A tapped reply row targets that reply's first user: the user id, the value
                    // from getFirstBId and the user name.
                    DailyCommentDataManager.Reply reply = new DailyCommentDataManager.Reply();
                    reply.setReplyId(replyModel.getFirstUserId());
                    reply.setReplyCmtId(replyModel.getFirstBId());
                    reply.setReplyNickNm(replyModel.getFirstUserName());

                    DailyCommentDataManager.getInstance().setCurrReply(reply);
                    EventBus.getDefault().post(new ReplyEvent(reply));
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
            // Each row view gets one reply adapter. bindData swaps its data whenever the row is
            // reused for another comment.
            replyAdapter = new DailyReplyCommentAdapter(cv.getContext());
            replyList.setAdapter(replyAdapter);

            replyBtn = (ImageView)cv.findViewById(R.id.replyBtn);

            replyBtn.setOnClickListener(onClickListener);
            upNickNm.setOnClickListener(onClickListener);
            upCmtDate.setOnClickListener(onClickListener);
        }

        public void bindData(int position) {
            DailyComment dailyComment = getItem(position);
            if (dailyComment != null) {
                upImg.setImageURI(Uri.parse(dailyComment.getAvatar()));
                upNickNm.setText(dailyComment.getNickName());
                upLocat.setText(dailyComment.getCityName());
                upCmtDate.setText(dailyComment.getTime());
                upCmt.setText(EmotionsManager.getInstance().getEmotions(dailyComment.getContent()));
                // Positions are stored on the clickable views so the shared onClickListener can
                // look the comment up again when one is tapped.
                replyBtn.setTag(position);
                upNickNm.setTag(position);
                upCmtDate.setTag(position);

                List<ReplyModel> dailys = dailyComment.getReplys();

                // A null or empty reply list hides the nested list. Otherwise the reply adapter is
                // handed the list itself, not a copy, and the nested list is shown.
                if(dailys == null || dailys.isEmpty()){
                    ViewUtils.changeVisibility(replyList , View.GONE);
                }else{
                    replyAdapter.setAll(dailys);
                    ViewUtils.changeVisibility(replyList , View.VISIBLE);
                }

            }
        }
    }
}
