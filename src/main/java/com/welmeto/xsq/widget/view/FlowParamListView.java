/*
 * Stacks one FlowParamView per non-empty group of FlowParam items in a vertical column. Each row
 * is followed by a gap read from the module padding dimension. setDatas rebuilds the column from
 * scratch on every call.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.base.FlowParam;

import java.util.List;

public class FlowParamListView extends LinearLayout {

    private int marginsTop;

    public FlowParamListView(Context context) {
        super(context);
        initWidget(null);
    }

    public FlowParamListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        marginsTop = getResources().getDimensionPixelOffset(R.dimen.app_module_l_and_r_padding);

        initAttribute();

        setOrientation(VERTICAL);
    }

    private void initAttribute() {

    }

    public void setDatas(List<List<FlowParam>> datas) {
        // Old rows are removed before the null check, so passing null clears the list. Example:
        // the groups [a, b], [] and [c] give two rows. Inner lists must not be null.
        removeAllViews();
        if (datas == null) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One params object is shared by every row. The gap is applied below each row through
        // marginsTop, including below the last row.
        params.setMargins(0, 0, 0, marginsTop);

        FlowParamView flowParamView;
        for (List<FlowParam> flowParam : datas) {
            if (flowParam.isEmpty()) {
                continue;
            }
            flowParamView = new FlowParamView(getContext());
            flowParamView.setDatas(flowParam);
            addView(flowParamView, params);
        }
    }

}
