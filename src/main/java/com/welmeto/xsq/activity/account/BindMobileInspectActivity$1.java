package com.welmeto.xsq.activity.account;

import com.welmeto.xsq.model.enums.EnumSMSFrm;
import com.welmeto.xsq.widget.edit.EditSMSLayout;

/**
 * Description: 验证原手机号-1
 */
class BindMobileInspectActivity$1 implements EditSMSLayout.OnProvideParameterListener {
    final BindMobileInspectActivity activity;

    BindMobileInspectActivity$1(BindMobileInspectActivity bindMobileInspectActivity) {
        this.activity = bindMobileInspectActivity;
    }

    /**
     * Uses the already bound number rather than typed input, since this step checks the original
     * phone; sends FRM_0.
     */
    public String getMobile() {
        return this.activity.bindMobile;
    }

    public String getFrm() {
        return EnumSMSFrm.FRM_0.getFrm();
    }
}
