/*
 * Lists the replies under one daily comment and serves as the nested adapter inside each
 * DailyCommentAdapter row. setAll swaps in a reply list and refreshes. Each row shows the replier,
 * the receiver, and the reply text after EmotionsManager.getEmotions has processed it. Tapping the
 * reply text builds a DailyCommentDataManager.Reply aimed at that reply's first user, stores it as
 * the manager's current reply and posts a ReplyEvent on the default EventBus.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.bbs.daily.ReplyModel;
import com.welmeto.xsq.model.eventbus.ReplyEvent;
import com.welmeto.xsq.utils.EmotionsManager;
import com.welmeto.xsq.utils.daily.DailyCommentDataManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DailyReplyCommentAdapter extends BaseAdapter {

    /**
     * Held by reference from setAll. While it is null, getCount reports no rows.
     */
    private List<ReplyModel> datas;
    private LayoutInflater inflater;

    public DailyReplyCommentAdapter(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public ReplyModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh;

        // A recycled row reuses the ViewHolder kept in its tag, so the view lookups and the click
        // listener are created only once per row view.
        if(cv != null){
            vh = (ViewHolder) cv.getTag();
        }else{
            cv = inflater.inflate(R.layout.layout_daily_reply , null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }

        vh.bindData(position);

        return cv;
    }

    class ViewHolder {
        private TextView replierNickNm;
        private TextView receiverNickNm;
        private TextView replyCmt;

        public ViewHolder(View cv) {
            replierNickNm = (TextView)cv.findViewById(R.id.replierNickNm);
            receiverNickNm = (TextView)cv.findViewById(R.id.receiverNickNm);
            replyCmt = (TextView)cv.findViewById(R.id.replyCmt);
            replyCmt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);

                    // Reads the position that bindData stored on this text view, so the click
                    // resolves to the reply the recycled row currently shows.
                    int position = (int) v.getTag();

                    ReplyModel replyModel = getItem(position);

                    if(replyModel == null ) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // Uses the same target fields as a tap on the whole reply row in
                    // DailyCommentAdapter: the first user's id, the getFirstBId value and the
                    // first user's name.
                    DailyCommentDataManager.Reply reply = new DailyCommentDataManager.Reply();
                    reply.setReplyId(replyModel.getFirstUserId());
                    reply.setReplyCmtId(replyModel.getFirstBId());
                    reply.setReplyNickNm(replyModel.getFirstUserName());

                    // The reply is stored before posting, so subscribers find the same reply in
                    // the manager.
                    DailyCommentDataManager.getInstance().setCurrReply(reply);
                    EventBus.getDefault().post(new ReplyEvent(reply));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        public void bindData(int position) {
            ReplyModel replyModel = getItem(position);
            if(replyModel != null){
                replierNickNm.setText(replyModel.getFirstUserName());
                receiverNickNm.setText(replyModel.getSecondUserName());
                // The position tag is refreshed on every bind because the click listener above was
                // attached once, when the row view was created.
                replyCmt.setText(EmotionsManager.getInstance().getEmotions(replyModel.getReplyStr()));
                replyCmt.setTag(position);
            }
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up at the next refresh.
     */
    public void setAll(List<ReplyModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

}
