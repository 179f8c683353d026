package com.welmeto.xsq.activity;

import android.content.Context;
import android.text.TextUtils;

import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.XishiquDesc;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.SharedValueUtils;

/**
 * Description:平台介绍
 */
class AboutActivity$1 extends LoadingCallback<BaseModel<XishiquDesc>> {
    final AboutActivity activity;

    AboutActivity$1(AboutActivity aboutActivity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = aboutActivity;
    }

    @Override
    public void onSuccess(BaseModel<XishiquDesc> stringBaseModel) {
        XishiquDesc bean = stringBaseModel.getData();
        if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
            // Content and title are cached under keys ending in mEventId, so each event keeps its
            // own copy; nothing is cached or shown when data is null or content is empty.
            SharedValueUtils.saveString("about" + AboutActivity.mEventId, bean.getContent());
            SharedValueUtils.saveString("aboutTitle" + AboutActivity.mEventId, bean.getTitle());
            this.activity.mActionBar.setActionBarTitle(bean.getTitle());
            this.activity.webView.loadDataWithBaseURL(null, this.activity.formatHtml(bean.getContent()), "text/html", "utf-8", null);
        }

    }

    @Override
    public void onFailed(FlowException t) {
        // Failures are only logged; the title and page keep whatever they showed before.
        IyouLog.e("ApiEnum.XISHIQU_DESC", t.getRawMessage());
    }
}
