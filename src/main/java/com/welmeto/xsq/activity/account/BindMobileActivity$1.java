package com.welmeto.xsq.activity.account;

import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.widget.edit.EditSMSLayout;

/**
 * Description:绑定手机-1
 */
class BindMobileActivity$1 implements EditSMSLayout.OnProvideParameterListener {
    final BindMobileActivity activity;

    BindMobileActivity$1(BindMobileActivity bindMobileActivity) {
        this.activity = bindMobileActivity;
    }

    /**
     * Gives the SMS widget the number typed on this screen and the FRM_2 source code.
     */
    public String getMobile() {
        return this.activity.mobile.getText();
    }

    public String getFrm() {
        return EnumSMSFrm.FRM_2.getFrm();
    }
}
