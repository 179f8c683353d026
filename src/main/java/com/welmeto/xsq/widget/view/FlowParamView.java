/*
 * Builds a white vertical list of rows from FlowParam entries, one row per entry, each row showing
 * an optional key label followed by a value. setDatas removes every existing row and rebuilds the
 * list. For each entry, createItem picks the row arrangement from the entry's orientation and the
 * value widget from its value type. getValueList and getValueTxt turn a list-like value into
 * strings, either for an image list or for text joined by newlines. The two padding sizes are read
 * once at construction and reused for every row.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.xsq.model.base.FlowParam;
import com.welmeto.xsq.widget.img.ImageListView;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class FlowParamView extends LinearLayout {

    /**
     * One instance is shared by every side-by-side key label. Zero width with weight 1 lets the
     * label take whatever width the value leaves free.
     */
    private LinearLayout.LayoutParams titleLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    private int lrPadding;
    private int tbPadding;

    public FlowParamView(Context context) {
        super(context);
        initWidget(null);
    }

    public FlowParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        lrPadding = getResources().getDimensionPixelOffset(R.dimen.app_module_l_and_r_padding);
        tbPadding = getResources().getDimensionPixelOffset(R.dimen.dp5);
    }

    private void initAttribute(AttributeSet attrs) {
    }

    /**
     * A null list only clears the view. Entries are shown in list order, one row each.
     */
    public void setDatas(List<FlowParam> datas) {
        removeAllViews();
        if (datas != null) {
            for (FlowParam pay : datas) {
                addView(createItem(pay));
            }
        }
    }

    private View createItem(FlowParam pay) {
        LinearLayout item = new LinearLayout(getContext());
        item.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.flow_param_item_min_h));
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(lrPadding, 0, lrPadding, 0);
        // "tb" stacks the key above the value and "no_k" shows only the value. Any other
        // orientation, including null, puts the key to the left of the value.
        if (TextUtils.equals("tb", pay.getOrientation())) {
            item.setOrientation(VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(pay.getK());
            title.setPadding(0, tbPadding, 0, tbPadding);
            item.addView(title);
        } else if (TextUtils.equals("no_k", pay.getOrientation())) {
            item.setOrientation(HORIZONTAL);
        } else {
            item.setOrientation(HORIZONTAL);
            TextView title = new TextView(getContext());
            title.setPadding(0, 0, lrPadding, 0);
            title.setText(pay.getK());
            item.addView(title, titleLayoutParams);
        }
        if (TextUtils.equals("img", pay.getvType())) {
            ImageListView imgList = new ImageListView(getContext());
            imgList.setDatas((getValueList(pay.getV())));
            item.addView(imgList);
        } else {
            TextView vTv = new TextView(getContext());
            // An empty color falls back to #222222, and so does any other value Color.parseColor
            // can't parse, such as a missing '#'.
            int vColor;
            try {
                vColor = Color.parseColor(!TextUtils.isEmpty(pay.getvColor()) ? pay.getvColor() : "#222222");
            } catch (IllegalArgumentException e) {
                vColor = Color.parseColor("#222222");
            }
            vTv.setTextColor(vColor);
            // With "array" each element goes on its own line. Otherwise the value must be a
            // String, or the cast throws ClassCastException.
            if (TextUtils.equals("array", pay.getvFormat())) {
                vTv.setText(getValueTxt(getValueList(pay.getV())));
            } else {
                vTv.setText((String) (pay.getV()));
            }
            item.addView(vTv);
        }
        return item;
    }

    /**
     * A newline goes only between elements, so ["a","b"] gives "a\nb". Null or an empty list gives
     * "".
     */
    private String getValueTxt(List<String> value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            for (String str : value) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Converts any value to List<String> by writing it to JSON with Gson and reading it back, so
     * both a list of strings and a string array come out as a list. A value that does not
     * serialize to a JSON array of strings makes Gson's parse throw. Null gives null.
     */
    private List<String> getValueList(Object value) {
        List<String> valueList = null;
        if (value != null) {
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, value);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            valueList = (List<String>) NBSGsonInstrumentation.fromJson(gson, json, type);
        }
        return valueList;
    }
}
