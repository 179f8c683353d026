/*
 * Shows a read-only preview of a diary entry and publishes it from here. The editor passes its
 * ParamMap as a JSON string through launch. onCreate parses that string once into paramMap and
 * fills the date, text and picture views from it. submit then sends the same map, unchanged, to
 * postPlan. The caller started this screen with EditToolsBarActivity.REQUEST_CODE, so it receives
 * RESULT_OK only after the server accepts the entry.
 */
package com.welmeto.community.ui.add.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.community.ui.add.post.CommPostPreviewActivity;
import com.welmeto.publicRes.activity.EditToolsBarActivity;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

import retrofit2.Call;

/**
 * 随记预览：日期、正文和图片；“发布”发送与编辑页相同的参数（postPlan），成功后 RESULT_OK，
 * 编辑页随之关闭。
 */
public class CommDiaryPreviewActivity extends ActionBarActivity {
    /**
     * The editor's request parameters, parsed once in onCreate. submit reuses them as they are, so
     * the preview and the published entry cannot differ.
     */
    private ParamMap paramMap;

    /**
     * Package-private, so only code in this package can open the preview. paramsJson must be a
     * JSON form of a ParamMap, because onCreate parses it straight back into one.
     */
    static void launch(Activity context, String paramsJson) {
        Intent intent = new Intent(context, CommDiaryPreviewActivity.class);
        intent.putExtra("params", paramsJson);
        context.startActivityForResult(intent, EditToolsBarActivity.REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_diary_preview);
        mActionBar.setActionBarTitle("预览");
        mActionBar.addBackActionButton();
        ActionbarButton right = new ActionbarButton(this);
        right.setTextColor(R.color.comm_theme_color);
        right.setText("发布");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mActionBar.addRightActionButton(right);

        // Every field shown below is read from this map. String.valueOf turns a missing key into
        // the text "null" instead of throwing.
        paramMap = new Gson().fromJson(getIntent().getStringExtra("params"), ParamMap.class);
        ((TextView) findViewById(R.id.time)).setText(String.valueOf(paramMap.get("putTime")));
        ((TextView) findViewById(R.id.content)).setText(String.valueOf(paramMap.get("content")));
        // Reuses the post preview's picture layout. picList is a comma-separated string, and a
        // missing or empty value adds no images.
        CommPostPreviewActivity.showPics((LinearLayout) findViewById(R.id.pics), (String) paramMap.get("picList"));
    }

    /**
     * Sends the parsed map with no further checks; any checks belong to the editor before it
     * launches the preview.
     */
    private void submit() {
        Call<BaseModel> call = Request.getInstance().getCommApi().postPlan(paramMap);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // RESULT_OK goes back to the editor that started this screen for a result. On
                // failure the preview stays open and only shows the server message.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}
