/*
 * Grid of common emotions that inserts the tapped emotion's phrase into a text field held by the
 * host. The host supplies an OnEditChangeListener giving the current text, its maximum length and
 * the cursor position. On a tap, the phrase is spliced in at the cursor and EmotionsManager turns
 * the whole text into a SpannableString. The result goes back with the cursor moved past the
 * phrase, and taps that would exceed the maximum length show a toast instead.
 */
package com.welmeto.xsq.activity.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.model.Emotions;
import com.welmeto.xsq.utils.EmotionsManager;
import com.welmeto.xsq.widget.popupwindow.EmotionsPopWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EmotionsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView  emotionsGrid;
    private EmotionsAdapter adapter;
    private TextView        remark;
    private EmotionsPopWindow emotionPop;
    /**
     * One shared instance is created with the class and returned by getInstance, so every caller
     * gets the same fragment and whichever listener was set last.
     */
    private static final EmotionsFragment instance = new EmotionsFragment();

    public static EmotionsFragment getInstance(){
        return instance;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are rebuilt and the adapter replaced each time the view is created, reloading the
        // common emotions.
        View v = View.inflate(getActivity(), R.layout.pop_emotions, null);
        initView(v);
        initListener();
        initData();
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Emotions emotions = adapter.getItem(position);
        // Without a listener, or when it returns null text, the tap does nothing.
        if (onEditEmotionsListener != null) {
            String editTxt = onEditEmotionsListener.getEditContent();
            if (editTxt != null && emotions != null) {
                int maxLength = onEditEmotionsListener.getEditMaxLength();
                // Example: max 140 with 135 characters typed leaves 5. A 4-character phrase fits,
                // while a 6-character one shows the toast. A null phrase counts as length 0.
                int surplusLength = maxLength - editTxt.length();
                String phrase = emotions.getPhrase();
                int emotionLength = phrase != null ? phrase.length() : 0;
                if ( surplusLength >= emotionLength) {
                    // The selection start must lie within 0 to editTxt.length(), or substring
                    // throws.
                    int index = onEditEmotionsListener.getEditSelectionStart();
                    editTxt = editTxt.substring(0, index) +
                            emotions.getPhrase() +
                            editTxt.substring(index);
                    SpannableString spannableString = EmotionsManager.getInstance().getEmotions(editTxt);
                    // Example: cursor at 10 and a 4-character phrase put the new cursor at 14,
                    // just after the inserted phrase.
                    int newSelection=index+emotionLength;
                    onEditEmotionsListener.callbackEmotionsText(spannableString,newSelection);
                } else {
                    ToastUtils.toast("超出字数限制");
                }
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private void initView(View cv) {
        remark = (TextView) cv.findViewById(R.id.remark);
        ViewUtils.changeVisibility(remark, View.GONE);
        emotionsGrid = (GridView) cv.findViewById(R.id.emotionsGird);
        emotionsGrid.setAdapter(adapter = new EmotionsAdapter(getActivity()));
    }


    private void initListener() {
        emotionsGrid.setOnItemClickListener(this);
    }

    private void initData() {
        adapter.addAll(EmotionsManager.getInstance().getCommonEmotions());
    }

    /**
     * Implemented by the host of the edit field. callbackEmotionsText receives the whole rebuilt
     * text, not just the inserted phrase, together with the new cursor position.
     */
    public interface OnEditChangeListener {
        String getEditContent();

        int getEditMaxLength();

        int getEditSelectionStart();

        void callbackEmotionsText(SpannableString spannableString, int cursorPos);
    }

    /**
     * Stays null until setOnEditEmotionsListener is called, and the shared instance keeps it
     * across uses.
     */
    private OnEditChangeListener onEditEmotionsListener;

    public void setOnEditEmotionsListener(OnEditChangeListener onEditEmotionsListener) {
        this.onEditEmotionsListener = onEditEmotionsListener;
    }
}
