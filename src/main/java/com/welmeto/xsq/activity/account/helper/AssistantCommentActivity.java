/*
 * Lets the user rate a ticket order as good, middle or bad and write a comment, shown over a
 * blurred background taken from a bitmap key in the intent. Suggested phrases from
 * getSlrDefaultComment fill the marks row, and tapping one appends it to the text. When isCommend
 * is true, submitting calls orderComment directly. Otherwise it first calls orderFinish and goes
 * on to orderComment only if that succeeds. Both successful calls post RefreshMemberOrder over
 * EventBus, and onDestroy releases the bitmap key.
 */
package com.welmeto.xsq.activity.account.helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.helper.CommentMark;
import com.welmeto.xsq.utils.Constants_Code;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 小助手评价：背景为来源页的模糊截屏（"bitmapKey"）。"IsCommend" 为 false 时先确认收货（orderFinish）再评价。
 * 默认评语（getSlrDefaultComment）点一下加进评价内容。
 */
public class AssistantCommentActivity extends BaseActivity {

    /**
     * Key of the background bitmap held by AssistantUtil. onCreate blurs it and onDestroy destroys
     * it, and both steps are skipped when the key is empty.
     */
    private String bitmapKey;
    private String orderId;
    /**
     * False means orderFinish must run before the comment. It is set true once orderFinish
     * succeeds, so a retry after a failed comment skips that step.
     */
    private boolean isCommend;
    private RadioGroup goodGroup;
    private EditText content;
    private LinearLayout marks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_comment);
        bitmapKey = getIntent().getStringExtra(Constants_Code.INTENT_BITMAP_KEY);
        orderId = getIntent().getStringExtra(Constants_Code.INTENT_KEY_ORDER_ID);
        isCommend = getIntent().getBooleanExtra(Constants_Code.INTENT_KEY_IS_COMMEND, false);
        View root = findViewById(R.id.aac_root);
        if (!TextUtils.isEmpty(bitmapKey)) {
            AssistantUtil.getInstance().blur(this, bitmapKey, root);
        }
        goodGroup = (RadioGroup) findViewById(R.id.aac_good);
        content = (EditText) findViewById(R.id.aac_content);
        marks = (LinearLayout) findViewById(R.id.aac_marks);
        ((TextView) findViewById(R.id.aac_title)).setText(isCommend ? "评价本次购票" : "确认收票并评价");
        findViewById(R.id.aac_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.aac_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        getSlrDefaultComment();
    }

    private void getSlrDefaultComment() {
        Call<BaseModel<List<CommentMark>>> call = Request.getInstance().getApi().getSlrDefaultComment("");
        Request.getInstance().request(97, call, new LoadingCallback<BaseModel<List<CommentMark>>>() {
            @Override
            public void onSuccess(BaseModel<List<CommentMark>> response) {
                setMarks(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure is only logged; the screen still works, just without suggestions.
                IyouLog.e("ApiEnum.SLR_DEFAULT_COMMENT", t.getRawMessage());
            }
        });
    }

    private void setMarks(List<CommentMark> list) {
        // Clears earlier phrases so a repeat call does not duplicate them; a null list leaves the
        // row empty.
        marks.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final CommentMark mark : list) {
            // Inflated against marks for its layout params but not attached; addView below
            // attaches it.
            TextView tv = (TextView) inflater.inflate(R.layout.item_helper_text, marks, false);
            tv.setTextIsSelectable(false);
            tv.setText(mark.getContent());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String old = content.getText().toString().trim();
                    // Appends with a full-width comma: text "很好" plus phrase "推荐" gives "很好，推荐".
                    // Empty or whitespace-only text is replaced by the phrase, and the cursor then
                    // moves to the end.
                    content.setText(TextUtils.isEmpty(old) ? mark.getContent() : old + "，" + mark.getContent());
                    content.setSelection(content.getText().length());
                }
            });
            marks.addView(tv);
        }
    }

    /** 选中的评价：1 好评，2 中评，3 差评 */
    String isGood() {
        // Any choice other than the middle or bad button counts as good ("1"), including no
        // selection (-1).
        int id = goodGroup.getCheckedRadioButtonId();
        if (id == R.id.aac_middle) {
            return "2";
        } else if (id == R.id.aac_bad) {
            return "3";
        }
        return "1";
    }

    void submit() {
        // Trimmed text must be non-empty; whitespace-only input gets a toast and no request is
        // sent.
        final String comment = content.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.toast("请输入评价内容");
            return;
        }
        if (isCommend) {
            orderComment(comment);
            return;
        }
        Call<BaseModel> call = Request.getInstance().getApi().orderFinish(orderId);
        Request.getInstance().request(50, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                // Set before orderComment runs, so if the comment fails, the next submit skips
                // orderFinish.
                isCommend = true;
                // Posted right away, because the order state has already changed even if the
                // comment later fails.
                EventBus.getDefault().post(new RefreshMemberOrder());
                orderComment(comment);
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void orderComment(String comment) {
        ParamMap map = new ParamMap();
        map.put("orderId", orderId);
        map.put("isGood", isGood());
        map.put("actComment", comment);
        Call<BaseModel> call = Request.getInstance().getApi().orderComment(map);
        // The screen closes only on success; on failure the typed text stays for another try.
        Request.getInstance().request(54, call, new LoadingCallback<BaseModel>(this, true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("评价成功");
                EventBus.getDefault().post(new RefreshMemberOrder());
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(bitmapKey)) {
            AssistantUtil.getInstance().destroy(bitmapKey);
        }
    }
}
