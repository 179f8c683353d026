package com.welmeto.xsq.widget.webview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.MarketingActivitysActivity;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.activity.buy.SubmitOrderActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.find.ShakeActivity;
import com.welmeto.xsq.activity.subscription.SubSelectActivity;
import com.welmeto.xsq.activity.web.Html5Activity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.system.EventInterceptUrl;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.sysparams.EnumSystemParam;
import com.welmeto.xsq.utils.sysparams.ParamLoader;
import com.welmeto.xsq.widget.webview.listener.IH5Lintenter;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * html5打开网页，原生JS相关接口调用的工具类
 */
@NBSInstrumented
public class Html5Utils {
    //----------------------------------------------------------------------------------------TAG--
    public final String TAG_GO_BACK = "xsq://goBack";
    /**
     * Tags are matched with startsWith in xsqTag, so any text after a parameterless tag is
     * ignored. In parameterised tags the underscore-separated words only name the arguments; their
     * values follow a '?' (or '@') and are read by position.
     */
    public final String TAG_HAD_GO_BACK = "xsq://hadGoBack";
    //开新的页面。闪屏、导航条是否显示、导航条背景色、导航条文字颜色。_需保持原有参数，后面加新的参数
    public final String TAG_NEW_TAB = "xsq://newTab_";
    public final String TAG_NEW_TAB_NO_NAV_BAR = "xsq://newTabNoNavBar_barColor_wordColor_";
    public final String TAG_SHOW_ACTION_BAR = "xsq://showNavBar_";

    /** 设置 statusBar 的颜色,参数，颜色。statusBar文字颜色 */
    public final String TAG_STATUS_BAR_COLOR = "xsq://statusColor_statusWordType_";

    //无参数
    public final String TAG_GOTO_LOGIN = "xsq://goTologin";
    public final String TAG_GOTO_REGISTER = "xsq://goToRegister";
    public final String TAG_GOTO_CATEGORY = "xsq://goToCategory";
    public final String TAG_GOTO_COUPON = "xsq://goToCoupon";
    public final String TAG_GOTO_SHAKE = "xsq://goToShake";
    public final String TAG_GOTO_ACTIVITY = "xsq://goToActivity";
    public final String TAG_GOTO_ASK_TICKET = "xsq://goToAskTicket";

    //以下带参数_pamar_
    public final String TAG_GOTO_ACT_DETAIL = "xsq://goToActDetail_";
    /**
     * createOrder reads at least four values from this tag. The first is passed on as number, the
     * second as the tickets id and the fourth as the time; the third is not read.
     */
    public final String TAG_GOTO_CREATE_ORDER = "xsq://createOrder_ticketsId_chkVal_time_";
    /**
     * createOrderActcode needs five values here: the fourth supplies the actCode and the fifth the
     * time. It diverges from TAG_GOTO_CREATE_ORDER after "chkVal_", so neither prefix shadows the
     * other.
     */
    public final String TAG_GOTO_CREATE_ORDER_2 = "xsq://createOrder_ticketsId_chkVal_actCode_time_";
    public final String TAG_SUBSCRIBE_WITH_EVENT_ID = "xsq://subscribeWithEventId_";
    public final String TAG_SHARE = "xsq://shareWithTitle_content_image_url_";

    //地图区域
    public final String TAG_MAP_POINT_AREA_DID = "xsq://mapPointArea_dId_";
    //===================================================================================END-TAG==

    private static class Holder {
        /**
         * Built the first time instance() touches Holder. The JVM's class-initialization locking
         * makes this one-time creation thread-safe without explicit synchronization.
         */
        static final Html5Utils INSTANCE = new Html5Utils();
    }

    public static Html5Utils instance() {
        return Holder.INSTANCE;
    }

    /**
     * private constructor
     */
    private Html5Utils() {
    }

    /**
     * True only for a non-empty string starting with the custom scheme; null and "" give false.
     */
    public boolean isEqual(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("xsq://");
    }

    /**
     * The && short-circuit means xsqTag, which calls url.startsWith without a null check, only
     * runs for strings already known to be non-empty xsq URLs. Returns true when some tag branch
     * recognized the URL.
     */
    public boolean parseTag(Context context, String url, WebParameter webParameter, IH5Lintenter listener) {
        return isEqual(url) && xsqTag(context, url, webParameter, listener);
    }


    //------------------------------------------------------------------------------------H5-URL--
    /**
     * 是否拦截该链接
     *
     * @param url 目标链接
     * @return
     */
    public boolean isInterceptUrl(String url) {
        // Passing justCheck true means only the type lookup runs, so the null context is never
        // touched.
        return interceptUrl(null, url, true);
    }

    /**
     * 是否拦截
     *
     * @param context
     * @param url
     * @return
     */
    public boolean interceptUrl(Context context, String url) {
        return interceptUrl(context, url, false);
    }

    /**
     * 是否拦截
     *
     * @param context
     * @param url
     * @param justCheck true检查是否需要拦截，false拦截并做相关操作
     * @return
     */
    public boolean interceptUrl(Context context, String url, boolean justCheck) {
        // The type comes from interceptUrlType; 0 means no rule matched.
        int type = interceptUrlType(url);
        if (!justCheck) {
            // Only types 1, 2 and 3 start a screen. Any other non-zero type from the server list
            // is still reported as intercepted, but nothing is opened.
            switch (type) {
                //订单确认
                case 1:
                    // Type 1 reads ticketsId, unit, getTime and actCode from the query string and
                    // opens the order confirmation screen.
                    orderConfirm(context, url);
                    break;
                //外部链接
                case 2:
                    // Type 2 shows the whole link, unchanged, in Html5Activity.
                    Html5Activity.startActivity(context, url);
                    break;
                //带actCode去求票详情，否则切到主页第2个tab
                case 3:{
                    // urlRequest never returns null, so an absent query arrives here as an empty
                    // map and falls to the else branch.
                    Map<String, String> param = urlRequest(url);
                    if (param != null && !param.isEmpty()
                            && param.containsKey("actCode")) {
                        BegInfoActivity.startActivity(context, param.get("actCode"));
                    } else {
                        // Without an actCode the main screen is started with tab 2. The tab is
                        // also switched on any instance MainActivity already holds, the same
                        // sequence TAG_GOTO_ASK_TICKET uses.
                        MainActivity.startActivity(context, 2);
                        MainActivity mainActivity = MainActivity.getInstance();
                        if (mainActivity != null)
                            mainActivity.tabSwitch(2);
                    }
                }
                    break;
            }
        }
        // Non-zero means intercepted, whether or not an action ran.
        return type != 0;
    }

    /**
     * @return 0 不拦截
     */
    public int interceptUrlType(String url) {
        // getHost returns "" for null, blank, dotless or file-name links, so those are never
        // intercepted.
        String host = getHost(url);
        int with = 0;
        // Only hosts containing "xishiqu" are checked against the list; any other host returns 0
        // at once.
        if (!TextUtils.isEmpty(host) && host.contains("xishiqu")) {
            // The rule list is loaded from the stored system parameters on every call. An empty or
            // missing list means nothing is intercepted.
            List<EventInterceptUrl.InterceptUrl> lists = XsqApplicationLike.instance().getListSysParam(new ParamLoader<EventInterceptUrl.InterceptUrl>(EnumSystemParam.INTERCEPT_URL));
            if (lists == null || lists.isEmpty()) {
                return with;
            } else {
                for (EventInterceptUrl.InterceptUrl interceptUrl : lists) {
                    // A plain substring test in list order: the first rule whose fragment appears
                    // anywhere in the URL wins. A general fragment early in the list therefore
                    // hides later, more specific ones.
                    if (url.contains(interceptUrl.getUrl())) {
                        if (!TextUtils.isEmpty(interceptUrl.getType())) {
                            // An empty type leaves 0 but still stops the loop, and a non-numeric
                            // type makes parseInt throw NumberFormatException out of this method.
                            // Example: a rule with fragment "order/confirm" and type "1" makes any
                            // xishiqu link containing that fragment return 1.
                            with = Integer.parseInt(interceptUrl.getType());
                        }
                        break;
                    }
                }
            }
        }
        return with;
    }

    /**
     * 订单确认
     *
     * @param context
     * @param url
     */
    private void orderConfirm(Context context, String url) {
        // Missing keys come through as null. An absent or empty query string opens nothing.
        Map<String, String> param = urlRequest(url);
        if (param != null && !param.isEmpty()) {
            String ticketsId = param.get("ticketsId");
            String unit = param.get("unit");
            String getTime = param.get("getTime");
            String actCode = param.get("actCode");
            SubmitOrderActivity.startActivity(context, ticketsId, unit, getTime, actCode);
        }
    }

    //-----------------------------------------------------------------------------------End-H5-URL-

    /**
     * H5页面支持的JS功能(使用xsq自定义协议)
     *
     * @param context
     * @param url
     * @param webParameter
     * @return
     */
    private boolean xsqTag(@Nullable Context context, @Nullable String url, @Nullable WebParameter webParameter, IH5Lintenter listener) {
        // Branches are tried top to bottom and the first matching prefix wins. result stays true
        // for every recognized tag, even when the branch then does nothing because the listener is
        // null or too few parameters arrived.
        boolean result = true;
        //无参数
        if (url.startsWith(TAG_GO_BACK)) {//退出
            // Back requests go to the listener so the host decides what to do; with no listener
            // the tag is still reported as handled.
            if (listener != null)
                listener.onGoBack();
        } else if (url.startsWith(TAG_GOTO_ACT_DETAIL)) {//转去活动详情
            // The detail, order, new-tab and subscribe branches read webParameter.actCode, so
            // callers must pass a non-null WebParameter for these tags.
            gotoActDetail(context, url, webParameter.actCode);
        } else if (url.startsWith(TAG_GOTO_CREATE_ORDER)) {//转去确认订单
            createOrder(context, url, webParameter.actCode);
        } else if (url.startsWith(TAG_GOTO_CREATE_ORDER_2)) {//转去确认订单(个人求转让)
            createOrderActcode(context, url, webParameter.actCode);
        } else if (url.startsWith(TAG_HAD_GO_BACK)) {//页面跳转过后，直接返回
            if (listener != null)
                listener.onHadGoBack();
        } else if (url.startsWith(TAG_GOTO_LOGIN)) {//请求登录
            if (listener != null)
                listener.onGoLogin();
        } else if (url.startsWith(TAG_GOTO_REGISTER)) {//请求注册
            // The register, coupon and login-for-subscribe branches cast context to Activity, so
            // these tags need an Activity context; any other context fails the cast.
            GotoManger.getInstance().GotoRegisterActivity((Activity) context);
        } else if (url.startsWith(TAG_GOTO_CATEGORY)) {//请求分类
            ClassifyActivity.startActivity(context);
        } else if (url.startsWith(TAG_GOTO_COUPON)) {//统一为优惠券
            GotoManger.getInstance().GotoMyCardActivity((Activity) context);
        } else if (url.startsWith(TAG_GOTO_ACTIVITY)) {//前往展示发现类页面
            MarketingActivitysActivity.startActivity(context);
        } else if (url.startsWith(TAG_GOTO_SHAKE)) {//摇一摇
            ShakeActivity.startActivity(context);
        } else if (url.startsWith(TAG_GOTO_ASK_TICKET)) {//求转让
            // Starts the main screen with tab 2 and also switches the tab on any instance
            // MainActivity already holds.
            MainActivity.startActivity(context, 2);
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null)
                mainActivity.tabSwitch(2);

            //以下带参数
        } else if (url.startsWith(TAG_NEW_TAB)) {//_需保持原有参数，后面加新的参数
            newTab(context, url,webParameter.actCode, listener);
        } else if (url.startsWith(TAG_NEW_TAB_NO_NAV_BAR)) {//闪屏、导航条是否显示、导航条背景色、导航条文字颜色
            newTabNoNavBar(context, url, webParameter.actCode, listener);
        } else if (url.startsWith(TAG_SHOW_ACTION_BAR)) {//导航条是否显示
            showNavBar(url, listener);
        } else if (url.startsWith(TAG_STATUS_BAR_COLOR)) {//颜色,statusBar文字颜色
            statusBarColor(url, listener);
        } else if (url.startsWith(TAG_SUBSCRIBE_WITH_EVENT_ID)) {//订阅,检查登录和绑定状态
            // Subscribing needs a logged-in user. Otherwise the login screen for subscription
            // opens and the tag's parameters are dropped.
            if (ApiToken.getInstance().isLogin()) {//已登录
                getInfo(context, url, webParameter.actCode);
            } else {
                GotoManger.getInstance().GotoLoginActivityforSub((Activity) context);
            }
        } else if (url.startsWith(TAG_SHARE)) {//分享
            // Share needs four values; with fewer, or with no listener, nothing happens.
            String[] params = xsqURLRequest(url);
            if (params.length > 3 && listener != null)
                listener.onGoShare(params[0], params[1], params[2],params[3]);
        } else if (url.startsWith(TAG_MAP_POINT_AREA_DID)) {//地图区域
            String[] params = xsqURLRequest(url);
            // With two or more values the first two are passed through in order. With fewer, a
            // listener still receives "" and "0", so the page always gets a reply.
            if (params.length > 1 && listener != null){
                listener.onMapPointArea(params[0],params[1]);
            } else if (listener != null) {
                listener.onMapPointArea("","0");
            }
        } else {
            // Unknown xsq tags return false, so parseTag reports them as unhandled.
            result = false;
            //不处理
        }
        return result;
    }

    private void toSubmitOrder(Context context, String ticketsId, String number, String time, String actCode) {
        // Single funnel for both order tags, which arrange their positional values differently
        // before reaching here.
        SubmitOrderActivity.startActivity(context,ticketsId,number,time,actCode);
    }

    //--------------------------------------------------------------------------------------动作 start---

    /**
     * 请求是否绑定了手机号
     *
     * @param actCode
     */
    public void getInfo(final Context context, final String url, final String actCode) {
        // Fetches the member profile to check phone binding before subscribing. Request id 28 and
        // a LoadingCallback whose second argument is false are handed to the shared Request
        // helper.
        Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
        Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(context, false) {
            @Override
            public void onSuccess(BaseModel<Member> result) {
                // A null data payload ends silently. An empty bind value sends the user to bind a
                // phone first; otherwise the tag's parameters continue to gotoSubSelect.
                Member member = result.getData();
                if (member != null) {
                    String bindStatus = member.getBindMobile();
                    if (bindStatus.isEmpty()) {//没有绑定手机号
                        GotoManger.getInstance().GotoBindMobileActivity((Activity) context);
                    } else {
                        gotoSubSelect(context, url, actCode);
                    }
                }
            }
            @Override
            public void onFailed(FlowException t) {
                // Failures are only logged, and no follow-up screen opens.
                IyouLog.e("ApiEnum.GET_MEMBER_INFO", t.getRawMessage());
            }
        });
    }

    private void gotoSubSelect(Context context, String url, String actCode) {
        String[] params = xsqURLRequest(url);
        if (params.length < 2) {
            return;
        }
        if (TextUtils.equals(params[1], "0")) {
            BegInfoActivity.startActivity(context, actCode);
        } else if (!params[0].isEmpty()) {
            SubSelectActivity.startActivity(context, params[0], actCode);
        }
    }

    private void gotoActDetail(Context context, String url, String actCode) {
        // params is never null, since xsqURLRequest returns an empty array. The first value, not
        // the page's actCode, becomes the ActModel code stored under the extra key "ActModel".
        String[] params = xsqURLRequest(url);
        if (params != null && params.length > 0) {
            ActModel model = new ActModel();
            model.setActCode(params[0]);

            Intent intent = new Intent(context, TicketChooseListActivity.class);
            intent.putExtra(ActModel.class.getSimpleName(), model);
            context.startActivity(intent);
        }
    }

    private void createOrder(Context context, String url, String actCode) {
        // When not logged in, this opens login and drops the order.
        if (!ApiToken.getInstance().isLogin()) {
            GotoManger.getInstance().GotoLoginActivity((Activity) context);
        } else {
            String[] params = xsqURLRequest(url);
            if (params != null && params.length >= 4) {
                // Example: "?2&T9&x&1800" opens the order for tickets id "T9" with number "2",
                // time "1800" and the current page's actCode.
                toSubmitOrder(context,params[1],params[0],params[3],actCode);
            }
        }
    }

    private void createOrderActcode(Context context, String url, String actCode) {
        if (!ApiToken.getInstance().isLogin()) {
            GotoManger.getInstance().GotoLoginActivity((Activity)context);
        } else {
            String[] params = xsqURLRequest(url);
            // With five values, the fourth is passed as actCode in place of the page's. Fewer than
            // five closes the current Activity instead of opening anything.
            if (params != null && params.length >= 5) {
                toSubmitOrder(context,params[1],params[0],params[4],params[3]);
            } else {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 开新的页面。闪屏、导航条是否显示、导航条背景色、导航条文字颜色。_需保持原有参数，后面加新的参数
     *
     * @param url
     * @param actCode
     * @param listener
     */
    private void newTab(Context context, String url, String actCode, IH5Lintenter listener) {
        // Only the first value is used. If it has no host (see getHost), one leading slash is
        // removed and the H5 base URL is prepended, so "/act/list" and "act/list" both become
        // BASE_H5_URL + "act/list". The page opens with a WebParameter built from the URL alone.
        String[] params = xsqURLRequest(url);
        if (params != null && params.length > 0) {
            String thisUrl = params[0];
            String host = getHost(thisUrl);
            if (TextUtils.isEmpty(host)) {
                if (thisUrl.startsWith("/")) {
                    thisUrl = thisUrl.substring(1);
                }
                thisUrl = Request.BASE_H5_URL + thisUrl;
            }
            WebJSActivity.startActivity(context, new WebParameter(thisUrl));
        }
    }

    /**
     * 闪屏、导航条是否显示、导航条背景色、导航条文字颜色
     *
     * @param url
     * @param actCode
     * @param listener
     */
    private void newTabNoNavBar(Context context, String url, String actCode, IH5Lintenter listener) {
        String[] params = xsqURLRequest(url);
        // Needs three values: the URL, a colour and a flag where only "2" means dark. Example:
        // "?act/list&ffffff&2" opens BASE_H5_URL + "act/list" with no action bar, colour "ffffff"
        // and isDrak true.
        if (params != null && params.length >= 3) {
            String thisUrl = params[0];
            String host = getHost(thisUrl);
            if (TextUtils.isEmpty(host)) {
                if (thisUrl.startsWith("/")) {
                    thisUrl = thisUrl.substring(1);
                }
                thisUrl = Request.BASE_H5_URL + thisUrl;
            }
            WebParameter parameter = new WebParameter();
            parameter.url = thisUrl;
            parameter.isShowActionBar = false;
            parameter.isDrak = TextUtils.equals("2", params[2]);
            parameter.color = params[1];

            WebJSActivity.startActivity(context, parameter);
        }
    }

    /**
     * 导航条是否显示
     *
     * @param url
     * @param listener
     */
    private void showNavBar(String url, IH5Lintenter listener) {
        if (listener != null) {
            String[] params = xsqURLRequest(url);
            if (params != null && params.length >= 1) {
                String is = params[0];
                // Only the exact string "1" shows the bar; "0", "true" or anything else hides it.
                boolean isShow = TextUtils.equals("1", is);
                listener.onShowNavBar(isShow);
            }
        }
    }

    /**
     * statusBar颜色，statusBar文字颜色
     *
     * @param url
     * @param listener
     */
    private void statusBarColor(String url, IH5Lintenter listener) {
        if (listener != null) {
            String[] params = xsqURLRequest(url);
            if (params != null && params.length >= 2) {
                String color = params[0];
                String status = params[1];
                // Only "2" selects dark status-bar text; the colour string is passed through
                // unparsed.
                boolean isDrak = TextUtils.equals("2", status);
                listener.onStatusBarColor(color, isDrak);
            }
        }
    }
//--------------------------------------------------------------------------------------动作 End---
    //-----------------------------------------------------------------------------URL 参数工具
    /**
     * 获取页面的url，不包括参数（拦截的时候可单独使用）
     *
     * @param url
     * @return
     */
    public String urlPage(String url) {
        String strPage = "";
        if (!TextUtils.isEmpty(url)) {
            // Example: "page?a=1" gives "page". A URL starting with '?' gives "", and null or ""
            // also give "".
            String[] arrSplit = url.split("[?]");
            if (arrSplit.length > 0) {
                strPage = arrSplit[0];
            }
        }

        return strPage;
    }


    /**
     * 去掉url中的路径，留下请求参数部分
     *
     * @param url
     * @return url请求参数部分
     */
    private String truncateUrlPage(String url) {
        String strAllParam = null;
        if (!TextUtils.isEmpty(url)) {
            // Returns the text between the first and second '?', so anything after a second '?' is
            // lost. Returns null when there is no '?'.
            String[] arrSplit = url.split("[?]");
            if (arrSplit.length > 1) {
                strAllParam = arrSplit[1];
            }
        }

        return strAllParam;
    }


    /**
     * 解析出url请求的参数，返回一个请求参数的Map
     *
     * @param url
     * @return Map<String, String>
     */
    public Map<String, String> urlRequest(String url) {
        // Always returns a map, never null; it is empty when there is no query string.
        Map<String, String> mapRequest = new HashMap<String, String>();

        String strUrlParam = truncateUrlPage(url);
        if (TextUtils.isEmpty(strUrlParam)) {
            return mapRequest;
        }

        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            // Example: "p?a=1&b&c=2=3&a=4" gives a→"4" (later duplicates overwrite earlier ones),
            // b→"" and c→"2" (text after a second '=' is dropped). Values are not URL-decoded.
            String[] arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // Empty segments, such as the middle of "a&&b", split to a single empty string and
                // are skipped.
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 添加请求参数
     *
     * @param url
     * @param request
     * @return
     */
    public String addUrlRequest(String url, Map<String, Object> request) {
        // Returns url unchanged when it is empty or there is nothing to add. Each value goes
        // through objectToJson, so strings are added as-is and other objects as compact JSON.
        // Nothing is URL-encoded, and pairs with an empty key or value are skipped.
        if (!TextUtils.isEmpty(url) && request != null && !request.isEmpty()) {
            String strUrlParam = "";
            for (Map.Entry<String, Object> entry : request.entrySet()) {
                String k = entry.getKey();
                String v = objectToJson(entry.getValue());
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    strUrlParam += "&" + k + "=" + v;
                }
            }
            // The URL is rebuilt from its page and query parts, and added pairs follow the map's
            // iteration order.
            String orgUrlPage = urlPage(url);
            String orgUrlParam = truncateUrlPage(url);
            if (!TextUtils.isEmpty(orgUrlParam)) {
                //原url有参数
                if (orgUrlParam.endsWith("&")) {
                    // One trailing '&' is trimmed so the join does not produce "&&". Example:
                    // "p?a=1&" plus {b:2} gives "p?a=1&b=2", and "p" plus {b:2} gives "p?b=2". If
                    // every entry was skipped and there was no query, the result is "p?".
                    orgUrlParam = orgUrlParam.substring(0, orgUrlParam.length() - 1);
                }
                strUrlParam = orgUrlParam + strUrlParam;
            } else {
                if (!TextUtils.isEmpty(strUrlParam)) {
                    //原url无参数
                    strUrlParam = strUrlParam.substring(1, strUrlParam.length());
                }
            }

            url = orgUrlPage + "?" + strUrlParam;
        }

        return url;
    }

    /**
     * 添加请求参数v 将变成json
     *
     * @param url
     * @return
     */
    public String addUrlRequest(String url, String k, Object v) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(k) && v != null) {
            String strUrlParam = "";
            // v is replaced by its JSON text, so the later cast to String always holds. A result
            // of "" leaves the URL unchanged.
            v = objectToJson(v);
            if (!TextUtils.isEmpty((String) v)) {
                strUrlParam += "&" + k + "=" + v;
                String orgUrlPage = urlPage(url);
                String orgUrlParam = truncateUrlPage(url);
                if (!TextUtils.isEmpty(orgUrlParam)) {
                    //原url有参数
                    if (orgUrlParam.endsWith("&")) {
                        orgUrlParam = orgUrlParam.substring(0, orgUrlParam.length() - 1);
                    }
                    strUrlParam = orgUrlParam + strUrlParam;
                } else {
                    if (!TextUtils.isEmpty(strUrlParam)) {
                        //原url无参数
                        strUrlParam = strUrlParam.substring(1, strUrlParam.length());
                    }
                }
                // Same joining rules as the map overload, applied to a single pair.
                url = orgUrlPage + "?" + strUrlParam;
            }
        }
        return url;
    }

    /**
     * 　任意类型转json
     *
     * @param object
     * @return
     */
    public String objectToJson(Object object) {
        String strVal = null;
        if (object != null) {
            // Strings skip Gson, so they keep their spaces and quotes.
            if (object instanceof String) {
                //String类型
                strVal = (String) object;
            } else {
                Gson gson = new Gson();
                // Serialises through the NBS instrumentation wrapper around Gson.toJson.
                strVal = NBSGsonInstrumentation.toJson(gson,object);
                // The cleanup strips newlines, every space (including those inside string values)
                // and every backslash-quote pair, so {"t":"a b"} becomes {"t":"ab"}. Null input
                // returns null.
                strVal = strVal.replace("\n", "");
                strVal = strVal.replace(" ", "");
                strVal = strVal.replace("\\\"", "");
            }
        }

        return strVal;
    }
    //-----------------------------------------------------------------------------URL 参数工具 END

    /**
     * 从url中取出host。正则取值，如果是xx.php，或者其它的就置空
     *
     * @param url
     * @return
     */
    public String getHost(String url) {
        String host = "";
        if (url != null && !url.trim().equals("")) {
            // The lookbehind allows "//" or nothing before the match, so in effect it finds the
            // first run of word characters containing at least one dot. For an absolute link that
            // is the dotted host name after "//"; "/act/list" has no dot and gives "".
            Pattern pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                host = matcher.group();
            }
            //过滤掉文件名
            if (!TextUtils.isEmpty(host)) {
                // A match that is really a file name is cleared, so "detail.html?id=1" yields ""
                // and newTab treats it as relative.
                if (host.endsWith(".php") || host.endsWith(".jsp") || host.endsWith(".html") || host.endsWith(".htm")) {
                    host = "";
                }
            }
        }
        return host;
    }

    /**
     * 拆分url里面 xsq 协议的参数
     *
     * @param url
     * @return
     */
    @NonNull
    public String[] xsqURLRequest(String url) {
        // Never returns null; the array is empty for empty input or when there are no parameters.
        if (TextUtils.isEmpty(url))
            return new String[0];
        String _splitUrl = "[?]";
        String _splitReq = "&";
        if (url.contains("@")) {
            _splitUrl = "[@]";
            _splitReq = "$";
        }
        String strUrlParam = null;
        if (!TextUtils.isEmpty(url)) {
            String[] arrSplit = url.split(_splitUrl);
            if (arrSplit.length > 1) {
                // Only the text after the first separator is used; anything after a second '@' or
                // '?' is dropped.
                strUrlParam = arrSplit[1];
            }
        }

        if (TextUtils.isEmpty(strUrlParam)) {
            return new String[0];
        } else {
            String[] arrSplit = strUrlParam.split("[" + _splitReq + "]");
            if (arrSplit == null) {
                return arrSplit;
            } else {
                // String.split discards trailing empty strings, so for a value list ending in the
                // separator one extra slot is added at the end. That slot is left null, not "":
                // "?a&b&" gives ["a", "b", null].
                if (strUrlParam.endsWith(_splitReq)) {
                    String[] arr = new String[arrSplit.length + 1];
                    for (int i = 0; i < arrSplit.length; i++) {
                        arr[i] = arrSplit[i];
                    }
                    return arr;
                } else {
                    return arrSplit;
                }
            }
        }
    }


    public String formatHtml(String html) {
        // Wraps the fragment in a fixed page with a non-zoomable device-width viewport. Its CSS
        // caps every element at full width and stretches images and iframes to 100%. Null input
        // gives an empty body.
        StringBuffer data = new StringBuffer();
        data.append("<html>");

        data.append("<head>");
        data.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'>");

        data.append("<style type='text/css'>");
        data.append("*{max-width: 100%;font-size:14px;color:#757575;line-height:1.4em;}");
        data.append("p{line-height:1.4em;}");
        data.append("img{width:100%;height:auto;background-color:#f2f2f2;}");
        data.append("iframe{width:100%;height:auto;background-color:#f2f2f2;}");
        data.append("</style>");
        data.append("</head>");

        data.append("<body style='padding:10px;margin:0px;'>");
        if (html != null) {
            String value = html;
            data.append(replace(value));
        }

        data.append("</body></html>");
        return data.toString();
    }

    public String replace(String str) {
        // Decodes a few entities, with &amp; handled after &lt; and &gt;, so "&amp;lt;" becomes
        // "&lt;" rather than "<"; &quot; becomes a single quote. Inline " height:" becomes "
        // _height:", which CSS does not recognise, and " height=" gets " _" inserted before it.
        // Fixed widths are loosened and text-indent is removed. The last step turns " _height:
        // 2em;" back into " height: 2em;", so that one height survives.
        return str.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "'")
                .replace("&amp;", "&")
                .replace("&copy;", "©")
                .replace(" height:", " _height:")
                .replace(" height=", " _ height=")
                .replace("text-indent: 2em;", "")
                .replace("width=\"720px\"", "width=\"100%\"")
                .replace("width: 591.140625px;", "width: auto;")
                .replace("_height: 2em;","height: 2em;");
    }
}
