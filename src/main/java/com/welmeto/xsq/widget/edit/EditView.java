/*
 * Base of the input rows. Each subclass names a layout and the ids of its EditText, clear button
 * and bottom line, and this class finds those views and wires the clear button. The clear button
 * shows only while the field has focus and holds text. The setters on the EditViewInterface each
 * forward to the EditText when one was found and do nothing otherwise.
 */
package com.welmeto.xsq.widget.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welmeto.xsq.widget.edit.editinterface.EditViewInterface;

/**
 * Base of the input rows: an EditText with a clear button and a bottom line. The layout from
 * getLayoutId() is inflated, then initView, initAttrs and initExtend run in that order.
 */
public abstract class EditView extends RelativeLayout implements EditViewInterface {
    private EditText editText;
    private View del;
    private View baseLine;
    /**
     * When true, setText moves the cursor to the end of the new text.
     */
    private boolean cursorEnd;

    public EditView(Context context) {
        super(context);
        init(null);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Runs from the constructor, before any subclass field initializers. getLayoutId, initView,
     * initAttrs and initExtend must therefore not rely on subclass instance fields. The view is
     * inflated with attachToRoot false and added only after the three steps, with the layout
     * params it got from this parent.
     */
    private void init(AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        initView(v);
        initAttrs(attrs);
        initExtend();
        addView(v);
    }

    protected abstract int getLayoutId();

    protected void initView(View view) {
        // Ids come from the provide*Id methods; a view the id does not match is null, and the null
        // checks in this class cover that case.
        editText = (EditText) view.findViewById(provideEditTextId());
        del = view.findViewById(provideDelId());
        baseLine = view.findViewById(provideLineId());
        if (del != null) {
            del.setVisibility(View.GONE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text to null empties the field, and the watcher below then hides
                    // the button again.
                    editText.setText(null);
                }
            });
        }
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every text change, including setText and the clear button.
                    refreshDel();
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    refreshDel();
                }
            });
        }
    }

    protected void initAttrs(AttributeSet attrs) {
    }

    protected void initExtend() {
    }

    /**
     * The clear button shows only while the field has focus and holds text.
     */
    private void refreshDel() {
        if (del != null && editText != null) {
            del.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTextSize(float size) {
        // The size is read as sp.
        if (editText != null)
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextColor(int color) {
        if (editText != null)
            editText.setTextColor(color);
    }

    @Override
    public void setHintTextColor(int color) {
        if (editText != null)
            editText.setHintTextColor(color);
    }

    @Override
    public void setHint(String text) {
        if (editText != null)
            editText.setHint(text);
    }

    @Override
    public void setHint(int resId) {
        if (editText != null)
            editText.setHint(resId);
    }

    @Override
    public void setText(CharSequence text) {
        if (editText != null) {
            editText.setText(text);
            // For example, with cursorEnd on, setText("abc") leaves the cursor after the "c".
            if (cursorEnd)
                editText.setSelection(editText.length());
        }
    }

    @Override
    public void setText(int resId) {
        // Passes through setText(CharSequence), so cursorEnd applies here too.
        setText(getResources().getText(resId));
    }

    @Override
    public String getText() {
        return editText == null ? "" : editText.getText().toString();
    }

    @Override
    public void setMaxLength(int maxLength) {
        // Replaces every filter on the EditText with this single length filter.
        if (editText != null)
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setInputStyle(int imeOptions) {
        if (editText != null)
            editText.setImeOptions(imeOptions);
    }

    /**
     * True hides the characters, false shows them.
     */
    @Override
    public void setPassWord(boolean isPassword) {
        if (editText != null) {
            editText.setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
            // Keeps the cursor at the end of the text after the switch.
            editText.setSelection(editText.length());
        }
    }

    @Override
    public void setInputType(int inputType) {
        if (editText != null)
            editText.setInputType(inputType);
    }

    @Override
    public void setSingleLine(boolean single) {
        if (editText != null)
            editText.setSingleLine(single);
    }

    @Override
    public int provideLineId() {
        // Default is 0; a subclass that has a bottom line returns its id so that lineVisibility
        // and lineMarginRight can find it.
        return 0;
    }

    @Override
    public void lineVisibility(int visibility) {
        if (baseLine != null)
            baseLine.setVisibility(visibility);
    }

    /**
     * True copies the left margin to the right, false sets the right margin to 0.
     */
    @Override
    public void lineMarginRight(boolean isAdaptRiteBtn) {
        if (baseLine != null && baseLine.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) baseLine.getLayoutParams();
            // For example, a left margin of 16 px becomes a right margin of 16 px when true.
            lp.rightMargin = isAdaptRiteBtn ? lp.leftMargin : 0;
            baseLine.setLayoutParams(lp);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (editText != null)
            editText.addTextChangedListener(watcher);
    }

    @Override
    public void setCursorEnd(boolean un) {
        cursorEnd = un;
        // Turning the option on also moves the cursor at once; turning it off leaves the cursor
        // where it is.
        if (un && editText != null)
            editText.setSelection(editText.length());
    }

    @Override
    public boolean isCursorEnd() {
        return cursorEnd;
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    /**
     * Only the given characters can be typed; the input type (keyboard) is kept.
     */
    @Override
    public void setDigits(String data) {
        if (editText != null && !TextUtils.isEmpty(data)) {
            int type = editText.getInputType();
            // setKeyListener also changes the input type to the digits type, so the earlier type
            // is saved first and put back with setRawInputType. That restores the keyboard without
            // replacing the listener. A null or empty string changes nothing.
            editText.setKeyListener(DigitsKeyListener.getInstance(data));
            editText.setRawInputType(type);
        }
    }
}
