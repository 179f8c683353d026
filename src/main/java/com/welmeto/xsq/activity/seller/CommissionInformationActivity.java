/*
 * Shows the commission terms as an HTML page in a WebView. Any copy stored under the
 * CommissionInformation key is shown at once. getXishiquDesc is then requested with type 3, and
 * the response is handled by CommissionInformationCallback, which receives this activity.
 */
package com.welmeto.xsq.activity.seller;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.utils.SharedValueUtils;

/**
 * 佣金说明：服务器的说明（getXishiquDesc，类型 3）以网页显示；先显示上次存下的内容。
 */
public class CommissionInformationActivity extends ActionBarActivity {

    /** 佣金说明的说明类型 */
    static final String DESC_TYPE = "3";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_information);
        // The title may also come from stored values and falls back to the fixed text.
        mActionBar.setActionBarTitle(SharedValueUtils.getString("CommissionInformationTitle", "佣金说明"));
        mActionBar.addBackActionButton();
        webView = (WebView) findViewById(R.id.webView);
        String cached = SharedValueUtils.getString("CommissionInformation", "");
        if (!TextUtils.isEmpty(cached)) {
            // Only non-empty stored content is loaded, so a first visit shows a blank page until
            // the request's callback acts.
            webView.loadDataWithBaseURL(null, formatHtml(cached), "text/html", "utf-8", null);
        }
        Request.getInstance().request(87, Request.getInstance().getApi().getXishiquDesc(DESC_TYPE),
                new CommissionInformationCallback(this, this, true));
    }

    /** 包成适配手机宽度的网页 */
    String formatHtml(String content) {
        // The viewport meta tag lays the page out at screen width, and the img rule keeps wide
        // images inside it. The content is inserted as given, without escaping.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{font-size:15px;color:#333333;padding:8px;}img{max-width:100%;}</style></head><body>"
                + content + "</body></html>";
    }
}
