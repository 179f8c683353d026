/*
 * Stores event and crash logs as rows in a local database and exports them as files. init must
 * supply a Context first, because onEvent reads device info from it. onEvent writes device info as
 * key=value lines with a timestamp, a type code and the content, and catches every exception so
 * logging never throws to the caller. getLogFile writes one JSON file per type into the log
 * directory and zips it. clearLogData deletes the rows.
 */
package com.welmeto.xsq.utils.event.log;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welmeto.framework.crash.EnumType;
import com.welmeto.framework.utils.FileSort;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.IOUtil;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.db.bean.Iyou_Log;
import com.welmeto.xsq.db.dao.Iyou_LogDao;
import com.welmeto.xsq.db.utils.DbHandler;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class LogTools {
    /**
     * Set by init; null before it, and onEvent reads device info from it.
     */
    private static Context mContext;


    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 用来写事件日志。记录类型和详细信息
     */
    public static void onEvent(EnumType type, String content) {
        try {
            Iyou_LogDao mLogDao = DbHandler.getDaoSession().getIyou_LogDao();

            // One line per device-info entry: an entry a→b becomes "a=b\n".
            StringBuffer sb = new StringBuffer();
            Map<String, String> infos = IyouLog.collectDeviceInfo(mContext);
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\n");
            }
            // Column order: time as a long, the type's code, date-time text, device info, then
            // content.
            mLogDao.insert(new Iyou_Log(TimeUtils.getCurrentTimeInLong(), type.type, TimeUtils.getCurrentDateTime(),
                    sb.toString(), content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用来写异常日志。
     */
    public static void onEvent(EnumType type, Throwable ex) {
        // Turns the throwable into text with IyouLog.getCrashInfo, then stores it like any other
        // event.
        onEvent(type, IyouLog.getCrashInfo(ex));
    }

    /**
     * 获取日志文件
     */
    public static File getLogFile() {
        Iyou_LogDao mLogDao = DbHandler.getDaoSession().getIyou_LogDao();
        // Every type except NONE is exported. A type with no rows still serializes to "[]", which
        // is not empty, so its file is written too.
        for (EnumType logType : EnumType.values()) {
            if (logType != EnumType.NONE) {
                saveLogFile(logType, obtainLogData(mLogDao, logType));
            }
        }
        File FilePath = FileUtils.getRootFile(FileSort.LOG);
        // Returns null when the LOG root is not a directory or reports zero total space; otherwise
        // returns the zip of the whole directory.
        return (FilePath.isDirectory() && FilePath.getTotalSpace() > 0) ? FileUtils.zip(FilePath) : null;
    }

    private static void saveLogFile(EnumType logType, String logData) {
        // Null or empty data writes nothing. The file is named by the type's fName.
        if (TextUtils.isEmpty(logData)) return;
        try {
            File file = FileUtils.getNewFile(FileSort.LOG, logType.fName);
            FileOutputStream fos = new FileOutputStream(file);
            // Encodes with the platform default charset. Write errors are logged, not thrown.
            fos.write(logData.getBytes());
            IOUtil.close(fos);
        } catch (Exception e) {
            IyouLog.e(LogTools.class.getSimpleName(), "an error occured while writing file...", e);
        }
    }

    /**
     * 获取特定类型数据
     */
    private static String obtainLogData(Iyou_LogDao dao, EnumType logType) {
        // Selects every row whose type column equals this type's code and serializes them as one
        // JSON array.
        List<Iyou_Log> logs = dao.queryBuilder().where(Iyou_LogDao.Properties.Type.eq(logType.type)).list();
        String str = null;
        if (logs != null) {
            Gson gson = new Gson();
            str = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, logs) :gson.toJson(logs);
        }
        return str;
    }

    /**
     * 清空日志信息
     */
    public static void clearLogData() {
        Iyou_LogDao mLogDao = DbHandler.getDaoSession().getIyou_LogDao();
        // Deletes every row of every type; files already written by getLogFile are left in place.
        mLogDao.deleteAll();
    }
}
