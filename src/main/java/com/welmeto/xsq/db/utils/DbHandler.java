/*
 * Keeps one static greenDAO session for the whole app. initialize opens the writable database and
 * creates the session. Before it has run, getDaoSession returns null and getDao throws a
 * NullPointerException.
 */
package com.welmeto.xsq.db.utils;

import android.content.Context;

import com.welmeto.xsq.db.dao.DaoMaster;
import com.welmeto.xsq.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;

/**
 * 本地数据库入口。Application 启动时用配置中的数据库文件名初始化一次，之后各处通过 getDaoSession() 取 DAO。
 */
public class DbHandler {

    private static DaoSession daoSession;

    /**
     * Calling it again replaces the shared session for all later callers.
     */
    public static void initialize(Context context, String dbFile) {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, dbFile, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 按实体类取对应的 DAO
     */
    public static AbstractDao getDao(Class<?> entityClass) {
        return daoSession.getDao(entityClass);
    }
}
