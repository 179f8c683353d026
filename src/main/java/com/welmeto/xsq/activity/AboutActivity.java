package com.welmeto.xsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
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
        String content = SharedValueUtils.getString("about" + mEventId, null);
        if (!TextUtils.isEmpty(content)) {
            mActionBar.setActionBarTitle(SharedValueUtils.getString("aboutTitle" + mEventId, ""));
            webView.loadDataWithBaseURL(null, formatHtml(content), "text/html", "utf-8", null);
        }
        Request.getInstance().request(87, Request.getInstance().getApi().getXishiquDesc(mEventId),
                new AboutActivity$1(this, this, TextUtils.isEmpty(content)));
    }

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
}
