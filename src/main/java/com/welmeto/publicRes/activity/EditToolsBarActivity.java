/*
 * Abstract editor screen with a tool bar (photo, camera, emoji, preview) and an emotion panel that
 * takes the soft keyboard's place. The final onCreate sets the subclass layout, lets the subclass
 * build its views, then wires the tool bar, the edit text and keyboard detection, and restores the
 * stored keyboard height. The subclass supplies the EditText, the maximum length, the preview
 * action and the length callback. The panel is a ViewPager whose EmotionsFragment reads from and
 * writes to that same EditText. Hiding is often posted with a 100 ms delay through one shared
 * Runnable, so showEmotionPanel can cancel it.
 */
package com.welmeto.publicRes.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.utils.CommSharedValueUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.utils.keyboard.InputMethodUtils;
import com.welmeto.framework.utils.keyboard.OnKeyboardEventListener;
import com.welmeto.framework.utils.keyboard.Utils;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.activity.bbs.EmotionsFragment;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.img.upload.ImageUpLoadView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit2.Call;

@NBSInstrumented
public abstract class EditToolsBarActivity extends BaseActivity implements View.OnClickListener,OnKeyboardEventListener {

    /**
     * A result with this code and RESULT_OK ends this screen with RESULT_OK too.
     */
    public static final int REQUEST_CODE = 0x65;

    protected abstract int getContentViewLayoutId();

    protected abstract void onCreateView(Bundle savedInstanceState);

    protected abstract int getContentMaxLength();

    protected abstract EditText getContentEditText();

    protected abstract void onContentLengthChanged(int lastCount, int total);

    protected abstract void onPreview();

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    private ViewPager bottomContains;
    private ImageView v_emoji;
    private View v_photo;
    private View v_camera;
    private TextView v_preview;
    private EditText mEditText;
    /**
     * True while the emotion panel is the active input; the emoji button uses it to choose between
     * hide and show.
     */
    private boolean keyBoard = false;


    private boolean isShowSoftKeyboard;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    private ImageUpLoadView mImageUpLoadView;
    /**
     * A single instance, so removeCallbacks in showEmotionPanel can cancel any hide still pending.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
        // Runs before initToolsBar and initEditText, so the subclass's views exist when
        // getContentEditText and findViewById are called.
        onCreateView(savedInstanceState);
        Utils.init(this);
        initToolsBar();
        initEditText();
        InputMethodUtils.detectKeyboard(this,this);
        //从本地读取键盘的高度
        int kh = (Integer) CommSharedValueUtils.getData(this, "kh", 0);
        if (kh > 0) {
            //有效值
            updateEmotionPanelHeight(kh);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including those for image picking.
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                case EditToolsBarActivity.REQUEST_CODE://当前界面接受
                    setResult(RESULT_OK);
                    finish();
                    break;
                // Any other request code goes to the image upload view, if one was set.
                default://图片操作
                    if(mImageUpLoadView!=null)
                        mImageUpLoadView.onActivityResult(requestCode,resultCode,data);
                    break;
            }
        }
    }

    private void initEditText() {
        mEditText = getContentEditText();
        mEditText.setOnClickListener(this);

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    // Losing focus hides the panel after 100 ms. If the panel is shown again in
                    // that window, the hide is cancelled.
                    bottomContains.postDelayed(mHideEmotionPanelTask, 100);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the full setText from the emotion fragment,
                // and passes the current length and the maximum.
                onContentLengthChanged(s.length(), getContentMaxLength());
            }
        });
    }

    private void initToolsBar() {
        bottomContains = (ViewPager) findViewById(R.id.bottomContains);
        // Each page the adapter builds is an EmotionsFragment bound to mEditText. bottomContains
        // is used without a null check, so the layout must contain it.
        bottomContains.setAdapter(new MFragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public CharSequence initPageTitle(int position) {
                return null;
            }

            @Override
            public Fragment initFragment(int position) {
                return getEmotionsFragment();
            }
        });

        v_photo = findViewById(R.id.photo);
        // The photo, camera, emoji and preview buttons are optional; the null checks let a
        // subclass layout leave any of them out.
        if (v_photo != null) {
            v_photo.setOnClickListener(this);
        }
        v_camera = findViewById(R.id.camera);
        if (v_camera != null) {
            v_camera.setOnClickListener(this);
        }
        v_emoji = (ImageView) findViewById(R.id.emoji);
        if (v_emoji != null) {
            v_emoji.setOnClickListener(this);
        }
        v_preview = (TextView) findViewById(R.id.preview);
        if (v_preview != null) {
            v_preview.setOnClickListener(this);
        }
    }

    public void setImageUpLoadView(ImageUpLoadView imageUpLoadView) {
        mImageUpLoadView = imageUpLoadView;
        // Caps picked images at 9. Image results reach this view through onActivityResult.
        mImageUpLoadView.setPicMaxCount(9);
    }

    @Override
    public void onSoftKeyboardClosed() {
    }

    @Override
    public void onSoftKeyboardOpened() {
        // When the keyboard opens, the emoji button returns to its normal icon.
        if(v_emoji!=null)v_emoji.setImageResource(R.drawable.icon_smile_normal);
    }

    @Override
    public void updateEmotionPanelHeight(int keyboardHeight) {
        // Stored on every call so the next onCreate can size the panel. The call from onCreate
        // writes the same value back.
        CommSharedValueUtils.saveData(this, "kh", keyboardHeight);
        if (bottomContains != null) {
            // The cast requires bottomContains to sit in a FrameLayout. The panel then matches the
            // keyboard height.
            FrameLayout.LayoutParams block = (FrameLayout.LayoutParams) bottomContains.getLayoutParams();
            block.height = keyboardHeight;
            bottomContains.setLayoutParams(block);
        }
    }

    @Override
    public boolean isEmotionPanelShowing() {
        return bottomContains.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideEmotionPanel() {
        // Does nothing if the panel is already gone. Otherwise it clears keyBoard, resets the
        // icon, and restores resize mode so the keyboard resizes the window again.
        if (bottomContains.getVisibility() != View.GONE) {
            keyBoard = false;
            bottomContains.setVisibility(View.GONE);
            if(v_emoji!=null)v_emoji.setImageResource(R.drawable.icon_smile_normal);
            InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void showEmotionPanel() {
        keyBoard = true; //现在是表情键盘
        ViewUtils.changeVisibility(bottomContains,View.VISIBLE);
        if(v_emoji!=null)v_emoji.setImageResource(R.drawable.icon_smile_select);
        // Cancels a delayed hide still pending, which would otherwise close the panel just opened.
        bottomContains.removeCallbacks(mHideEmotionPanelTask);
        bottomContains.setCurrentItem(0);
        // Switches to ADJUST_NOTHING before the keyboard is hidden, so the window is not resized
        // while the panel takes the keyboard's height.
        InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        bottomContains.setVisibility(View.VISIBLE);
        InputMethodUtils.hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket every click, whichever branch runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v == v_photo) {
            hideEmotionPanel();
            if(mImageUpLoadView!=null)mImageUpLoadView.openPhoto();
        } else if (v == v_camera) {
            hideEmotionPanel();
            if(mImageUpLoadView!=null)mImageUpLoadView.openCamera();
        } else if (v == v_emoji) {
            // The emoji button toggles. If the panel is active it hides after 100 ms; otherwise it
            // shows only while the edit text has focus.
            if (keyBoard) {
                bottomContains.postDelayed(mHideEmotionPanelTask, 100);
            } else {
                if (mEditText.hasFocus()) {
                    showEmotionPanel();
                }
            }
        } else if (v == v_preview) {
            hideEmotionPanel();
            onPreview();
        } else if (v == mEditText) {
            // Tapping the edit text brings the keyboard back, so the panel is hidden after a short
            // delay.
            bottomContains.postDelayed(mHideEmotionPanelTask, 100);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public Fragment getEmotionsFragment() {
        EmotionsFragment emotionsFragment = EmotionsFragment.getInstance();
        emotionsFragment.setOnEditEmotionsListener(new EmotionsFragment.OnEditChangeListener() {

            @Override
            public String getEditContent() {
                // The fragment reads the current text, the maximum length and the cursor from the
                // subclass's EditText.
                return mEditText.getText().toString();
            }

            @Override
            public int getEditMaxLength() {
                return getContentMaxLength();
            }

            @Override
            public int getEditSelectionStart() {
                return mEditText.getSelectionStart();
            }

            @Override
            public void callbackEmotionsText(SpannableString emotionsTxt, int position) {
                // Replaces the whole text, which fires afterTextChanged and so
                // onContentLengthChanged, then puts the caret at the returned position.
                mEditText.setText(emotionsTxt);
                mEditText.setSelection(position);
            }
        });
        return emotionsFragment;
    }

    protected void postPlan(ParamMap paramMap){
        Call<BaseModel> call = Request.getInstance().getCommApi().postPlan(paramMap);
        // On success the screen finishes with RESULT_OK. On failure it shows the exception message
        // as a toast and stays open.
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
