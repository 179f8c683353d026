/*
 * Shows one message's title: first the copy passed in the intent, then the title the server
 * returns for its notifiId. Without an intent model nothing is shown and no request is sent.
 */
package com.welmeto.xsq.activity.account.msg;

import android.os.Bundle;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.msg.MsgSubModel;

import retrofit2.Call;

/**
 * 消息详情（"data" 为 MsgSubModel），内容按 notifiId 取自服务端。
 */
public class SystemMsgDetailActivity extends ActionBarActivity {

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg_detail);
        mActionBar.setActionBarTitle("消息详情");
        mActionBar.addBackActionButton();

        title = (TextView) findViewById(R.id.tv_title);
        MsgSubModel model = (MsgSubModel) getIntent().getSerializableExtra("data");
        if (model != null) {
            title.setText(model.getTitle());
            // The request runs only with a model, since its notifiId is the lookup key.
            getNotifiDetail(model.getNotifiId());
        }
    }

    private void getNotifiDetail(String notifiId) {
        Call<BaseModel<MsgSubModel>> call = Request.getInstance().getApi().getNotifiDetail(notifiId);
        Request.getInstance().request(81, call, new LoadingCallback<BaseModel<MsgSubModel>>(this, true, false) {
            @Override
            public void onSuccess(BaseModel<MsgSubModel> response) {
                // The server copy replaces the intent title only when it has data. On failure or
                // empty data the intent title stays.
                if (response.getData() != null) {
                    title.setText(response.getData().getTitle());
                }
            }

            // Failures are dropped here, so the screen keeps what onCreate set.
            @Override
            public void onFailed(FlowException t) {
            }
        });
    }
}
