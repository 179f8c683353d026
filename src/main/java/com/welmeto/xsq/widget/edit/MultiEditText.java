/*
 * Vertical list for entering several text entries. Row 0 holds an EditText with a plus icon, and
 * each plus tap copies the typed text into a new read-only row with a minus icon, inserted at
 * index 1 so the newest entry sits just under the editor. Every row is a horizontal LinearLayout
 * whose child 0 is the text view and child 1 the icon, and getInputDatas and notifyPlusView depend
 * on that shape. Removal finds a row by the id stored in its icon's tag, and the plus icon is
 * hidden once the row count reaches the limit.
 */
package com.welmeto.xsq.widget.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class MultiEditText extends LinearLayout {
    private LinearLayout.LayoutParams llParams;
    private ViewGroup.LayoutParams vgParams;
    private EditText et;
    /**
     * Compared with getChildCount(), which also counts the editor row. At its default of 0,
     * isLimit is already true, so setLimit must be called before any entry can be added.
     */
    private int mLimit;
    private int px16;
    private int px32;
    private int px8;
    /**
     * Handler on the thread that constructs the view, used to defer the plus icon update.
     */
    private Handler handler = new Handler();

    public MultiEditText(Context context) {
        this(context, null);
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final int px48 = DimenUtils.dip2px(getContext(), 48);
        llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, px48, 1);
        vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px48);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        px16 = DimenUtils.dip2px(getContext(), 16);//通用间距
        px32 = DimenUtils.dip2px(getContext(), 32);//按钮大小
        // px8 holds 11 dp; it is the icon's left padding and, negated, the text view's left
        // margin.
        px8 = DimenUtils.dip2px(getContext(), 11);//按钮左边距
        setPadding(0, 0, 0, 0);
        addView(createItem(null, 0, ItemType.Edit));
    }

    public List<String> getInputDatas() {
        List<String> datas = new ArrayList<>();
        // Reads child 0 of every row, the editor included, so text typed but not yet added is
        // returned too; empty strings are skipped.
        for (int i = 0, len = getChildCount(); i < len; i++) {
            LinearLayout layout = (LinearLayout) getChildAt(i);
            String input = ((TextView) layout.getChildAt(0)).getText().toString();
            if (!TextUtils.isEmpty(input))
                datas.add(input);
        }
        return datas;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public boolean isLimit() {
        // With mLimit 3, the editor plus two added rows make 3 children, so at most mLimit − 1
        // entries can be added.
        return mLimit <= getChildCount();
    }

    private void notifyPlusView() {//通知加号视图变化
        // Deferred because createItem calls this before its row is added to the list, so after 500
        // ms the count includes the new row. INVISIBLE keeps the icon's space, so the editor row
        // does not shift.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() > 0) {
                    LinearLayout layout = (LinearLayout) getChildAt(0);
                    ViewUtils.changeVisibility(layout.getChildAt(1), isLimit() ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }, 500);
    }

    enum ItemType {
        Edit, Text
    }

    private View createItem(String content, int id, ItemType itemTp) {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setId(id);
        ll.setOrientation(HORIZONTAL);
        TextView v = null;
        if (ItemType.Edit == itemTp) {
            et = new EditText(getContext());
            et.setBackground(null);
            et.setHint("请输入票根号");
            et.setSingleLine(true);
            // Entries are capped at 100 characters, and the key listener accepts only ASCII digits
            // and letters.
            InputFilter [] filters = new InputFilter[]{new InputFilter.LengthFilter(100)};
            et.setFilters(filters);
            et.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
            et.setHintTextColor(Color.parseColor("#4b4b4b"));
            v = et;
        } else
            v = new TextView(getContext());
        // llParams is one shared instance, so every row's text view gets the same weight-1 params
        // with the negative left margin. Passing it to addView replaces the vgParams set just
        // below.
        llParams.setMargins(-px8, 0, 0, 0);
        v.setSingleLine(true);
        v.setEllipsize(TextUtils.TruncateAt.END);
        v.setLayoutParams(vgParams);
        v.setText(content);
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setTextColor(Color.parseColor("#4b4b4b"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll.addView(v, llParams);
        ll.addView(createRightBtn(id, itemTp));
        notifyPlusView();
        return ll;
    }

    private View createRightBtn(int parentId, ItemType itemTp) {
        ImageView rIv = new ImageView(getContext());
        rIv.setPadding(px8, 0, 0, 0);
        rIv.setTag(parentId);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(px32, px32);
        rIv.setLayoutParams(params);
        if (ItemType.Edit == itemTp) {
            rIv.setImageResource(R.drawable.icon_plus);
            rIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    String sn = et.getText().toString();
                    if (!TextUtils.isEmpty(sn)) {
                        if (isLimit())
                            ToastUtils.toast("不能超出上限");
                        else {
                            // The id is the current time in milliseconds cast to int, which keeps
                            // its low 32 bits; the new row's minus icon finds the row through this
                            // id.
                            addView(createItem(sn, (int) TimeUtils.getCurrentTimeInLong(), ItemType.Text), 1);
                            et.setText(null);
                        }
                    } else
                        ToastUtils.toast("请填写票根号");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else{
            rIv.setImageResource(R.drawable.icon_minus);
            rIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    try {
                        // The tag holds the row id set in createRightBtn. If several rows share
                        // that id, the first match is removed.
                        int parentId = (Integer) v.getTag();
                        for (int i = 0, len = getChildCount(); i < len; i++) {
                            View view = getChildAt(i);
                            if (parentId == view.getId()) {
                                removeViewAt(i);
                                notifyPlusView();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return rIv;
    }
}
