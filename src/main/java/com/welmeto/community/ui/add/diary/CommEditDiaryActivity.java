/*
 * Runs the screen for writing a diary entry: a date chosen with a year-month-day picker, text of
 * up to 300 characters, optional uploaded images, and the current city shown read-only.
 * getParamMap checks the input and builds the request map, and both preview and publish go through
 * it. Preview serializes the map to JSON for CommDiaryPreviewActivity, and publish hands it to
 * postPlan. The date TextView is shared state: the picker writes "yyyy - MM - dd" into it, and
 * getParamMap reads it back and reformats it. onCreateView must run first because it binds the
 * views that the other methods use.
 */
package com.welmeto.community.ui.add.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.SymbolTextView;
import com.welmeto.publicRes.activity.EditToolsBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.img.upload.ImageUpLoadView;
import com.welmeto.xsq.widget.pickerview.TimePickerView;

import java.util.Date;
import java.util.List;

/**
 * 发表随记
 */
public class CommEditDiaryActivity extends EditToolsBarActivity {
    /**
     * Sent with startActivityForResult so the launching Activity can recognise the result coming
     * from this screen.
     */
    public static final int REQUEST_CODE = 5666;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, CommEditDiaryActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_comm_edit_diary;
    }


    private ImageUpLoadView imageUpLoadView;
    private EditText v_ContentView;
    private TextView v_InputLength;

    private TextView time;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        initActionBar();
        v_ContentView = (EditText) findViewById(R.id.content);
        imageUpLoadView = (ImageUpLoadView) findViewById(R.id.postImgs);

        // Gives the upload widget the source code it asks for through uploadFromCode, the same
        // "30" the post editor uses.
        imageUpLoadView.setFrm(new ImageUpLoadView.From() {
            @Override
            public String uploadFromCode() {
                return "30";
            }
        });
        imageUpLoadView.setPadding(0, 0, 0, 0);
        imageUpLoadView.setDelete(false);
        // Registers the widget with EditToolsBarActivity, which receives it here.
        setImageUpLoadView(imageUpLoadView);


        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTime();
            }
        });

        v_InputLength = (TextView) findViewById(R.id.input_length);

        SymbolTextView city = (SymbolTextView) this.findViewById(R.id.city);
        city.setText(XsqUtils.getCityName());

    }

    /**
     * Created lazily on the first tap and reused afterwards, so the listener is attached only
     * once.
     */
    private TimePickerView timePickerView;

    private void showSelectTime() {
        if (timePickerView == null) {
            timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // This spaced pattern must match the one parsed in showSelectTime and
                    // getParamMap; changing one means changing all three.
                    String selectDate = TimeUtils.format(date, "yyyy - MM - dd");
                    time.setText(selectDate);
                }
            });
        }
        // Preselects today when no date has been chosen yet, otherwise the date already shown, so
        // reopening the picker starts from the earlier choice.
        String timeDate = time.getText().toString();
        if (TextUtils.isEmpty(timeDate)) {
            timePickerView.setTime(new Date());
        } else {
            timePickerView.setTime(TimeUtils.parse(timeDate, "yyyy - MM - dd"));
        }
        timePickerView.show();
    }


    @Override
    protected void onPreview() {
        // A null map means a check failed and getParamMap already showed a toast, so nothing is
        // launched.
        ParamMap paramMap = getParamMap();
        if (paramMap != null) {
            CommDiaryPreviewActivity.launch(CommEditDiaryActivity.this, new Gson().toJson(paramMap));
        }
    }

    @Override
    protected EditText getContentEditText() {
        return v_ContentView;
    }

    @Override
    protected int getContentMaxLength() {
        // The base class passes this limit back to onContentLengthChanged as maxMun.
        return 300;
    }

    @Override
    protected void onContentLengthChanged(int inputNum, int maxMun) {
        // For example, 12 typed characters with a limit of 300 display "12/300 字".
        v_InputLength.setText(inputNum + "/" + maxMun + " 字");
    }

    private ActionBar mActionBar;

    private void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionBar);
        mActionBar.setActionBarTitle("发布随记");
        ActionbarButton left = new ActionbarButton(this);
        left.setTextColor("#666666");
        left.setText("取消");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        mActionBar.addLeftActionButton(left);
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
    }


    private void submit() {
        ParamMap paramMap = getParamMap();
        if (paramMap != null) {

            postPlan(paramMap);
        }
    }

    /**
     * Returns null after showing a toast for the first check that fails, in this order: date
     * present, date not after today, content non-empty, uploads finished; otherwise it returns the
     * filled map.
     */
    private ParamMap getParamMap() {
        ParamMap paramMap = null;
        String timeData = time.getText().toString();
        if (TextUtils.isEmpty(timeData)) {
            ToastUtils.toast("时间呢？？？");
        } else {
            // Removes the spaces around the dashes of the displayed date, so the map carries a
            // plain yyyy-MM-dd string.
            timeData = TimeUtils.format(timeData, "yyyy - MM - dd", "yyyy-MM-dd");
            // Today is formatted and then reparsed so its time of day is dropped and both values
            // are midnight timestamps; a date equal to today passes, and only later dates are
            // rejected.
            long toDayLong = TimeUtils.getDate2Long(TimeUtils.format(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
            long timeLong = TimeUtils.getDate2Long(timeData, "yyyy-MM-dd");
            if (timeLong > toDayLong) {
                ToastUtils.toast("只能选择今天及之前的时间呃！！！！");
            } else {
                String content = v_ContentView.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toast("我还不知道您想说什么呢！！？？？");
                } else if (!imageUpLoadView.isUploaded()) {
                    ToastUtils.toast("正在上传您的美照，请稍等一下啦〜〜");
                } else {
                    // Stays empty when no images were added, so picList is always in the map and
                    // images are optional for a diary.
                    String picList = "";
                    StringBuilder builder = new StringBuilder();
                    List<String> pics = imageUpLoadView.getImageList();
                    if (pics != null && !pics.isEmpty()) {
                        for (String pic : pics) {
                            // Each path gets a leading comma, and substring(1) removes the first
                            // one: ["a","b"] builds ",a,b" and becomes "a,b".
                            builder.append(",");
                            builder.append(pic);
                        }
                        picList = builder.toString().substring(1);
                    }


                    paramMap = new ParamMap();
                    // The type and essType values are fixed at "1" for every diary entry built
                    // here.
                    paramMap.put("type", "1");
                    paramMap.put("putTime", timeData);
                    paramMap.put("essType", "1");
                    paramMap.put("content", content);
                    paramMap.put("picList", picList);
                }
            }
        }

        return paramMap;
    }


    private void exitActivity() {
        finish();
    }

}
