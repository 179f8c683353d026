/*
 * The Application subclass keeps a static instance of itself. In onCreate it sets up
 * preference-backed config and the HTTP header parameters, opens an SQLite database on external
 * storage when an SD card is present, and initialises the Baidu map SDK. Each getter reads a JSON
 * string from preferences and parses it into a model with a new Gson on every call; a stored empty
 * string makes Gson return null. The API token lives in the private "MemberInfo" preferences under
 * the key "TOKEN". createDB runs createAppPath first so that DBPATH holds the database folder
 * before the file name is built.
 */
package com.dalralor.androidxsq001;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dalralor.androidxsq001.model.AppParams;
import com.dalralor.androidxsq001.model.BbsModel;
import com.dalralor.androidxsq001.model.CoverCities;
import com.dalralor.androidxsq001.model.CustomerservModel;
import com.dalralor.androidxsq001.model.EventSortModel;
import com.dalralor.androidxsq001.model.OrderFilterModel;
import com.dalralor.androidxsq001.util.Constant;
import com.dalralor.androidxsq001.util.FileUtils;
import com.dalralor.androidxsq001.util.HttpUtils_2;
import com.dalralor.androidxsq001.util.ResoureExchange;
import com.dalralor.androidxsq001.util.ShareValueUtils;
import com.dalralor.androidxsq001.util.Tools;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;
import com.xishiqu.db.BaseSQLiteHelper;
import com.xishiqu.db.DBHelper;

import java.io.File;

/**
 * 
 * @Title: XSQApplication
 * @Package com.dalralor.androidxsq001
 * @Description: 应用的全局Application
 * 
 */
public class XSQApplication extends Application {

    /**
     * Set in onCreate, so instance() returns null before the application has been created.
     */
    private static XSQApplication application;

    /**
     * Holds the last value read by getApiToken.
     */
    private String apiToken;

    /**
     * Starts as the external storage root path; createAppPath replaces it with the app's "db"
     * folder when that lookup succeeds.
     */
    public static String DBPATH = Environment.getExternalStorageDirectory() + "";

    /**
     * Stays null when there is no SD card or external storage is not mounted.
     */
    public static BaseSQLiteHelper dbHelper;

    // 抬头
    private BbsModel adData;
    // 系统参数
    private AppParams appParams;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that instance() works for anything called later in onCreate.
        application = this;
        // 初始化共享偏好设置
        Constant.ConfigTools.initSharedPreferences(getApplicationContext(), "xsq_http_temp");
        // 初始化 Http 请求头参数
        HttpUtils_2.initHeaderParams(getApplicationContext());
        // Without an SD card no database is created and dbHelper stays null.
        if (Tools.hasSdcard()) {
            // 创建数据库
            createDB("xishiqu");
        }
        // 百度地图引用
        SDKInitializer.initialize(this);
    }

    public static XSQApplication instance() {
        return application;
    }

    /**
     * 创建APP目录
     */
    private void createAppPath() {
        try {
            // If the directory comes back null, getPath throws inside the try, so DBPATH keeps its
            // earlier value and only a message is logged.
            File f1 = this.getExternalFilesDir("/db/");
            // The trailing slash is needed because createDB appends the file name directly.
            DBPATH = f1.getPath() + "/";
        } catch (Exception e) {
            // Looks up the message string's resource ID by its name.
            int resId = ResoureExchange.getInstance(this).getStringId("msg_cannot_open_application");
            Log.e("MSG", getResources().getString(resId));
        }
    }

    /**
     * 创建数据库
     */
    public void createDB(String user_id) {
        // 创建初始化目录
        createAppPath();
        // 初始化数据库
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Set before the helper is constructed; with DBPATH ".../db/" and user_id "xishiqu"
            // the name becomes ".../db/xishiqu.sqlite".
            DBHelper.DB_NAME = DBPATH + user_id + ".sqlite";
            dbHelper = new DBHelper(this);
            ((DBHelper) dbHelper).initTable();
            ((DBHelper) dbHelper).updateTable();
        }
    }

    /**
     * 获取系统参数
     * 
     * @param context
     * @return
     */
    public AppParams getAppParams(Context context) {
        // Key "syss"; the "" default makes fromJson return null when nothing is stored, so callers
        // must handle null.
        return new Gson().fromJson(ShareValueUtils.getString(context, "syss", ""), AppParams.class);
    }

    /**
     * 获取抬头数据
     * 
     * @param context
     *            上下文
     * @return BbsModel
     */
    public BbsModel getAdData(Context context) {
        return new Gson().fromJson(ShareValueUtils.getString(context, "adadta", ""), BbsModel.class);
    }

    /**
     * 获取开通牵旁服务城市区域
     * 
     * @param context
     * @return
     */
    public CoverCities getCoverCities(Context context) {
        // The only getter with a non-empty fallback: the bundled asset "data/cover_cities_default"
        // is parsed when nothing is stored.
        return new Gson().fromJson(ShareValueUtils.getString(context, "cities",
                FileUtils.getAssetsFileContent(context, "data/cover_cities_default")), CoverCities.class);
    }

    /**
     * 订单筛选数据
     * 
     * @param context
     * @return
     */
    public OrderFilterModel getOrderFilterStatus(Context context) {
        // Key "status"; returns null when nothing is stored.
        return new Gson().fromJson(ShareValueUtils.getString(context, "status", ""), OrderFilterModel.class);
    }

    /**
     * 获取(卖家发起活动)的排序数据;卖家发起活动
     * 
     * @param context
     * @return
     */
    public EventSortModel getEventSort4Seller(Context context) {
        // Key "seller"; returns null when nothing is stored.
        return new Gson().fromJson(ShareValueUtils.getString(context, "seller", ""), EventSortModel.class);
    }

    /**
     * 获取（除了卖家发起活动外的其他发起活动）的排序数据;
     * 
     * @param context
     * @return
     */
    public EventSortModel getEventSort4Other(Context context) {
        // Key "other"; returns null when nothing is stored.
        return new Gson().fromJson(ShareValueUtils.getString(context, "other", ""), EventSortModel.class);
    }

    /**
     * 获取客服类型
     * 
     * @param context
     * @return
     */
    public CustomerservModel getCustomerserv(Context context) {
        // Key "customerserv"; returns null when nothing is stored.
        return new Gson().fromJson(ShareValueUtils.getString(context, "customerserv", ""), CustomerservModel.class);
    }

    /**
     * 得到与APPLICATION的生命周期同步的文件
     * 
     * @return
     */
    public SharedPreferences getSharedPreferences() {
        // All token reads and writes go through this private preferences file.
        return super.getSharedPreferences("MemberInfo", Context.MODE_PRIVATE);
    }

    public String getApiToken() {
        // Returns null when no token is stored.
        apiToken = getSharedPreferences().getString("TOKEN", null);
        return apiToken;
    }

    /**
     * 把ApiToken保存到文件中
     * 
     * @param apiToken
     * @return
     */
    public boolean setApiToken(String apiToken) {
        // commit writes synchronously and returns whether the write succeeded.
        return getSharedPreferences().edit().putString("TOKEN", apiToken).commit();
    }

    /**
     * 清除apiToken
     * 
     * @return
     */
    public boolean cleanApiToken() {
        // Putting null through the editor removes the key, so getApiToken returns null afterwards.
        return getSharedPreferences().edit().putString("TOKEN", null).commit();
    }
}
