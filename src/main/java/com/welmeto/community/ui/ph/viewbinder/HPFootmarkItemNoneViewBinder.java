/*
 * Provides the footprint row shown when there is no content, using its own layout. bindView leaves
 * the inflated view as it is. The holder's bindData writes the entry time and wires the button to
 * open the app's store listing.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.ph.model.FootmarkModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 公共 个人主页 足迹无内容 Item VIEWBINDER
 */

public class HPFootmarkItemNoneViewBinder extends RecyclerViewBinder<FootmarkModel, HPFootmarkItemNoneViewBinder.ViewHolder> {
    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_hp_footmark_none;
    }

    @Override
    public HPFootmarkItemNoneViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new HPFootmarkItemNoneViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, HPFootmarkItemNoneViewBinder.ViewHolder holder, final int position, final FootmarkModel data) {
    }



    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private TextView time;
        private TextView btn;

        ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(mining.app.zxing.R.id.time);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }

        public void bindData(FootmarkModel data) {
            time.setText(data.getDataTime());

            // The market scheme asks an installed store app to show this package's details page;
            // NEW_TASK allows the start from a context that may not be an activity.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // If no app handles the market URI, startActivity throws. The catch only
                    // prints the trace, so the tap does nothing and the trace exit call below
                    // still runs.
                    try {
                        Context context = view.getContext();
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }

}
