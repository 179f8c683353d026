/*
 * Shows an HTML description for the event id passed in the intent. onCreate first displays the
 * copy cached in SharedValueUtils, if there is one, and then requests fresh content. DescCallback
 * caches the new content and title and redraws the page. mEventId is static so the callback can
 * build the same cache keys; it holds the id of the most recently created AboutActivity.
 */
package com.welmeto.xsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.XishiquDesc;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.SharedValueUtils;

/**
 * 平台介绍：按 mEventId 取说明（getXishiquDesc），先显示上次存下的内容。
 */
public class AboutActivity extends ActionBarActivity {

    public static final String EVENT_ID = "eventId";

    static String mEventId;
    WebView webView;

    public static void startActivity(Context context, String eventId) {
        context.startActivity(new Intent(context, AboutActivity.class).putExtra(EVENT_ID, eventId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mActionBar.addBackActionButton();
        mEventId = getIntent().getStringExtra(EVENT_ID);
        webView = (WebView) findViewById(R.id.aa_web);
        // Each key is a prefix plus the id: id 12 gives about12 and aboutTitle12. A missing extra
        // becomes the text null in the key.
        String content = SharedValueUtils.getString("about" + mEventId, null);
        if (!TextUtils.isEmpty(content)) {
            mActionBar.setActionBarTitle(SharedValueUtils.getString("aboutTitle" + mEventId, ""));
            // The base URL is null, so relative links and images in the content have no base to
            // resolve against.
            webView.loadDataWithBaseURL(null, formatHtml(content), "text/html", "utf-8", null);
        }
        // The loading indicator is requested only when nothing cached is on screen, so a cached
        // page is refreshed without it.
        Request.getInstance().request(87, Request.getInstance().getApi().getXishiquDesc(mEventId),
                new DescCallback(this, this, TextUtils.isEmpty(content)));
    }

    /**
     * Wraps the content in a page with a device-width viewport, zoom disabled, 14px grey text and
     * images scaled to full width; null content gives an empty body.
     */
    String formatHtml(String content) {
        StringBuffer data = new StringBuffer();
        data.append("<html>");
        data.append("<head>");
        data.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'>");
        data.append("<style type='text/css'>");
        data.append("*{max-width: 100%;font-size:14px;color:#757575;line-height:1.4em;}");
        data.append("img{width:100%;height:auto;}");
        data.append("</style>");
        data.append("</head>");
        data.append("<body style='padding:10px;margin:0px;'>");
        if (content != null) data.append(content);
        data.append("</body></html>");
        return data.toString();
    }

    /**
     * Description:平台介绍
     */
    static class DescCallback extends LoadingCallback<BaseModel<XishiquDesc>> {
        final AboutActivity activity;

        /**
         * The activity serves both as the owner whose views are updated and as the Context for the
         * loading display.
         */
        DescCallback(AboutActivity aboutActivity, Context context, boolean showLoading) {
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
                // The new title and page replace whatever was shown, including a cached copy.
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
}
