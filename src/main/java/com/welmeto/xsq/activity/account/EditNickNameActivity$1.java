package com.welmeto.xsq.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welmeto.framework.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EditNickNameActivity$1 implements View.OnClickListener {
    final EditNickNameActivity activity;

    EditNickNameActivity$1(EditNickNameActivity editNickNameActivity) {
        this.activity = editNickNameActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Blank or whitespace-only names are rejected, and the trace exit call must also run
        // before this early return.
        if (TextUtils.isEmpty(this.activity.name.getText().trim())) {
            ToastUtils.toast("输入昵称");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // The text is returned as typed, not trimmed, under nickName with result -1, which is
        // Activity.RESULT_OK.
        Intent data = new Intent();
        data.putExtra("nickName", this.activity.name.getText());
        this.activity.setResult(-1, data);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
