/*
 * Handles the reply to the commission description request. When the reply carries a description
 * with non-empty content, the content and title are saved to shared values and the title is set on
 * the activity's action bar. The content is passed through the activity's formatHtml and loaded
 * into its web view. A missing or empty description changes nothing, and a failure is only logged.
 */
package com.welmeto.xsq.activity.seller;

import android.content.Context;
import android.text.TextUtils;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.XishiquDesc;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.SharedValueUtils;

class CommissionInformationCallback extends LoadingCallback<BaseModel<XishiquDesc>> {

    final CommissionInformationActivity activity;

    CommissionInformationCallback(CommissionInformationActivity activity,
                                  Context context, boolean needCancel) {
        super(context, needCancel);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseModel<XishiquDesc> response) {
        XishiquDesc xishiquDesc = response.getData();
        // Only the content is checked, so a null title is still saved and shown whenever content
        // exists.
        if (xishiquDesc != null &&
                !TextUtils.isEmpty(xishiquDesc.getContent())) {
            SharedValueUtils.saveString(
                    "CommissionInformation", xishiquDesc.getContent());
            SharedValueUtils.saveString(
                    "CommissionInformationTitle",
                    xishiquDesc.getTitle());
            activity.mActionBar.setActionBarTitle(xishiquDesc.getTitle());
            activity.webView.loadDataWithBaseURL(null, activity.formatHtml(xishiquDesc.getContent()),
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public void onFailed(FlowException t) {
        IyouLog.e("ApiEnum.XISHIQU_DESC", t.getRawMessage());
    }
}
