/*
 * Sets up the application process inside a patch-capable application wrapper: multidex and patch
 * loading when the base context attaches, then in onCreate analytics, social login keys, crash
 * reporting, XML configuration, storage, image loading, HTTP endpoints, maps and push.
 * Configuration from two XML resources is merged into one map keyed by tag name, and getBaseConfig
 * resolves enum names against it, so loadConfigs must run before the database and HTTP setup.
 * Static environment fields choose which configured host backs the API, image and H5 URLs, and
 * setCurrentEnvironment rebuilds those URLs at runtime. It also serves typed system parameter
 * lists with fallbacks and a persisted two-way A/B group.
 */
package com.welmeto.xsq;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.android.zgj.multiChannelPackageTool.MCPTool;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.welmeto.community.service.PollingRequest;
import com.welmeto.framework.utils.DeviceInfoModel;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.constant.URLContant;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.enums.EBaseConfig;
import com.welmeto.xsq.http.core.enums.EEnvironment;
import com.welmeto.xsq.http.core.enums.H5_EEnvironment;
import com.welmeto.xsq.http.core.enums.IMG_EEnvironment;
import com.welmeto.xsq.umeng.push.PushHelper;
import com.welmeto.xsq.utils.ImagePipelineConfigUtils;
import com.welmeto.xsq.utils.PlatformUtils;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.SystemUtils;
import com.welmeto.xsq.utils.event.log.LogTools;
import com.welmeto.xsq.utils.sysparams.ParamLoader;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.xishiqu.tools.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import www.xishiqu.com.PrivateAssets;

@NBSInstrumented
public class XsqApplicationLike extends DefaultApplicationLike {

	/**
	 * Set at the start of onCreate; instance() returns null before that.
	 */
	private static XsqApplicationLike instance;

	/**
	 * The image and H5 environments start matched to the API one, and setCurrentEnvironment keeps
	 * all three in step.
	 */
	private static EEnvironment currentEnvironment = EEnvironment.URL_COM;
	private static IMG_EEnvironment imgCurrentEnvironment = IMG_EEnvironment.IMG_URL_COM;
	private static H5_EEnvironment h5CurrentEnvironment = H5_EEnvironment.H5_URL_COM;

	/**
	 * Tag name to trimmed text, merged from base_config and then network_config, so the later file
	 * overwrites equal keys.
	 */
	private final ArrayMap<String, String> configCash = new ArrayMap<String, String>();

	public XsqApplicationLike(Application application,
			int tinkerFlags,
			boolean tinkerLoadVerifyFlag,
			long applicationStartElapsedTime,
			long applicationStartMillisTime,
			Intent tinkerResultIntent,
			Resources[] resources,
			ClassLoader[] classLoader,
			AssetManager[] assetManager) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent, resources, classLoader, assetManager);
	}

	public static XsqApplicationLike instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before any init call so helpers run below can already reach this object through
		// instance().
		instance = this;

		// 是否调试模式
		AppUtils.syncIsDebug(getApplication());

		// Must exist before getPicketAbTest, which reads and saves the A/B group through it.
		sUtils = new SharedValueUtils();

		// 初始化 SharedValueUtils
		SharedValueUtils.initialize(getApplication());

		initUmeng();

		initPlatform();

		//Bugly初始化
		Bugly.setIsDevelopmentDevice(getApplication(), AppUtils.isDebug());
		Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", AppUtils.isDebug());

		// 加载配置
		loadConfigs();

		// Runs after loadConfigs because initDb and initHttp call getBaseConfig, which throws when
		// a key was not loaded.
		soleInfo();

		IyouLog.e("onCreate end-->", TimeUtils.getCurrentDateTime());

	}

	private void initUmeng() {
		MobclickAgent.setDebugMode(AppUtils.isDebug());
		MobclickAgent.enableEncrypt(true);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);

		String channel = MCPTool.getChannelId(getApplication(), PrivateAssets.getAppChannelKey(), AnalyticsConfig.getChannel(getApplication()));
		MobclickAgent.UMAnalyticsConfig umConfig = new MobclickAgent.UMAnalyticsConfig(getApplication(), PrivateAssets.getAppChannelKey(), channel);
		MobclickAgent.startWithConfigure(umConfig);

	}

	private void initPlatform() {

		UMShareAPI umShareAPI = UMShareAPI.get(getApplication());

		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		config.setSinaAuthType(1);
		umShareAPI.setShareConfig(config);

		PlatformConfig.setWeixin(PlatformUtils.getInstance().getWxAppId(),
				PlatformUtils.getInstance().getWxAppKey());

		PlatformConfig.setSinaWeibo(PlatformUtils.getInstance().getSinaAppId(),
				PlatformUtils.getInstance().getSinaAppKey(),
				"http://sns.whalecloud.com/sina2/callback");

		PlatformConfig.setQQZone(PlatformUtils.getInstance().getQAppId(),
				PlatformUtils.getInstance().getQAppKey());
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// Called before onCreate, so nothing here may rely on the configuration or utilities that
		// onCreate sets up.
		MultiDex.install(base);
		Beta.installTinker(this);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void registerActivityLifecycleCallback(
			Application.ActivityLifecycleCallbacks callback) {
		// Registers on the wrapped Application, since this class is not itself an Application.
		getApplication().registerActivityLifecycleCallbacks(callback);
	}

	private void soleInfo() {

		initUtils();

		initSharedValue();

		initDb();

		initFresco();

		initHttp();

		SDKInitializer.initialize(getApplication());

		//启动推送
		PushHelper.getInstance(getApplication()).intiPushAgentByApplication();

		//初始化Request的请求参数
		Request.getInstance().initRequestParams(getApplication());
	}


	private void initSharedValue() {
		SharedValueUtils.initialize(getApplication());
	}

	private void initFresco() {
		Fresco.initialize(getApplication(), ImagePipelineConfigUtils.getDefaultImagePipelineConfig(getApplication()));
	}

	private void initHttp() {
		// Each URL is the current scheme prefix plus the host configured under that environment's
		// enum name; both request clients receive the same three URLs and app version.
		URLContant.URL_API = URLContant.HTTP + getBaseConfig(currentEnvironment);
		URLContant.URL_IMAGE = URLContant.HTTP + getBaseConfig(imgCurrentEnvironment);
		URLContant.URL_H5 = URLContant.HTTP + getBaseConfig(h5CurrentEnvironment);
		Request.getInstance().initialize(URLContant.URL_API, URLContant.URL_IMAGE, URLContant.URL_H5, SystemUtils.getAppVersion(getApplication()));
		PollingRequest.getInstance().initialize(URLContant.URL_API, URLContant.URL_IMAGE, URLContant.URL_H5, SystemUtils.getAppVersion(getApplication()));
	}

	private void initDb() {
		DbHandler.initialize(getApplication(), getBaseConfig(EBaseConfig.DB_FILE));
	}

	private void initUtils() {
		FileUtils.init(getApplication());
		LogTools.init(getApplication());
		IyouLog.init(AppUtils.isDebug());
		ToastUtils.initialize(getApplication());
	}

	/**
	 * Each file loads in its own try, so a failure in the base file still lets the network file
	 * load; failures are only logged, leaving getBaseConfig to throw later for any missing key.
	 */
	private void loadConfigs() {
		// 加载配置文件

		// 普通配置
		try {
			loadConfigXml(R.xml.base_config,
					configCash
			);
			IyouLog.d(IyouLog.TAG_CONFIG,
					"Config loaded >>> "
			);
			IyouLog.d(IyouLog.TAG_CONFIG,
					configCash
			);
		} catch (Exception e) {
			IyouLog.e(IyouLog.TAG_CONFIG,
					"Config load failed! Cause by: " + e.getMessage()
			);
		}

		// 网络配置
		try {
			int count = loadConfigXml(R.xml.network_config,
					configCash
			);
			IyouLog.d(IyouLog.TAG_CONFIG,
					"Network config loaded: " + count
			);
		} catch (Exception e) {
			IyouLog.e(IyouLog.TAG_CONFIG,
					"Network config load failed! Cause by: " + e.getMessage()
			);
		}

	}

	public EEnvironment getCurrentEnvironment() {
		return currentEnvironment;
	}

	/**
	 * Switching environments also changes the scheme: URL_COM uses the HTTPS head, while BETA, CN
	 * and TEST use the plain HTTP head. initHttp then rebuilds the URLs and re-initializes both
	 * request clients.
	 */
	public void setCurrentEnvironment(EEnvironment env) {
		currentEnvironment = env;

		switch (env) {
		case URL_BETA:
			imgCurrentEnvironment = IMG_EEnvironment.IMG_URL_BETA;
			h5CurrentEnvironment = H5_EEnvironment.H5_URL_BETA;
			URLContant.HTTP = URLContant.HTTP_HEAD;
			break;
		case URL_CN:
			imgCurrentEnvironment = IMG_EEnvironment.IMG_URL_CN;
			h5CurrentEnvironment = H5_EEnvironment.H5_URL_CN;
			URLContant.HTTP = URLContant.HTTP_HEAD;
			break;
		case URL_COM:
			imgCurrentEnvironment = IMG_EEnvironment.IMG_URL_COM;
			h5CurrentEnvironment = H5_EEnvironment.H5_URL_COM;
			URLContant.HTTP = URLContant.HTTPS_HEAD;
			break;
		case URL_TEST:
			imgCurrentEnvironment = IMG_EEnvironment.IMG_URL_TEST;
			h5CurrentEnvironment = H5_EEnvironment.H5_URL_TEST;
			URLContant.HTTP = URLContant.HTTP_HEAD;
			break;
		// An unlisted value keeps the previous image, H5 and scheme settings while the API host
		// still changes.
		default:
			break;
		}

		initHttp();

		IyouLog.d(IyouLog.TAG_CONFIG,
				"Change Current Environment >>> " + "[" + env.name() + "]" + getBaseConfig(env)
		);
	}

	/**
	 * Looks up by the enum constant's name(), so constants from different enum types share one key
	 * space; a missing or null value throws RuntimeException rather than returning null.
	 */
	public String getBaseConfig(Enum<?> config) {
		if (configCash.containsKey(config.name())) {
			if (configCash.get(config.name()) != null) {
				return configCash.get(config.name());
			}
		}
		throw new RuntimeException(
				"Failed to load config : " + "'" + config + "'"
		);
	}

	/**
	 * Returns the number of tag-text pairs read, counting a repeated tag each time even though the
	 * map keeps only its last value. Entries reach the target only after the whole document
	 * parses, so a parse error leaves the target unchanged; a null target skips parsing and
	 * returns 0.
	 */
	private int loadConfigXml(
			int xmlId,
			Map<String, String> cashToWrite) throws XmlPullParserException, IOException {
		int loadCount = 0;
		if (cashToWrite != null) {
			Map<String, String> temp = new ArrayMap<String, String>();

			XmlPullParser parser = getApplication().getResources().getXml(
					xmlId
			);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// Calling next() consumes the text event; a tag without direct text yields the
					// following event, which is handled without advancing again, e.g. in
					// <a><b>x</b></a> the start of b is processed in the next pass and stores b as
					// x.
					if (parser.next() == XmlPullParser.TEXT) {
						temp.put(
								name,
								parser.getText().trim()
						);
						++loadCount;
						break;
					}
					// 下一个节点不是文本时，不再前进，直接按当前节点继续处理（如嵌套的子标签）
					event = parser.getEventType();
					continue;
				}
				// Reached for non-start events and after storing text, moving past the text event.
				event = parser.next();
			}

			cashToWrite.putAll(
					temp
			);
			temp.clear();
		}

		return loadCount;
	}

	/**
	 * 获取系统参数列表：依次读取本地缓存、网络、assets 文件，无数据或出错时返回默认列表
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getListSysParam(
			@NonNull ParamLoader<T> loader) {
		// Sources are tried in order: saved shared value, a synchronous network fetch, then the
		// named asset file; only the first non-empty one is parsed.
		List<T> result;
		try {
			String data = SharedValueUtils.getString(
					loader.getParamEnum().getType(),
					null
			);
			if (TextUtils.isEmpty(
					data
			)) {
				data = SystemUtils.getSysParamsSync(
						loader.getParamEnum().getType()
				);

				if (TextUtils.isEmpty(
						data
				)) {
					if (!TextUtils.isEmpty(
							loader.getParamEnum().getCacheDataFile()
					)) {
						data = FileUtils.getAssetsFileContent(
								loader.getParamEnum().getCacheDataFile()
						);
					}
				}

			}

			if (TextUtils.isEmpty(
					data
			)) {
				result = loader.getDefaultList();
			} else {

				result = new ArrayList<T>();
				// A non-empty string that is not a JSON array throws here, and the catch returns
				// the default list.
				JSONArray json = NBSJSONArrayInstrumentation.init(data);

				if (json == null || json.length() == 0) {
					result = loader.getDefaultList();
				} else {
					int count = json.length();
					for (int i = 0; i < count; i++) {
						// Each element is read as a string and mapped by Gson into the model
						// class; a single bad element sends the whole call to the default list.
						result.add((T) new Gson().fromJson(json.getString(i), loader.getParamEnum().getModelClass()));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = loader.getDefaultList();
		}
		return result;
	}

	/**
	 * Shared-value key under which the A/B group, 0 or 1, is persisted.
	 */
	private String ABTEST="ticket_ab_test";
	private SharedValueUtils sUtils;
	private int abTest;

	// 按设备ID最后一个字符的奇偶分组；无设备ID时按当前秒数的奇偶分组，结果保存后复用
	public int getPicketAbTest() {
		// -1 means no group has been saved yet.
		abTest = sUtils.getInt(ABTEST, -1);
		if (abTest == -1) {
			DeviceInfoModel model = new DeviceInfoModel(getApplication());
			String userID = model.getDeviceid();
			if (userID != null && !userID.isEmpty()) {
				char[] ctoInt = userID.toCharArray();
				// Parity of the last character's code: an ID ending in '7' (code 55) or 'a' (code
				// 97) gives group 1, one ending in '0' (code 48) gives 0.
				int cInt = ctoInt[ctoInt.length - 1];
				abTest = cInt % 2;
			} else {
				// Without an ID the group is the parity of whole seconds since the epoch,
				// arbitrary at first but fixed once saved.
				long time = System.currentTimeMillis();
				time = time / 1000;
				abTest = (int) (time % 2);
			}

			// Saved so later calls return the same group without recomputing.
			sUtils.saveInt(ABTEST, abTest);
		}
		return abTest;

	}

	/**
	 * Delegates to SystemUtils with the wrapped Application, the same value initHttp hands to the
	 * request clients.
	 */
	public String getAppVersion(){
		return SystemUtils.getAppVersion(getApplication());
	}
}
