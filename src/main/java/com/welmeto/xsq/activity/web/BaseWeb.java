/*
 * Hosts an XsqWebView in an abstract activity, configured from a WebParameter serialized into the
 * launching intent. onCreate reads that parameter, styles the action bar, inflates the subclass
 * layout, finds the web view and progress bar by id, runs the subclass hook, then has initWeb
 * attach listeners before loading the URL according to loadType. Page callbacks arrive through
 * IH5Lintenter and the runJavaScript methods, which share the shareInfo array and the
 * isSupportBack flag. Once the page reports it handles back itself, both back buttons call the
 * page's goBack() script. ApiToken's login state decides whether to open login or pass the token
 * into the page.
 */
package com.welmeto.xsq.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.OkHttpUtil;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.Share;
import com.welmeto.xsq.widget.webview.XsqWebView;
import com.welmeto.xsq.widget.webview.listener.IH5Lintenter;
import com.welmeto.xsq.widget.webview.listener.OnWebLoadListener;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import okhttp3.Response;

public abstract class BaseWeb extends ActionBarActivity {
    /**
     * Extras key for the serialized WebParameter; startActivity writes it and onCreate reads the
     * same key.
     */
    public static String WEB_PARAMETER_INTENT_KEY = "webParameter";

    /**
     * 打开网页页面 screen。调用方常传 View 的 Context，不是 Activity 时加 NEW_TASK。
     */
    static void startActivity(Context context, Class<? extends BaseWeb> screen, WebParameter webParameter) {
        // putSerializable means WebParameter travels as a Serializable copy in the bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable(WEB_PARAMETER_INTENT_KEY, webParameter);
        Intent intent = new Intent(context, screen);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Starts false and is set true only by onHadGoBack, with no reset, so after the page claims
     * back handling it keeps it for the activity's lifetime.
     */
    private boolean isSupportBack;
    private ProgressBar mPrBar;
    private XsqWebView mWebView;
    /**
     * Slots hold title, content, imgUrl, webUrl in that order; the empty initial values keep the
     * share button hidden until a callback fills all four.
     */
    private String[] shareInfo = new String[]{"", "", "", ""};
    /**
     * Set in onCreate; it stays null when the intent carries no extras.
     */
    private WebParameter WP;

    /**
     * JavascriptInterface methods run on a WebView background thread rather than the UI thread,
     * which is why UI work here goes through runOnUiThread.
     */
    final class runJavaScript {
        runJavaScript() {
        }

        @JavascriptInterface
        public void share(String title, String content, String webUrl, String imgUrl) {
            BaseWeb.this.shareInfo[0] = title;
            BaseWeb.this.shareInfo[1] = content;
            BaseWeb.this.shareInfo[2] = imgUrl;
            BaseWeb.this.shareInfo[3] = webUrl;
            boolean t = true;
            // A single null or empty slot stops the button from being added; all four are
            // overwritten on each call.
            for (String s : BaseWeb.this.shareInfo) {
                if (TextUtils.isEmpty(s)) {
                    t = false;
                    break;
                }
            }
            if (t) {
                BaseWeb.this.runOnUiThread(new Runnable() {
                    public void run() {
                        BaseWeb.this.addShareBtn();
                    }
                });
            }
        }

        @JavascriptInterface
        public void forwardTo(String action, String obj) {
            // Opens login only when action is non-empty and no token is stored; obj is ignored and
            // a logged-in user sees nothing happen.
            if (!TextUtils.isEmpty(action) && TextUtils.isEmpty(ApiToken.getInstance().getToken())) {
                BaseWeb.this.startActivity(new Intent(BaseWeb.this, LoginActivity.class));
            }
        }

        @JavascriptInterface
        public void appLogin() {
            // With a token already present, the page receives it through appCallback.onLogined.
            if (TextUtils.isEmpty(ApiToken.getInstance().getToken())) {
                BaseWeb.this.startActivity(new Intent(BaseWeb.this, LoginActivity.class));
            } else {
                BaseWeb.this.onLogined();
            }
        }
    }

    public XsqWebView getWebView() {
        return this.mWebView;
    }

    public ProgressBar getProgressBar() {
        return this.mPrBar;
    }

    public WebParameter getWebParameter() {
        return this.WP;
    }

    /**
     * Final, so subclasses customise only through getLayoutResId and onCreateView. Without extras
     * the whole setup is skipped, leaving no layout and a null mWebView.
     */
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.WP = (WebParameter) bundle.getSerializable(WEB_PARAMETER_INTENT_KEY);
            // An extras bundle lacking the key falls back to a default WebParameter so later field
            // reads do not fail.
            if (this.WP == null) {
                this.WP = new WebParameter();
            }
            showActionBar(this.WP.isShowActionBar);
            if (!TextUtils.isEmpty(this.WP.color)) {
                setActionBarColor(this.WP.color, this.WP.isDrak);
            }
            if (this.WP.isOnlyShowTransmitTitle) {
                this.mActionBar.setActionBarTitle(this.WP.title);
            }
            // Uses the same branch as the hardware back key in onKeyDown.
            this.mActionBar.addBackActionButton(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (BaseWeb.this.isSupportBack) {
                        BaseWeb.this.mWebView.evaluateJavascript("goBack()");
                    } else {
                        BaseWeb.this.goBack();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The layout must be set before joinClub and findViewById, because both look up views
            // in it.
            setContentView(getLayoutResId());
            if (this.WP.isCanParticipateMk()) {
                joinClub();
            }
            // The subclass layout must contain these ids; initWeb throws when the web view is
            // missing.
            this.mWebView = (XsqWebView) findViewById(R.id.xsq_base_webview);
            this.mPrBar = (ProgressBar) findViewById(R.id.xsq_base_webview_progressbar);
            // Runs before initWeb, so a subclass can replace the views through setWebView or
            // setProgressBar before listeners are attached.
            onCreateView(savedInstanceState);
            initWeb();
            if (!TextUtils.isEmpty(this.WP.url)) {
                // loadType 0 hands the URL to the web view's openBrowser and 1 to its
                // loadDataWithBaseURL; any other value loads nothing.
                switch (this.WP.loadType) {
                    case 0:
                        this.mWebView.openBrowser(this.WP.url);
                        return;
                    case 1:
                        this.mWebView.loadDataWithBaseURL(this.WP.url);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    protected void onStop() {
        if (this.mWebView != null) {
            // Stops loading before the activity becomes invisible.
            this.mWebView.stopLoading();
        }
        super.onStop();
    }

    protected void onDestroy() {
        if (this.mWebView != null) {
            // Releases the web view before the superclass teardown.
            this.mWebView.destroy();
        }
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("BaseWeb", "onActivityResult: " + requestCode + " " + resultCode);
        // For request 12300 with RESULT_OK, the token is pushed to the page twice, first via
        // appCallback.onLogined and then via checkLogin.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12300:
                    onLogined();
                    onCheckLogin();
                    return;
                default:
                    return;
            }
        }
    }

    public int getBaseLayoutId() {
        return R.layout.activity_action_bar_web;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. The event is always consumed, so the superclass never sees
        // back presses.
        if (event.getKeyCode() == 4) {
            if (this.isSupportBack) {
                this.mWebView.evaluateJavascript("goBack()");
            } else {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract int getLayoutResId();

    protected abstract void onCreateView(Bundle bundle);

    /**
     * Network availability is required as well as history, so when offline back always finishes
     * the activity. An index above 0 means an earlier entry exists to return to.
     */
    public boolean canGoBack() {
        if (isNetworkAvailable() && this.mWebView.canGoBack()) {
            WebBackForwardList mWebBackForwardList = this.mWebView.copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        boolean z = false;
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name; the application context is used
        // instead of this activity.
        ConnectivityManager connectivityManager = (ConnectivityManager) XsqApplicationLike.instance().getApplication().getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                // Returns true as soon as any network reports CONNECTED; no networks or a null
                // manager give false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return z;
    }

    public void goBack() {
        // Steps back in web history when possible; otherwise the activity closes.
        if (canGoBack()) {
            this.mWebView.goBack();
        } else {
            finish();
        }
    }

    public void load(String url) {
        this.mWebView.openBrowser(url);
    }

    public void setWebView(XsqWebView v) {
        this.mWebView = v;
    }

    public void setProgressBar(ProgressBar prBar) {
        this.mPrBar = prBar;
    }

    /**
     * Must run after mWebView is set and WP is read, because it passes WP to the view and extends
     * the view's current user agent through Request.
     */
    public void initWeb() {
        if (this.mWebView == null) {
            throw new RuntimeException("没有找到id为xsq_base_webview的WebView");
        }
        this.mWebView.setWebParameter(this.WP);
        this.mWebView.setUserAgentString(Request.getInstance().getXSQUserAgent(this.mWebView.getUserAgentString()));
        this.mWebView.setH5Lintenter(new IH5Lintenter() {
            public void onHadGoBack() {
                // From here the back buttons delegate to the page's goBack() script instead of
                // native history.
                BaseWeb.this.isSupportBack = true;
            }

            // Here the arguments arrive in the same order as the slots, unlike
            // runJavaScript.share.
            public void onGoShare(String title, String content, String imgUrl, String webUrl) {
                BaseWeb.this.shareInfo[0] = title;
                BaseWeb.this.shareInfo[1] = content;
                BaseWeb.this.shareInfo[2] = imgUrl;
                BaseWeb.this.shareInfo[3] = webUrl;
                boolean t = true;
                for (String s : BaseWeb.this.shareInfo) {
                    if (TextUtils.isEmpty(s)) {
                        t = false;
                        break;
                    }
                }
                if (t) {
                    BaseWeb.this.runOnUiThread(new Runnable() {
                        public void run() {
                            BaseWeb.this.addShareBtn();
                        }
                    });
                }
            }

            public final void onGoBack() {
                BaseWeb.this.goBack();
            }

            public void onMapPointArea(String xPoint, String yPoint) {
            }

            // A logged-in user's token is sent to the page's checkLogin; otherwise GotoManger
            // opens the login screen.
            public final void onGoLogin() {
                if (ApiToken.getInstance().isLogin()) {
                    BaseWeb.this.onCheckLogin();
                } else {
                    GotoManger.getInstance().GotoLoginActivity(BaseWeb.this);
                }
            }

            public void onShowNavBar(boolean show) {
                BaseWeb.this.showActionBar(show);
            }

            public void onStatusBarColor(String color, boolean drak) {
                BaseWeb.this.setActionBarColor(color, drak);
            }
        });
        this.mWebView.setOnWebLoadListener(new OnWebLoadListener() {
            public void onReceivedTitle(WebView view, String title) {
                // Skipped when isOnlyShowTransmitTitle is set, since onCreate already fixed the
                // title. When getHost finds a host in the reported title, the passed-in WP.title
                // is shown instead.
                if (!BaseWeb.this.isFinishing() && !BaseWeb.this.WP.isOnlyShowTransmitTitle) {
                    if (TextUtils.isEmpty(Html5Utils.instance().getHost(title))) {
                        BaseWeb.this.mActionBar.setActionBarTitle(title);
                    } else {
                        BaseWeb.this.mActionBar.setActionBarTitle(BaseWeb.this.WP.title);
                    }
                }
            }

            // Each progress report passes 100 to setPBProgress whatever newProgress is, so the bar
            // is hidden on the first report.
            public void onProgressChanged(WebView view, int newProgress) {
                if (!BaseWeb.this.isFinishing()) {
                    BaseWeb.this.runOnUiThread(new Runnable() {
                        public void run() {
                            BaseWeb.this.setPBProgress(100);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only "#RRGGBB" strings are parsed. "#ff5400" gives opaque orange, and "#000000" gives
     * 0xFF000000, which is non-zero. "#fff", "ff5400" or a parse failure leave c at 0, so the bar
     * falls back to white with the dark flag forced true.
     */
    public void setActionBarColor(final String color, final boolean statusBarDrak) {
        runOnUiThread(new Runnable() {
            public void run() {
                int c = 0;
                boolean drak = statusBarDrak;
                if (!TextUtils.isEmpty(color) && color.length() == 7 && color.startsWith("#")) {
                    try {
                        c = Color.parseColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (c == 0) {
                    c = Color.parseColor("#ffffff");
                    drak = true;
                }
                BaseWeb.this.setActionBarColor(c, drak);
            }
        });
    }

    /**
     * Shows the bar at 5, stores the checked URL in WP.url, then probes it with a GET on a new
     * thread. The page loads only on status 200; otherwise the bar is hidden. An empty result from
     * subCheckUrl skips everything.
     */
    private void openBrowser(String url) {
        setPBProgress(5);
        String s1 = subCheckUrl(checkUrl(url));
        if (!TextUtils.isEmpty(s1)) {
            this.WP.url = s1;
            new Thread(new Runnable() {
                public void run() {
                    // Stays -1 when the request throws, which takes the non-200 branch.
                    int status = -1;
                    try {
                        Response response = OkHttpUtil.execute(new okhttp3.Request.Builder().url(BaseWeb.this.WP.url).build());
                        status = response.code();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A finishing activity gets no UI updates from the probe thread.
                    if (!BaseWeb.this.isFinishing()) {
                        if (status == 200) {
                            BaseWeb.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (BaseWeb.this.mWebView != null) {
                                        BaseWeb.this.mWebView.loadUrl(BaseWeb.this.WP.url);
                                    }
                                }
                            });
                        } else {
                            BaseWeb.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    BaseWeb.this.setPBProgress(100);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Fetches the HTML itself, runs it through Html5Utils.formatHtml, and loads it as data with a
     * null base URL. WP.url changes only on 200. Other statuses and exceptions only print or do
     * nothing, leaving the bar visible at 0.
     */
    private void loadDataWithBaseURL(String url) {
        setPBProgress(0);
        final String loadUrl = checkUrl(url);
        new Thread(new Runnable() {
            public void run() {
                try {
                    Response response = OkHttpUtil.execute(new okhttp3.Request.Builder().url(loadUrl).build());
                    int status = response.code();
                    final String str = response.body().string();
                    if (status == 200) {
                        BaseWeb.this.WP.url = loadUrl;
                        BaseWeb.this.runOnUiThread(new Runnable() {
                            public void run() {
                                BaseWeb.this.mWebView.loadDataWithBaseURL(null, Html5Utils.instance().formatHtml(str), "text/html", "utf-8", null);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Values of 100 or more hide the bar (8 is GONE). Lower values set the progress and make the
     * bar visible (0 is VISIBLE) if needed.
     */
    private void setPBProgress(int newProgress) {
        if (this.mPrBar != null) {
            if (newProgress >= 100) {
                this.mPrBar.setVisibility(8);
                return;
            }
            this.mPrBar.setProgress(newProgress);
            if (this.mPrBar.getVisibility() != 0) {
                this.mPrBar.setVisibility(0);
            }
        }
    }

    private void addShareBtn() {
        // Removing first keeps repeated share callbacks from stacking several right-side buttons.
        this.mActionBar.removeRightActionButton();
        this.mActionBar.addRightActionButtonDrawable(R.drawable.ico_share, new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Share.ShareDomain shareDomain = new Share.ShareDomain();
                // Reads shareInfo at click time, so the latest callback's values are shared.
                shareDomain.title = BaseWeb.this.shareInfo[0];
                shareDomain.content = BaseWeb.this.shareInfo[1];
                shareDomain.imgUrl = BaseWeb.this.shareInfo[2];
                shareDomain.webUrl = BaseWeb.this.shareInfo[3];
                Share.share4View(BaseWeb.this, shareDomain);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void onLogined() {
        String token = ApiToken.getInstance().getToken();
        // Gson turns the token into a quoted, escaped JSON string, and a null token into the
        // literal null, before it is handed to appCallback.onLogined.
        this.mWebView.evaluateJavascript("appCallback.onLogined", new Gson().toJson(token));
    }

    private void onCheckLogin() {
        String token = ApiToken.getInstance().getToken();
        Log.i("BaseWeb", "onCheckLogin");
        this.mWebView.evaluateJavascript("checkLogin", new Gson().toJson(token));
    }

    private void joinClub() {
        View v = findViewById(R.id.xsq_base_webview_rootview);
        // The button is added only when the root view is a ViewGroup.
        if (v != null && (v instanceof ViewGroup)) {
            ViewGroup rootView = (ViewGroup) v;
            TextView joinClubBtn = new TextView(this);
            joinClubBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (ApiToken.getInstance().isLogin()) {
                        BaseWeb.this.joinClubHttp();
                    } else {
                        GotoManger.getInstance().GotoLoginActivity(BaseWeb.this);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            joinClubBtn.setText("参 加");
            joinClubBtn.setTextColor(Color.parseColor("#ff5400"));
            joinClubBtn.setBackgroundResource(R.drawable.oval_orangeb_whitebg);
            // Gravity 17 is CENTER. Vertical padding comes from button_padding.
            joinClubBtn.setGravity(17);
            int padding = getResources().getDimensionPixelOffset(R.dimen.button_padding);
            joinClubBtn.setPadding(0, padding, 0, padding);
            // 100dp wide and wrap-content (-2) high, 30dp above the bottom edge. Rule 12 is
            // ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.dip2px(this, 100.0f), -2);
            params.setMargins(0, 0, 0, DimenUtils.dip2px(this, 30.0f));
            params.addRule(12);
            params.addRule(14);
            rootView.addView(joinClubBtn, params);
        }
    }

    private void joinClubHttp() {
        String makId = this.WP.mkId;
        // A null or empty mkId is sent as an empty string.
        if (TextUtils.isEmpty(makId)) {
            makId = "";
        }
        // Failures are only logged with the raw message; success shows a toast.
        Request.getInstance().request(117, Request.getInstance().getApi().joinClubAct(makId), new LoadingCallback<BaseModel>(this, true, true) {
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("已成功参加");
            }

            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.JOIN_CLUB_ACT", t.getRawMessage());
            }
        });
    }

    // Prefixes "http://" when the URL has neither an http nor a file scheme
    private String checkUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("file")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Subclass hook applied after checkUrl in openBrowser; it returns the input unchanged here,
     * and an empty return makes openBrowser load nothing.
     */
    public String subCheckUrl(String url) {
        return url;
    }
}
