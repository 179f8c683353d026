/*
 * Retrofit callback that wraps a LoadingCallback and adds a database-backed response cache.
 * Entries are keyed by URL and app version, and can be narrowed further by city code and login
 * token. Callers may call onStart to show loading, then returnCacheData to hand the newest stored
 * copy to onPreLazyResponse before the network answers. On HTTP 200 the body goes to onResp at
 * once, while a background thread stores its JSON only when the body's own code is "200". Any
 * other status falls back to the cached copy, and cancelled calls report nothing.
 */
package com.welmeto.xsq.http.core.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.db.bean.Cache_Data;
import com.welmeto.xsq.db.dao.Cache_DataDao;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.http.ReturnClass;
import com.welmeto.xsq.http.core.RequestMethodDetail;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 回调缓存
 */
@NBSInstrumented
public class CacheCallback implements Callback {
    private RequestMethodDetail md;
    private LoadingCallback callback;

    /**
     * md supplies the URL, app version, cache scope and return type used both when saving and when
     * looking up. callback may be null, in which case every hook below is skipped.
     */
    public CacheCallback(RequestMethodDetail md, LoadingCallback callback) {
        this.md = md;
        this.callback = callback;
    }


    public void onStart(){
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Reads the database synchronously on the calling thread and returns this so calls can be
     * chained. onPreLazyResponse gets null when nothing is cached or parsing fails.
     */
    public CacheCallback returnCacheData() {

        if (callback != null) {
            callback.onPreLazyResponse(obtainCacheDate(md.returnClass));
        }
        return this;
    }

    /**
     * 从数据库中获取最新的缓存数据 并按返回类型解析json字符串
     */
    private Object obtainCacheDate(ReturnClass aClass) {
        Object o = null;
        try {
            Cache_DataDao dao = DbHandler.getDaoSession().getCache_DataDao();
            QueryBuilder<Cache_Data> qb = dao.queryBuilder();
            WhereCondition condition;
            // AREA adds the current city code to the version and URL match. LOGIN adds both city
            // code and current token, so a row saved under another city or token is not returned.
            // Every other type matches on version and URL only.
            switch (md.cacheInfo.type) {
                case AREA:
                    condition = qb.and(Cache_DataDao.Properties.AppVersion.eq(md.appVersion),
                            Cache_DataDao.Properties.Url.eq(md.url),
                            Cache_DataDao.Properties.AreaCode.eq(XsqUtils.getCityCode()));
                    break;
                case LOGIN:
                    condition = qb.and(Cache_DataDao.Properties.AppVersion.eq(md.appVersion),
                            Cache_DataDao.Properties.Url.eq(md.url),
                            Cache_DataDao.Properties.AreaCode.eq(XsqUtils.getCityCode()),
                            Cache_DataDao.Properties.Token.eq(ApiToken.getInstance().getToken())
                    );
                    break;
                default:
                    //缓存类型  登录的 地区限定的 全部的
                    condition = qb.and(Cache_DataDao.Properties.AppVersion.eq(md.appVersion),
                            Cache_DataDao.Properties.Url.eq(md.url)
                    );
            }
            // Newest timestamp first, so index 0 below is the most recent matching row.
            qb.where(condition)
                    .orderDesc(Cache_DataDao.Properties.Timestamp);
            List<Cache_Data> joes = qb
                    .list();
            if (joes == null || joes.isEmpty()) {
                return o;
            }
            Cache_Data obj = joes.get(0);
            Gson gson = new Gson();
            String data = obj.getData();
            Type returnType = aClass.returnType;
            // Parsing with the request's declared return type gives the same type a live response
            // would have. Any database or JSON error is printed and null is returned.
            o = gson.fromJson(data, returnType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public void onResponse(Call call, Response response) {

        // A cancelled call gets no callback at all, not even the cache fallback.
        if (!call.isCanceled()) {
            try {
                switch (response.code()) {
                    case 200:
                        //将数据json字符串缓存到数据库中
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    Object o = response.body();
                                    String json = gson.toJson(o);
                                    //添加到数据库
                                    BaseModel parseModel = gson.fromJson(json, BaseModel.class);
                                    if (TextUtils.equals("200", parseModel.getCode())) {
                                        //成功返回
                                        //save
                                        AbstractDao dao = DbHandler.getDao(Cache_Data.class);

                                        // Stores the current city code, token and time with the
                                        // JSON; the AREA and LOGIN lookups later match on these
                                        // values. A row whose key already exists is replaced.
                                        dao.insertOrReplaceInTx(new Cache_Data(md.url,
                                                json, md.appVersion, XsqUtils.getCityCode(), ApiToken.getInstance().getToken(),
                                                TimeUtils.getCurrentTimeInLong()));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        //此时 回掉本次请求真正的数据
                        if (callback != null) {
                            callback.onResp(response.body());
                        }
                        break;
                    // Any other status, for example 500, is answered with the newest cached copy
                    // through onResp. If nothing is cached, the result is null, which onResp
                    // reports as a failure.
                    default:
                        if (callback != null) {
                            callback.onResp(obtainCacheDate(md.returnClass));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Transport errors go straight to onFailure without trying the cache.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        if (!call.isCanceled()) {
            if (callback != null) {
                callback.onFailure(t);
            }
        }
    }

}
