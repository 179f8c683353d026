/*
 * Collects a date and a note for a plan or a memory and posts it with postPlan. launch passes the
 * title, an optional CommActModel and the isMemory flag; onCreate reads them back. The date picker
 * writes the chosen day into the time view in DATE_SHOW format. submit then reads that text,
 * converts it to yyyy-MM-dd and checks it against today. Memories may be dated today or earlier,
 * plans today or later. The activity finishes with RESULT_OK only after the server accepts the
 * entry.
 */
package com.welmeto.community.ui.add.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommActModel;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.widget.pickerview.TimePickerView;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

import java.util.Date;

import retrofit2.Call;

/**
 * 发布计划（看演出的计划）或添加回忆（看过的演出）。成功后结果为 RESULT_OK，请求码 REQUEST_CODE；
 * 足迹标签随之切到“参加演出”。演出可为空（从主页“更多”发布计划时）。
 */
public class CommEditPlanActivity extends ActionBarActivity {
    /**
     * Request code the caller uses to recognise this screen's result in onActivityResult.
     */
    public static final int REQUEST_CODE = 7468;
    /**
     * Display-only format with spaces around the dashes. The time view holds text in this shape,
     * and submit converts it before sending.
     */
    private static final String DATE_SHOW = "yyyy - MM - dd";
    /**
     * Null when no show was passed in; the show name is then hidden and actCode is sent as an
     * empty string.
     */
    private CommActModel act;
    private boolean isMemory;
    private TextView time;
    private EditText content;
    /**
     * Created on the first tap and then reused, so its listener is registered only once.
     */
    private TimePickerView timePickerView;

    public static void launch(Activity context, String title, CommActModel act, boolean isMemory) {
        Intent intent = new Intent(context, CommEditPlanActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("act", act);
        intent.putExtra("isMemory", isMemory);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_edit_plan);
        // Both extras are optional. A missing act gives null, and a missing isMemory flag means a
        // plan.
        act = (CommActModel) getIntent().getSerializableExtra("act");
        isMemory = getIntent().getBooleanExtra("isMemory", false);
        mActionBar.setActionBarTitle(getIntent().getStringExtra("title"));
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

        TextView actName = (TextView) findViewById(R.id.act_name);
        if (act != null) {
            actName.setText(act.getActName());
        } else {
            actName.setVisibility(View.GONE);
        }
        content = (EditText) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    /**
     * Opens the picker at the date already shown, or at today if none has been chosen yet.
     */
    private void showTimePicker() {
        if (timePickerView == null) {
            timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    time.setText(TimeUtils.format(date, DATE_SHOW));
                }
            });
        }
        String timeDate = time.getText().toString();
        // Parses the visible text back with DATE_SHOW, so the view must only ever hold text
        // written by the listener above.
        timePickerView.setTime(TextUtils.isEmpty(timeDate) ? new Date() : TimeUtils.parse(timeDate, DATE_SHOW));
        timePickerView.show();
    }

    /**
     * Checks run in order: a date must be set, then it must fall on the allowed side of today, and
     * only then is the request built.
     */
    private void submit() {
        String timeData = time.getText().toString();
        if (TextUtils.isEmpty(timeData)) {
            ToastUtils.toast("时间呢？？？");
            return;
        }
        // Turns the spaced display text into the compact yyyy-MM-dd form that is both sent and
        // compared.
        timeData = TimeUtils.format(timeData, DATE_SHOW, "yyyy-MM-dd");
        // Takes today as a yyyy-MM-dd string and parses it back, which drops the time of day. The
        // comparison is therefore by whole days: picking today gives day == today, and that passes
        // both checks below.
        long today = TimeUtils.getDate2Long(TimeUtils.format(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
        long day = TimeUtils.getDate2Long(timeData, "yyyy-MM-dd");
        // 回忆只能是今天及以前，计划只能是今天及以后。
        if (isMemory && day > today) {
            ToastUtils.toast("只能选择今天及之前的时间呃！！！！");
            return;
        }
        if (!isMemory && day < today) {
            ToastUtils.toast("只能选择今天及之后的时间呃！！！！");
            return;
        }
        ParamMap paramMap = new ParamMap();
        // Always "2" for this screen, for plans and memories alike.
        paramMap.put("type", "2");
        paramMap.put("putTime", timeData);
        // The only field that tells memories ("2") apart from plans ("1").
        paramMap.put("essType", isMemory ? "2" : "1");
        paramMap.put("content", content.getText().toString());
        // Sent as an empty string, not omitted, when there is no show.
        paramMap.put("actCode", act == null ? "" : act.getActCode());
        Call<BaseModel> call = Request.getInstance().getCommApi().postPlan(paramMap);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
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
