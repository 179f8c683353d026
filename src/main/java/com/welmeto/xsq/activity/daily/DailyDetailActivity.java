/*
 * Shows one daily item's content page in a WebView. startActivity puts the id under DAILY_ID.
 * onCreate requests the details, and on success the content URL is loaded. If the reply carries
 * share data, a share button is added to the action bar, and it builds a Share.ShareDomain from
 * that data when tapped. detailCall is held so that onDestroy can cancel the request.
 */
package com.welmeto.xsq.activity.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.daily.DailyDetailModel;
import com.welmeto.xsq.utils.Share;

import retrofit2.Call;

/**
 * 每日详情：按 dailyId 取内容地址在网页里显示，有分享信息时右上角可分享。
 */
public class DailyDetailActivity extends ActionBarActivity {

    public static final String DAILY_ID = "dailyId";

    private WebView webView;
    private Call detailCall;

    public static void startActivity(Context context, String dailyId) {
        Intent intent = new Intent(context, DailyDetailActivity.class);
        intent.putExtra(DAILY_ID, dailyId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as an application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);
        mActionBar.setActionBarTitle("每日");
        mActionBar.addBackActionButton();
        webView = (WebView) findViewById(R.id.add_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // A missing extra sends a null id to the request.
        getDailyDetails(getIntent().getStringExtra(DAILY_ID));
    }

    private void getDailyDetails(String dailyId) {
        detailCall = Request.getInstance().getApi().getDailyDetails(dailyId);
        Request.getInstance().request(120, detailCall, new LoadingCallback<BaseModel<DailyDetailModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<DailyDetailModel> response) {
                final DailyDetailModel data = response.getData();
                if (data == null) {
                    // Without data the page stays blank and no share button is added.
                    return;
                }
                webView.loadUrl(data.getDailyContentUrl());
                // The model class is fully qualified because the imported share utility has the
                // same simple name.
                final com.welmeto.xsq.model.Share share = data.getShare();
                if (share != null) {
                    // Any existing right button is removed first, so a repeated success does not
                    // stack a second share button.
                    mActionBar.removeRightActionButton();
                    mActionBar.addRightActionButtonDrawable(R.drawable.ico_share, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share fields are copied when the button is tapped, from the
                            // share object captured from this reply.
                            Share.ShareDomain shareDomain = new Share.ShareDomain();
                            shareDomain.title = share.getTitle();
                            shareDomain.content = share.getContent();
                            shareDomain.imgUrl = share.getImgUrl();
                            shareDomain.webUrl = share.getUrl();
                            Share.share4View(DailyDetailActivity.this, shareDomain);
                        }
                    });
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // A failure is only logged; the page stays blank and has no share button.
                IyouLog.e("ApiEnum.GET_DAILY_DETAILS", t.getRawMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        Request.getInstance().requestCancel(detailCall);
        super.onDestroy();
    }
}
