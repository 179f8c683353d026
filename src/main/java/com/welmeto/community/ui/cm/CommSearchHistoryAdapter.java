/*
 * Lists saved search history entries and shows each entry's content as its title. Tapping a title
 * passes that content string to the registered listener, if there is one. The listener is read
 * when the click happens, not when the row is bound, so it can be set or replaced after rows are
 * already shown.
 */
package com.welmeto.community.ui.cm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.db.bean.Iyou_comm_search_history;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.shao.myrecycleview.listview.RecycleViewHolder;
import com.shao.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class CommSearchHistoryAdapter extends RecyclerUniversalAdapter<Iyou_comm_search_history> {
    /**
     * Null until setOnItemClickLinstener is called; until then, taps on titles do nothing.
     */
    private OnItemClickLinstener onClick;

    public CommSearchHistoryAdapter(Context context, List<Iyou_comm_search_history> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void setDate(RecycleViewHolder holder, final Iyou_comm_search_history mInfo, int position) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        tvTitle.setText(mInfo.getContent());
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The null check lets rows be bound and tapped before any listener is registered.
                if (onClick != null) {
                    onClick.setOnItemClick(mInfo.getContent());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setOnItemClickLinstener(OnItemClickLinstener onClick) {
        this.onClick = onClick;
    }

    @Override
    public void setHeadDate(View view, int position) {

    }

    @Override
    public void setFootDate(View view, int position) {

    }

    @Override
    public int setBoadyView(Iyou_comm_search_history minfo, int position) {
        return 0;
    }

    /**
     * Callback that receives the content string of the tapped history entry.
     */
    public interface OnItemClickLinstener {
        void setOnItemClick(String content);
    }

}
