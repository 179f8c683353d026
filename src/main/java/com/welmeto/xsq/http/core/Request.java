/*
 * Builds the Retrofit service proxies and runs their calls through one shared instance whose base
 * URLs can be changed. initialize stores the URLs and the context, builds the Api and CommApi
 * proxies, then scans Api's methods for @Cache metadata into a table keyed by @ApiType value.
 * Every proxy comes from getBuilder. Its OkHttp client sets an encrypted AESTOKEN header and a
 * custom User-Agent on each outgoing request, and recomputes both per request. The request
 * overloads check connectivity, wire cancellation into the LoadingCallback, swap in a
 * CacheCallback for cached methods, and enqueue.
 */
package com.welmeto.xsq.http.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.framework.utils.DeviceInfoModel;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.publicRes.constant.URLContant;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.http.CacheInfo;
import com.welmeto.xsq.http.ReturnClass;
import com.welmeto.xsq.http.api.Api;
import com.welmeto.xsq.http.api.CommApi;
import com.welmeto.xsq.http.api.MovieApi;
import com.welmeto.xsq.http.core.annotation.ApiType;
import com.welmeto.xsq.http.core.annotation.Cache;
import com.welmeto.xsq.http.core.callback.CacheCallback;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.http.event.CancelAction;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.SystemUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Construction is protected, so callers go through getInstance, while subclasses can override
 * getToken and initRequestParams.
 */
@NBSInstrumented
public class Request {

    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static Request instance;

    /**
     * Static and overwritten by initialize; getBuilder reads it on every call, so proxies built
     * after a change target the new base while proxies already built keep the old one.
     */
    public static String BASE_URL = URLContant.URL_API;
    public static String BASE_IMG_URL = URLContant.URL_IMAGE;
    public static String BASE_H5_URL = URLContant.URL_H5;

    private SparseArray<RequestMethodDetail> requestMethod;

    /**
     * Application context set by initialize and passed to every connectivity check before a call
     * is enqueued.
     */
    private Context _context;

    public static Request getInstance() {
        if (instance == null) {
            instance = new Request();
        }
        return instance;
    }

    /**
     * Order matters: the URLs are stored before initRequest builds proxies from BASE_URL, and the
     * context is stored before any request checks connectivity. collectApiMethod runs last and
     * replaces the table getBuilder filled during initRequest with one stamped with the appVersion
     * given here.
     */
    public void initialize(String _urlApi, String _urlImg, String _urlH5, String appVersion) {
        BASE_URL = _urlApi;
        BASE_IMG_URL = _urlImg;
        BASE_H5_URL = _urlH5;
        _context = XsqApplicationLike.instance().getApplication();
        initRequestParams(_context);
        initRequest();
        collectApiMethod(appVersion);
    }

    protected Request() {
    }

    /**
     * Builds the Api and CommApi proxies and discards them; what remains is getBuilder having
     * filled requestMethod if it was still null.
     */
    private synchronized void initRequest() {
        getApi();
        getCommApi();
    }

    private void collectApiMethod(String appVersion) {
        requestMethod = new SparseArray<>();
        Method[] methods = Api.class.getMethods();
        if (methods != null) {
            for (Method method : methods) {
                RequestMethodDetail md = setupMethodDetail(method);
                if (md != null) {
                    if (md.cacheInfo != null) {
                        md.appVersion = appVersion;
                        requestMethod.put(md.api, md);
                    }
                }
            }
        }
    }

    /**
     * Method.getAnnotations returns an empty array rather than null, so a detail is created for
     * every method. Its api stays 0 and url and cacheInfo stay null when the matching annotation
     * is absent.
     */
    private RequestMethodDetail setupMethodDetail(Method method) {
        Annotation[] annotations = method.getAnnotations();
        RequestMethodDetail md = null;
        if (annotations != null) {
            md = new RequestMethodDetail();
            Type type = method.getGenericReturnType();
            md.returnClass = getResponseModelType(type, new ReturnClass());
            for (Annotation annotation : annotations) {
                if (annotation instanceof ApiType) {
                    md.api = ((ApiType) annotation).value();
                } else if (annotation instanceof Cache) {
                    md.cacheInfo = new CacheInfo();
                    md.cacheInfo.cache = ((Cache) annotation).value();
                    md.cacheInfo.type = ((Cache) annotation).type();
                } else if (annotation instanceof POST) {
                    md.url = ((POST) annotation).value();
                } else if (annotation instanceof GET) {
                    md.url = ((GET) annotation).value();
                }
            }
        }
        return md;
    }

    /**
     * 获取返回值（去掉外层Call后）的泛型类
     */
    private ReturnClass getResponseModelType(Type type, ReturnClass aClass) {
        // Returns null only for a null type; otherwise it fills and returns the ReturnClass passed
        // in.
        if (type == null) {
            return null;
        } else {
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                Type _aClass = pt.getRawType();
                Class clazz = (Class) _aClass;
                // Call<X> recurses into X with the same aClass. Example:
                // Call<BaseModel<List<MovieModel>>> sets returnType to
                // BaseModel<List<MovieModel>>, while Call<BaseModel> reaches the else branch and
                // sets modelClazz to BaseModel.class, so each method gets exactly one of the two
                // fields.
                if (TextUtils.equals(clazz.getName(), Call.class.getName())) {
                    getResponseModelType(pt.getActualTypeArguments()[0], aClass);
                } else {
                    aClass.returnType = type;
                }
            } else {
                aClass.modelClazz = (Class) type;
            }
        }
        return aClass;
    }

    /**
     * Parses to text/plain; httpPost labels its request body with it.
     */
    public final MediaType JSON
            = MediaType.parse("text/plain");

    /**
     * Fills requestMethod on first use, so cache lookups work even if initialize has not run. Each
     * call builds a separate OkHttpClient and Retrofit builder, so every proxy obtained through it
     * has its own client.
     */
    public synchronized Retrofit.Builder getBuilder() {
        if (requestMethod == null) {
            collectApiMethod(XsqApplicationLike.instance().getAppVersion());
        }
        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor();
        // Bodies are logged in full only for builds flagged debuggable; other builds log nothing.
        loggerInterceptor.setLevel(isDebuggable(XsqApplicationLike.instance().getApplication())
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Runs on every outgoing request, so the token's TIMESTAMP and session fields are
        // recomputed per call. headers(...) replaces any headers already on the request with these
        // two.
        Interceptor tokenInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Headers headers = Headers.of(
                        "AESTOKEN", getAesToken(),
                        "User-Agent", getXSQUserAgent("")
                );
                okhttp3.Request request = chain.request().newBuilder()
                        .headers(headers).build();
                return chain.proceed(request);
            }
        };
        // Application interceptors run in the order added, so the logger sees the request after
        // the token headers are set. Timeouts are 30 s to connect and 10 s each for read and
        // write.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(tokenInterceptor)
                .addInterceptor(loggerInterceptor).build();
        // GsonConverterFactory parses response bodies into the BaseModel types the interfaces
        // declare.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);
    }

    /**
     * Creates a fresh proxy on each call rather than reusing one.
     */
    public synchronized Api getApi() {
        Retrofit.Builder builder = getBuilder();
        return builder.build().create(Api.class);
    }

    /**
     * True only when the app was built debuggable; a null context or ApplicationInfo yields false.
     */
    private static boolean isDebuggable(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * aes加密代码
     */
    public String encryptByAes(Map<String, Object> map) throws Exception {

        // Serializes the map to a JSON string with Gson, then encrypts it through the String
        // overload.
        Gson json = new Gson();
        String bodyJsonStr = NBSGsonInstrumentation.toJson(json, map);
        return encryptByAes(bodyJsonStr);

    }

    /**
     * aes加密代码
     */
    public String encryptByAes(@NonNull String s) throws Exception {
        // A new AESCrypt is created per call, and its exceptions propagate to the caller.
        AESCrypt aesCrypt = new AESCrypt();
        s = aesCrypt.encrypt(s);
        return s;

    }


    /**
     * When offline, onFailure gets a FlowException with the no-network message, and the call is
     * neither started nor enqueued, so onStart is skipped. Otherwise the cancel action is attached
     * before onStart runs and the call is enqueued.
     */
    public void request(final Call call, LoadingCallback callback) {
        if (!NetworkUtils.isConnected(_context)) {
            callback.onFailure(new FlowException("11111", "请检查网络是否连接", true));
        } else {
            callback.setCancelAction(new CancelAction() {
                @Override
                public void action(int id) {
                    IyouLog.e("action", "cancel");
                    call.cancel();
                }
            });
            callback.onStart();
            call.enqueue(callback.getCallback());
        }
    }

    /**
     * Same as request(Call, LoadingCallback) except that no cancel action is attached to the
     * callback.
     */
    public void requestComm(final Call call, final LoadingCallback callback) {
        if (!NetworkUtils.isConnected(_context)) {
            callback.onFailure(new FlowException("11111", "请检查网络是否连接", true));
        } else {
            callback.onStart();
            call.enqueue(callback.getCallback());
        }
    }

    public synchronized CommApi getCommApi() {
        Retrofit.Builder builder = getBuilder();
        return builder.build().create(CommApi.class);
    }

    /**
     * Each call yields a new MovieApi proxy on a new client.
     */
    public synchronized MovieApi getMovieApi() {
        Retrofit.Builder builder = getBuilder();
        return builder.build().create(MovieApi.class);
    }

    /**
     * A null call is ignored, and no callback method runs. When offline, the failure goes through
     * the chosen callback, so a CacheCallback receives it too, and onStart is not called.
     */
    public void request(final int apiEnum, final Call call, int timeout, int readimeout, LoadingCallback callback) {
        if (call != null) {
            RequestMethodDetail md = null;
            if (requestMethod != null) {
                md = requestMethod.get(apiEnum);
            }
            // Cancellation is wired before the connectivity check, so it is attached even when
            // offline.
            callback.setCancelAction(new CancelAction() {
                @Override
                public void action(int id) {
                    IyouLog.e("action", "cancel");
                    call.cancel();
                }
            });
            Callback _callback = callback.getCallback();
            if (md != null && md.cacheInfo != null) {
                // Only the CACHE mode swaps in the CacheCallback; any other mode keeps
                // callback.getCallback().
                switch (md.cacheInfo.cache) {
                    case CACHE:
                        _callback = new CacheCallback(md, callback).returnCacheData();
                        break;
                }
            }
            if (!NetworkUtils.isConnected(_context)) {
                _callback.onFailure(call, new FlowException("11111", "请检查网络是否连接", true));
            } else {
                callback.onStart();
                call.enqueue(_callback);
            }
        }
    }

    /**
     * Delegates with both timeouts set to 0.
     */
    public void request(final int apiEnum, final Call call,
                        LoadingCallback callback) {
        request(apiEnum, call, 0, 0, callback);
    }

    /**
     * Unpacks a RequestEntity into the five-argument overload.
     */
    public void request(RequestEntity entity) {
        request(entity.getApiEnum(), entity.getCall(),
                entity.getConnectTimeout(), entity.getReadTimeout(),
                entity.getCallback());
    }

    /**
     * Failures while gathering device fields are printed, and the partly filled JSON is still
     * used. Example: an empty userAgent on Android 9 gives "(Android;Android OS
     * 9;<language>);[XSQ]{...}[!XSQ];XSQ-general-AND;", while "Foo" gives
     * "Foo;[XSQ]{...}[!XSQ];XSQ-general-AND;". The interceptor passes "", so requests carry the
     * first form.
     */
    public String getXSQUserAgent(String userAgent) {
        JSONObject appInfo = new JSONObject();
        try {
            Context context = XsqApplicationLike.instance().getApplication();
            appInfo.put("DEVICE", new DeviceInfoModel(context).getDeviceid());
            appInfo.put("DEVICETYPE", "2");
            appInfo.put("APP_TCK_TYPE", XsqApplicationLike.instance().getPicketAbTest());
            appInfo.put("VERSION", SystemUtils.getAppVersion(context));
            appInfo.put("VERSION_CD", SystemUtils.getAppVersionCd(context));
            appInfo.put("CHANNEL", XsqUtils.getChannelId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer sBuffer = new StringBuffer();
        if (TextUtils.isEmpty(userAgent)) {
            sBuffer.append("(Android;").append("Android OS ").append(Build.VERSION.RELEASE).append(";").append(SystemUtils.getLanguage()).append(");");
        } else {
            sBuffer.append(userAgent).append(";");
        }

        sBuffer.append("[XSQ]").append(NBSJSONObjectInstrumentation.toString(appInfo)).append("[!XSQ];");
        sBuffer.append("XSQ-general-AND;");

        return sBuffer.toString();
    }

    /**
     * Two try blocks keep a failure in reading device fields from stopping the session fields and
     * encryption. org.json drops a key whose put value is null, so unset preferences are left out.
     * Returns null if the second block throws.
     */
    public String getAesToken() {
        String token = null;
        JSONObject requestJsonObject = new JSONObject();
        try {
            Context _context = XsqApplicationLike.instance().getApplication();
            requestJsonObject.put("DEVICE", new DeviceInfoModel(_context).getDeviceid());
            requestJsonObject.put("DEVICETYPE", "2");
            requestJsonObject.put("APP_TCK_TYPE", XsqApplicationLike.instance().getPicketAbTest());
            requestJsonObject.put("VERSION", SystemUtils.getAppVersion(_context));
            requestJsonObject.put("VERSION_CD", SystemUtils.getAppVersionCd(_context));
            requestJsonObject.put("CHANNEL", XsqUtils.getChannelId(_context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            requestJsonObject.put("PUSH_DEVICE_NUM", SharedValueUtils.getString("umengPushToken", null));
            requestJsonObject.put("CITYCODE", SharedValueUtils.getString("cityCode", null));
            requestJsonObject.put("CITYNAME", SharedValueUtils.getString("cityName", null));
            requestJsonObject.put("TOKEN", getToken());
            requestJsonObject.put("TIMESTAMP", "" + TimeUtils.getCurrentTimeInLong());
            String jsonMsg = NBSJSONObjectInstrumentation.toString(requestJsonObject);
            // Line breaks are stripped because the result is sent as a header value, which OkHttp
            // rejects if it contains a newline.
            token = encryptByAes(jsonMsg).replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Protected so a subclass can supply the session token another way.
     */
    protected String getToken() {
        return ApiToken.getInstance().getToken();
    }

    /**
     * Empty hook; initialize calls it with the application context before building proxies.
     */
    public void initRequestParams(Context mContext) {

    }

    /**
     * Runs synchronously on the calling thread with a plain client, so none of getBuilder's
     * headers or logging apply. Returns the body text for a 2xx response, or null for any other
     * status or an IOException.
     */
    public String httpPost(String url, String json) {
        OkHttpClient okClient = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, json);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = okClient.newCall(request).execute();
            Log.e("返回", response.toString());
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                IyouLog.e(url, "httpGet fail, status cityCd = " + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: "x/y" with {a=1, b=2} gives "x/y?a=1&b=2" in the map's iteration order. An empty
     * map gives "x/y?", and null params return url unchanged.
     */
    public String getUrlWithQueryString(String url, Map<String, Object> params) {
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(url).append("?");
            // 只在第一个参数之后才添加分隔符
            int queryStart = sb.length();
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entity = iterator.next();
                if (sb.length() > queryStart) {
                    sb.append("&");
                }
                sb.append(entity.getKey()).append("=").append(entity.getValue());
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * Cancels only calls that have started executing and are not yet cancelled. Null entries and a
     * null or empty array are skipped, and any exception is printed rather than thrown.
     */
    public void requestCancel(Call... args) {
        try {
            if (args != null && args.length > 0) {
                for (Call call : args) {
                    if (call != null && call.isExecuted() && !call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
