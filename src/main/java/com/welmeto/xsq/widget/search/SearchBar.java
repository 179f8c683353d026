/*
 * Search input bar that reports typing, live suggestion results and submitted queries to a single
 * OnSearchListener. The constructor reads a style number from XML to pick one of three layouts,
 * then makes this class the EditText's text watcher and editor-action listener. A text change can
 * start a network lookup whose results go to speedSearch, while the keyboard's search or Enter key
 * goes to search. setOnClickListener instead turns the bar into a non-editable button by showing a
 * cover view that takes the clicks.
 */
package com.welmeto.xsq.widget.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.event.OnEventDecorateClickListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * SearchBar
 */

public class SearchBar extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener {

    private FrameLayout rightView;

    private EditText    searchEdit;
    private View        searchCancelImg;
    private ImageView searchIcon;
    /**
     * When false, text changes still swap the icons, but no suggestion request is sent.
     */
    private boolean isSpeedSearch = true;
    /**
     * One-shot switch: setKeyword can clear it to silence the next text change, and
     * afterTextChanged sets it back to true.
     */
    private boolean isSmartAlert = true;

    private int minAlpha=10;
    private int maxAlpha=246;

    private OnSearchListener onSearchListener;

    private int style=0;

    private View cover;

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ended = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
            // The first SearchBar attribute is read as a string and parsed as an int. A missing or
            // empty value leaves style at 0, while a non-numeric one makes Integer.parseInt throw.
            String index = ended.getString(0);
            if(!TextUtils.isEmpty(index)){
                style =Integer.parseInt(index);
            }
            ended.recycle();
        }
        initView();
        initListener();
    }

    public SearchBar(Context context) {
        this(context, null);
    }

    public void setTextColor(int Color) {

    }

    public void setSearchIcon(@DrawableRes int res) {
    }

    public void setSearchBackground(@DrawableRes int resId) {
    }

    public void setSpeedSearch(boolean speedSearch) {
        isSpeedSearch = speedSearch;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
    }

    public void editRequestFocus(){
        searchEdit.requestFocus();
    }

    private void initView() {
        int res = R.layout.layout_search_bar;
        // Any style other than 1 or 2 keeps the default layout.
        switch (style){
            case 1:
                res = R.layout.layout_search_bar3;
                break;
            case 2:
                res = R.layout.layout_search_bar2;
                break;
        }
        View view = inflate(getContext(), res, this);
        searchIcon = (ImageView) view.findViewById(R.id.searchIcon);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        searchCancelImg = view.findViewById(R.id.searchCancelImg);
        rightView = (FrameLayout) view.findViewById(R.id.rightView);
        cover = findViewById(R.id.cover);
    }


    private void initListener() {
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchCancelImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Clearing the text runs afterTextChanged with an empty string, which swaps the
                // cancel button back for the search icon.
                searchEdit.setText(null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void addRightView(View v) {
        if (v != null) {
            rightView.removeAllViews();
            rightView.addView(v);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        if (onSearchListener != null && isSmartAlert) {
            onSearchListener.afterTextChanged(content);
        }
        if (!TextUtils.isEmpty(content)) {
            ViewUtils.changeVisibility(searchCancelImg, VISIBLE);
            ViewUtils.changeVisibility(searchIcon, GONE);
            if (isSmartAlert) {
                search(content);
            }
        } else {
            ViewUtils.changeVisibility(searchCancelImg, GONE);
            ViewUtils.changeVisibility(searchIcon, VISIBLE);
        }
        // Resetting here means only the single change caused by setKeyword(keyword, false) is
        // silenced.
        isSmartAlert = true;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean ret = false;
        // Accepts either the IME search action or a hardware Enter key. The keyboard is hidden and
        // the query sent only if a listener is set, but the event is consumed either way.
        if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent
                .KEYCODE_ENTER)) {
            if (onSearchListener != null) {
                XsqUtils.hideSoftInputFromWindow(textView.getContext());
                onSearchListener.search(searchEdit.getText().toString());
            }
            ret = true;
        }
        return ret;
    }

    public void setEditEnable(boolean enable){
        searchEdit.setEnabled(enable);
        searchEdit.setClickable(enable);
        ViewUtils.changeVisibility(cover,enable?GONE:VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is not attached to the bar itself. Editing is turned off, the cover is made
        // visible, and the listener is attached to the cover inside an
        // OnEventDecorateClickListener.
        setEditEnable(false);
        cover.setOnClickListener(new OnEventDecorateClickListener("v21sy_ssk", l));
    }

    public void setHintText(String hint) {
        searchEdit.setHint(hint);
    }

    public void setKeyword(String keyword) {
        setKeyword(keyword, true);
    }

    /**
     * The flag must be set before setText, because setText runs afterTextChanged at once. Passing
     * false fills the field without notifying the listener or fetching suggestions; the cursor
     * then moves to the end of the text.
     */
    public void setKeyword(String keyword, boolean isSmartAlert) {
        this.isSmartAlert = isSmartAlert;
        searchEdit.setText(keyword);
        searchEdit.setSelection(searchEdit.getText().length());
    }

    public String getKeyword() {
        return searchEdit.getText().toString();
    }

    private void search(final String keyword) {
        if (isSpeedSearch) {
            if (onSearchListener != null) {
                // An empty list goes out first, so the listener can clear old suggestions before
                // the network result arrives.
                onSearchListener.speedSearch(keyword, new ArrayList<ActModel>());
            }
            Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi().getSearchKey
                    (keyword, "10");
            Request.getInstance().request(11, call, new LoadingCallback<BaseModel<List<ActModel>>>(getContext(), false) {
                @Override
                public void onSuccess(BaseModel<List<ActModel>> response) {
                    if (onSearchListener != null) {
                        onSearchListener.speedSearch(keyword, response.getData());
                    }
                }

                @Override
                public void onFailed(FlowException t) {
                    // Failures are only logged; the listener is left with the empty list from the
                    // first call.
                    IyouLog.e("ApiEnum.POST_ACT_LIST", t.getRawMessage());
                }
            });
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setSearchbarAlpha(int scrollY){
        // Fades the bar over the first 500 pixels of scroll. scrollY 250 gives 0.5, so the bar's
        // alpha is 0.5 and the grey hint's alpha is 50 of 255. From 500 on, the bar is fully
        // transparent and the hint's alpha stays at 100.
        float currentPercent = (float)scrollY / 500;
        currentPercent = currentPercent > 1 ? 1 : currentPercent;
        ViewHelper.setAlpha(this, 1 - currentPercent);
        searchEdit.setHintTextColor(Color.argb((int) (currentPercent * 100), 128, 128, 128));
    }

    /**
     * afterTextChanged receives every edit that is not silenced, speedSearch receives suggestion
     * lists (empty first, then the server's), and search receives the submitted query.
     */
    public interface OnSearchListener {

        void afterTextChanged(String keyword);

        void speedSearch(String keyword, List<ActModel> actModels);

        void search(String keyword);
    }

}
