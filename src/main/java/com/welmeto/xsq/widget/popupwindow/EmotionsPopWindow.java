/*
 * Shows a full-width popup at the bottom of the screen with a grid of common emoticons and hands
 * the tapped item to OnEmotionsSelectListener. The constructor inflates pop_emotions and sets its
 * size, then onInitContentView runs initView, initListener and initData in that order. The order
 * matters because the adapter created in initView must exist before the grid listener and initData
 * use it. showPopupWindow works as a toggle: it hides the soft keyboard and shows the popup, or
 * dismisses it if it is already visible.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.bbs.EmotionsAdapter;
import com.welmeto.xsq.model.Emotions;
import com.welmeto.xsq.utils.EmotionsManager;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EmotionsPopWindow extends PopupWindow implements AdapterView.OnItemClickListener{
    private TextView remark;
    private GridView emotionsGrid;
    private EmotionsAdapter adapter;

    private OnEmotionsSelectListener onEmotionsSelectListener;
    public EmotionsPopWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        View v = getContentView(inflater);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs after setContentView, so cv is the view the popup actually displays.
        onInitContentView(v);
    }

    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.pop_emotions, null);
    }

    public void onInitContentView(View cv) {
        initView(cv);
        initListener();
        initData();
    }

    private void initView(View cv) {
        // Focusable and outside-touchable, together with the non-null background drawable below,
        // let outside taps and the back key dismiss the window on older platform versions.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(new BitmapDrawable());
        remark = (TextView) cv.findViewById(R.id.remark);
        emotionsGrid = (GridView) cv.findViewById(R.id.emotionsGird);
        // The adapter is kept in a field because initData fills it and onItemClick reads items
        // from it.
        emotionsGrid.setAdapter(adapter = new EmotionsAdapter(cv.getContext()));
    }

    private void initListener() {
        emotionsGrid.setOnItemClickListener(this);
    }

    private void initData() {
        // Loads the common emoticon set from the shared EmotionsManager instance.
        adapter.addAll(EmotionsManager.getInstance().getCommonEmotions());
    }

    public void showPopupWindow(final View parent) {
        if (!this.isShowing()) {
            XsqUtils.hideSoftInputFromWindow(parent.getContext());
            // Anchored at the bottom of the window, with the y offset taken from the parent's
            // layout-params height.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, parent.getLayoutParams().height);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (onEmotionsSelectListener != null) {
            // The item at the tapped grid position goes to the listener. Without a listener the
            // tap does nothing, and the popup stays open either way.
            onEmotionsSelectListener.onSelectedEmotions(adapter.getItem(position));
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    public void setOnEmotionsSelectListener(OnEmotionsSelectListener onEmotionsSelectListener) {
        this.onEmotionsSelectListener = onEmotionsSelectListener;
    }

    public interface OnEmotionsSelectListener {
        void onSelectedEmotions(Emotions emotions);
    }
}
