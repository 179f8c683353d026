/*
 * Wraps android.util.Log behind one on/off switch set by init, and adds helpers that write crash
 * reports to files. Every logging method checks needPrint first, so nothing is logged until
 * init(true) has been called. Each one turns its object into text through formatLogString, which
 * puts each map entry or collection element on its own line. saveCrashInfo2File gathers package
 * and Build fields through collectDeviceInfo, adds the stack text from getCrashInfo, and writes
 * the report to a new Crash file from FileUtils. cleanupFiles later removes files of a category
 * that are older than a given number of days.
 */
package com.welmeto.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 日志管理
 */
public class IyouLog {

	/** Code Tracking 日志 TAG */
	public static final String TAG_CODE_TRACKING = "CODE_TRACKING";

	/** 配置Tag */
	public static String TAG_CONFIG = "Config";
	/** 网络请求TAG */
	public static String TAG_NETWORK = "Network";
	/** 界面层Tag */
	public static String TAG_VIEW = "View";
	/** 统计信息Tag */
	public static String TAG_STATISTICS = "Statistics";
	/**
	 * Read by every i/w/e/d/v overload. It is false by default, so calls made before init(true)
	 * are dropped, and that includes the error logs from the crash helpers below.
	 */
	private static boolean needPrint = false;
	private static String TAG = IyouLog.class.getSimpleName();;

	/**
	 * The new value replaces the old one and applies to all later log calls.
	 */
	public static void init(boolean print) {
		needPrint = print;
	}

	/**
	 * @param tag
	 * @param logObject
	 */
	public static void i(String tag, Object logObject) {
		// The object is only formatted when printing is on, so toString or map iteration costs
		// nothing when logging is off.
		if (needPrint) {
			Log.i(tag, formatLogString(logObject));
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 * @param tr
	 */
	public static void i(String tag, Object logObject, Throwable tr) {
		if (needPrint) {
			// The Throwable is passed to Log as its own argument, so its stack trace is printed
			// after the message.
			Log.i(tag, formatLogString(logObject), tr);
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 */
	public static void w(String tag, Object logObject) {
		if (needPrint) {
			Log.w(tag, formatLogString(logObject));
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 * @param tr
	 */
	public static void w(String tag, Object logObject, Throwable tr) {
		if (needPrint) {
			Log.w(tag, formatLogString(logObject), tr);
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 */
	public static void e(String tag, Object logObject) {
		if (needPrint) {
			Log.e(tag, formatLogString(logObject));
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 * @param tr
	 */
	public static void e(String tag, Object logObject, Throwable tr) {
		if (needPrint) {
			Log.e(tag, formatLogString(logObject), tr);
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 */
	public static void d(String tag, Object logObject) {
		if (needPrint) {
			Log.d(tag, formatLogString(logObject));
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 * @param tr
	 */
	public static void d(String tag, Object logObject, Throwable tr) {
		if (needPrint) {
			Log.d(tag, formatLogString(logObject), tr);
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 */
	public static void v(String tag, Object logObject) {
		if (needPrint) {
			Log.v(tag, formatLogString(logObject));
		}
	}

	/**
	 * @param tag
	 * @param logObject
	 * @param tr
	 */
	public static void v(String tag, Object logObject, Throwable tr) {
		if (needPrint) {
			Log.v(tag, formatLogString(logObject), tr);
		}
	}

	/**
	 * Null becomes the text null. A Map prints each entry as "    >> key : value" on its own line.
	 * A Collection prints each element with a running index, so a list of a and b gives "    >>
	 * [0] a" then "    >> [1] b", each ending in a newline. Anything else uses toString. An empty
	 * map or collection gives an empty string. The Map check comes first, so an object that is
	 * both is printed as a map.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String formatLogString(Object logObject) {

		StringBuffer result = new StringBuffer("");

		if (logObject == null) {

			result.append("null");

		} else if (logObject instanceof java.util.Map) {

			java.util.Map map = (java.util.Map) logObject;
			Set<java.util.Map.Entry<?, ?>> entrys = map.entrySet();
			for (java.util.Map.Entry<?, ?> element : entrys) {
				result.append("    >> " + element.getKey() + " : " + element.getValue() + "\n");
			}

		} else if (logObject instanceof java.util.Collection) {

			java.util.Collection collection = (java.util.Collection) logObject;
			int i = 0;
			for (Object element : collection) {
				result.append("    >> [" + i++ + "] " + element + "\n");
			}

		} else {

			result.append(logObject.toString());

		}

		return result.toString();
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public static Map<String, String> collectDeviceInfo(Context ctx) {
		// Holds timestamp, versionName and versionCode from the app's own PackageInfo, plus one
		// entry per declared field of Build, keyed by field name.
		Map<String, String> infos = new HashMap<String, String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text null rather than left out, so all
				// three package keys are present whenever PackageInfo is found.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				// getCurrentTimeInString formats as yyyy.MM.dd, so this timestamp holds the date
				// without a time of day.
				String timestamp = TimeUtils.getCurrentTimeInString();
				infos.put("timestamp", timestamp);
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure is only logged, and the Build fields are still collected.
			e(TAG, "an error occured when collect package info", e);
		}
		// getDeclaredFields returns the fields of Build itself, not those of nested classes such
		// as Build.VERSION.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				// setAccessible lets non-public fields be read too. get(null) works for static
				// fields. A field that is not static, or whose value is null, throws inside this
				// try, so it is logged and skipped and the loop goes on.
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				// Each field is read a second time here for the debug log.
				d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				e(TAG, "an error occured when collect crash info", e);
			}
		}
		return infos;
	}

	/**
	 * 获取异常及其所有原因的堆栈信息
	 * 
	 * @param ex
	 * @return 堆栈信息
	 */
	public static String getCrashInfo(Throwable ex) {

		// ex must not be null. printStackTrace on ex already prints its Caused by chain, and the
		// loop then prints each cause again as a trace of its own.
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		// Closing the PrintWriter flushes it before the StringWriter is read.
		printWriter.close();

		return writer.toString();
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ctx
	 * @param ex
	 * @return 返回文件名称
	 */
	public static String saveCrashInfo2File(Context ctx, Throwable ex) {
		// The report has one key=value line per device entry, in HashMap order, then a separator
		// line ending in newline and carriage return, then the stack text.
		Map<String, String> deviceInfos = collectDeviceInfo(ctx);
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		String result = getCrashInfo(ex);
		sb.append("==========华丽的分割线==========\n\r").append(result);
		String fileName = null;
		try {
			// Only the file's name is returned, not its path. If creating or writing the file
			// fails, the error is logged and null is returned.
			File carshFile = FileUtils.getNewFile(FileSort.Crash);
			FileOutputStream fos = new FileOutputStream(carshFile);
			// getBytes encodes with the platform default charset.
			fos.write(sb.toString().getBytes());
			fos.close();
			fileName = carshFile.getName();
		} catch (Exception e) {
			e(TAG, "an error occured while writing file...", e);
		}
		return fileName;
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ctx
	 * @param ex
	 * @return 返回文件名称
	 */
	public static String saveCrashInfo2File(Context ctx, String ex) {
		// Writes the given text unchanged, with no device info and no separator.
		String fileName = null;
		try {
			File carshFile = FileUtils.getNewFile(FileSort.Crash);
			FileOutputStream fos = new FileOutputStream(carshFile);
			fos.write(ex.getBytes());
			fos.close();
			fileName = carshFile.getName();
		} catch (Exception e) {
			e(TAG, "an error occured while writing file...", e);
		}
		return fileName;
	}

	/**
	 * 清理对应文件夹下程序下满日志
	 * 
	 * @param fileSort
	 *            文件类型
	 * @param dayLimit
	 *            清理多少天以前
	 */
	public static void cleanupFiles(FileSort fileSort, int dayLimit) {
		// dayLimit counts whole days.
		File crashDir = FileUtils.getRootFile(fileSort);
		File[] fl = crashDir.listFiles();
		long spendTime;
		// One day in milliseconds is 86,400,000, which fits in an int.
		int dayTime = 24 * 60 * 60 * 1000;
		long currTimetamp = TimeUtils.getCurrentTimeInLong();
		for (File crashFile : fl) {
			/** 对应时间戳的文件 */
			spendTime = (currTimetamp - FileUtils.getCrashFileTimestamp(crashFile)) / dayTime;
			// Age is truncated to whole days. A file 2.9 days old counts as 2, so with dayLimit 2
			// it is kept; from 3 full days it is deleted. Files whose path does not end with the
			// category's fileSort suffix are kept whatever their age.
			if (crashFile.toString().endsWith(fileSort.fileSort) && spendTime > dayLimit) {
				crashFile.delete();
			}
		}
	}

}
