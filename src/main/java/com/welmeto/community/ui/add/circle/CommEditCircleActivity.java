/*
 * onCreate builds the layout, adds a submit button to the action bar and finds the name and
 * description fields. submit checks the name, packs circleId, circleName and circleDesc into a
 * ParamMap and posts it. Success hands RESULT_OK back to the launching activity and closes this
 * screen. Failure shows the error message and keeps the form open for another try.
 */
package com.welmeto.community.ui.add.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

import retrofit2.Call;

/**
 * 在圈子下建一个小组（子圈）：名称和介绍，经 addCircleInfo 提交。成功后 RESULT_OK（请求码
 * REQUEST_CODE），圈子页重新载入详情。
 */
public class CommEditCircleActivity extends ActionBarActivity {
    public static final int REQUEST_CODE = 5674;
    private String circleId;
    private EditText name, desc;

    public static void launch(Activity context, String circleId) {
        context.startActivityForResult(new Intent(context, CommEditCircleActivity.class).putExtra("circleId", circleId), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_edit_circle);
        circleId = getIntent().getStringExtra("circleId");
        mActionBar.setActionBarTitle("创建小组");
        mActionBar.addBackActionButton();
        ActionbarButton right = new ActionbarButton(this);
        right.setTextColor(R.color.comm_theme_color);
        right.setText("提交");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mActionBar.addRightActionButton(right);
        // The fields are looked up after setContentView, and submit reads them, so submit must not
        // run before onCreate finishes.
        name = (EditText) findViewById(R.id.title);
        desc = (EditText) findViewById(R.id.content);
    }

    private void submit() {
        // The name is trimmed and must be non-empty; e.g. three spaces count as empty and stop
        // with a prompt.
        String circleName = name.getText().toString().trim();
        if (TextUtils.isEmpty(circleName)) {
            ToastUtils.toast("请输入小组名称");
            return;
        }
        ParamMap paramMap = new ParamMap();
        paramMap.put("circleId", circleId);
        paramMap.put("circleName", circleName);
        // The description is sent untrimmed and may be empty; only the name is required.
        paramMap.put("circleDesc", desc.getText().toString());
        Call<BaseModel> call = Request.getInstance().getCommApi().addCircleInfo(paramMap);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // RESULT_OK is set before finish so that the caller sees it when this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure leaves the form as typed, so the user can submit again.
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}
