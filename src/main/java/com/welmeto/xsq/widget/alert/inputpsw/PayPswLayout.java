/*
 * Six-slot numeric payment-password entry: an EditText from the layout takes the digits and six
 * TextViews show one dot per entered character. The view registers itself as the EditText's
 * TextWatcher, so afterTextChanged keeps the psw field and the dots in step with the text. The key
 * listener limits input to the digits 0-9, and long presses are consumed.
 */
package com.welmeto.xsq.widget.alert.inputpsw;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class PayPswLayout extends LinearLayout implements TextWatcher {

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    /**
     * Null until the first text change; holds at most six characters.
     */
    private String psw;
    private EditText edit;

    public PayPswLayout(Context context) {
        super(context);
        initView();
    }

    public PayPswLayout(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayPswLayout(Context context,
                        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Returns the last text of six characters or fewer, which may be shorter than six or null, so
     * callers must check its length.
     */
    public String getPwd() {
        return psw;
    }

    public EditText getEdit() {
        return edit;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        // Text of seven or more characters leaves psw and the dots unchanged: typing "1234567"
        // keeps psw at "123456" with six dots, since no case below matches length 7.
        if (s.length() < 7) {
            psw = s.toString();
        }
        // Slot n shows a dot exactly when the text has at least n characters; clearing to zero
        // blanks all six.
        switch (s.length()) {
            case 0:
                tv1.setText(null);
                tv2.setText(null);
                tv3.setText(null);
                tv4.setText(null);
                tv5.setText(null);
                tv6.setText(null);
                break;
            case 1:
                tv1.setText("●");
                tv2.setText(null);
                tv3.setText(null);
                tv4.setText(null);
                tv5.setText(null);
                tv6.setText(null);
                break;
            case 2:
                tv1.setText("●");
                tv2.setText("●");
                tv3.setText(null);
                tv4.setText(null);
                tv5.setText(null);
                tv6.setText(null);
                break;
            case 3:
                tv1.setText("●");
                tv2.setText("●");
                tv3.setText("●");
                tv4.setText(null);
                tv5.setText(null);
                tv6.setText(null);
                break;
            case 4:
                tv1.setText("●");
                tv2.setText("●");
                tv3.setText("●");
                tv4.setText("●");
                tv5.setText(null);
                tv6.setText(null);
                break;
            case 5:
                tv1.setText("●");
                tv2.setText("●");
                tv3.setText("●");
                tv4.setText("●");
                tv5.setText("●");
                tv6.setText(null);
                break;
            case 6:
                tv1.setText("●");
                tv2.setText("●");
                tv3.setText("●");
                tv4.setText("●");
                tv5.setText("●");
                tv6.setText("●");
                break;
        }
    }

    /**
     * All three constructors end here, so the child views and the watcher exist before any getter
     * or callback runs.
     */
    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.layout_pry_psw, this);
        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        tv3 = (TextView) v.findViewById(R.id.tv3);
        tv4 = (TextView) v.findViewById(R.id.tv4);
        tv5 = (TextView) v.findViewById(R.id.tv5);
        tv6 = (TextView) v.findViewById(R.id.tv6);
        edit = (EditText) v.findViewById(android.R.id.edit);
        // The phone input type brings up a numeric keypad, and the digits key listener then
        // rejects anything outside 0-9.
        edit.setInputType(InputType.TYPE_CLASS_PHONE);
        edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;// 禁用粘贴功能
            }
        });
        // Registered last, after the slot views are found, because afterTextChanged writes to all
        // six of them.
        edit.addTextChangedListener(this);
    }

}
