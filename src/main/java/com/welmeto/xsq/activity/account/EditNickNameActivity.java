/*
 * Small editor for the nickname: it opens showing the name passed in the "nickName" extra. Its
 * submit listener either rejects a blank entry or returns the text to the caller.
 * EditMemberInfoActivity starts it for a result and reads the same extra key back.
 */
package com.welmeto.xsq.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.widget.edit.EditLayout1;

/**
 * 修改昵称：以 RESULT_OK 和 "nickName" 返回。
 */
public class EditNickNameActivity extends ActionBarActivity {

    /**
     * Package-visible so SubmitClickListener can read the typed text through its activity
     * reference.
     */
    EditLayout1 name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        mActionBar.setActionBarTitle("修改昵称");
        mActionBar.addBackActionButton();

        name = (EditLayout1) findViewById(R.id.name);
        name.setHint("请输入昵称");
        name.setText(getIntent().getStringExtra("nickName"));
        findViewById(R.id.btn_submit).setOnClickListener(new SubmitClickListener(this));
    }

    @NBSInstrumented
    static class SubmitClickListener implements View.OnClickListener {
        final EditNickNameActivity activity;

        SubmitClickListener(EditNickNameActivity editNickNameActivity) {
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
            // The text is returned as typed, not trimmed, under nickName with RESULT_OK.
            Intent data = new Intent();
            data.putExtra("nickName", this.activity.name.getText());
            // A result set before finish reaches the caller's onActivityResult; leaving with the
            // back button instead yields RESULT_CANCELED and no data.
            this.activity.setResult(RESULT_OK, data);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
