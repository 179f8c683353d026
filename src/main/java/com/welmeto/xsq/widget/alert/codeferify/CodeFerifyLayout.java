/*
 * Compound view pairing an SMS-send field with a code field, inflated from view_code_ferify into
 * itself. The EditSMSLayout pulls its flow code and mobile through a provider callback, which
 * reads the fixed smsFrm and the current field text on demand.
 */
package com.welmeto.xsq.widget.alert.codeferify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.widget.edit.EditSMSLayout;
import com.welmeto.xsq.widget.edit.EditView;

public class CodeFerifyLayout extends LinearLayout {

    private EditSMSLayout sms;
    private EditView code;
    private final EnumSMSFrm smsFrm;

    public CodeFerifyLayout(Context context, EnumSMSFrm smsFrm) {
        super(context);
        this.smsFrm = smsFrm;
        initWidget(null);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        initView();
        initListener();
    }

    private void initAttribute(AttributeSet attrs) {
    }


    private void initView() {
        View v = inflate(getContext(), R.layout.view_code_ferify, this);
        sms = (EditSMSLayout) v.findViewById(R.id.mobile);
        code = (EditView) v.findViewById(R.id.code);
    }

    private void initListener() {
        // Both values are read when the provider asks rather than at setup, so a mobile set later
        // by setMobile is the one used.
        sms.setOnProvideParameterListener(new EditSMSLayout.OnProvideParameterListener() {
            @Override
            public String getFrm() {
                return smsFrm.getFrm();
            }

            @Override
            public String getMobile() {
                return sms.getText();
            }
        });
    }

    /**
     * Also disables the field so the supplied number cannot be edited.
     */
    public void setMobile(String mobile) {
        sms.setText(mobile);
        sms.setFocusable(false);
        sms.setEnabled(false);
    }

    public String getMobile() {
        return sms.getText();
    }

    public String getSmsCode() {
        return code.getText().toString();
    }
}
