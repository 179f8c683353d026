package com.welmeto.xsq.http.core.enums;

/** 
 * 基本配置的enum。
 */
public enum EBaseConfig {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    DB_FILE,               // 数据库
    DB_VERSION,            // 数据库版本
    NETWORK_TIME_OUT       // 配置网络时间
}
