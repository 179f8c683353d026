package com.welmeto.xsq.http.core.enums;

/** 
 * 缓存
 */
public enum CacheType {
  /**
   * Reordering these constants changes their ordinal() values.
   */
  NORMAL      /* 普通类型缓存 */,
  AREA        /* 一定区域的缓存 */,
  LOGIN       /* 登录缓存 */
}
