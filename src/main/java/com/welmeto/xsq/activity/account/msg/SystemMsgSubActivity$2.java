package com.welmeto.xsq.activity.account.msg;

import android.view.View;
import android.widget.AdapterView;

import com.welmeto.xsq.model.msg.MsgSubModel;
import com.welmeto.xsq.utils.CacheManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SystemMsgSubActivity$2 implements AdapterView.OnItemClickListener {
    final SystemMsgSubActivity this$0;

    SystemMsgSubActivity$2(SystemMsgSubActivity this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        MsgSubModel item = this.this$0.mAdapter.getItem(position);
        // Each notification id enters count at most once. The adapter redraw and the cache save
        // run only when the list grows.
        if (!this.this$0.count.contains(item.getNotifiId())) {
            this.this$0.count.add(item.getNotifiId());
            this.this$0.mAdapter.notifyDataSetChanged();
            CacheManager.getInstance().saveSysMsgCountList(this.this$0.count);
        }
        // Dispatch runs on every click, including clicks on items already in count.
        MessageEventProcessor.instance().processor(this.this$0, item);
        NBSEventTraceEngine.onItemClickExit();
    }
}
