/*
 * Handles taps on MsgSubActivity's message list. An unread item ("0") is reported through msgCount
 * with its notification id, marked read ("1") in the adapter, and the list is redrawn. The message
 * is then passed to MessageEventProcessor, which opens its target screen.
 */
package com.welmeto.xsq.activity.account.msg;

import android.view.View;
import android.widget.AdapterView;

import com.welmeto.xsq.model.msg.MsgSubModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MsgSubItemClickListener implements AdapterView.OnItemClickListener {
    final MsgSubActivity activity;

    MsgSubItemClickListener(MsgSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Paired with onItemClickExit at the end so the NBS tracing agent measures this click.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        MsgSubModel msgSub = activity.mAdapter.getItem(position);
        //0 未读  1 已读
        if ("0".equals(msgSub.getIsSee())) {
            activity.msgCount(msgSub.getNotifiId());
            activity.mAdapter.getItem(position).setIsSee("1");
            activity.mAdapter.notifyDataSetChanged();

        }
        MessageEventProcessor.instance().processor(activity, msgSub);
        NBSEventTraceEngine.onItemClickExit();
    }
}
