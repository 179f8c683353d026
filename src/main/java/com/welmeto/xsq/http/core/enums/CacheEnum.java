package com.welmeto.xsq.http.core.enums;

/**
 * 缓存相关。
 * 
 * <p>
 * <b>NONE</b> 不缓存。
 * <b>DB</b> 数据库缓存，只响应GET请求。
 * <b>CACHE</b> 普通缓存。
 * </p>
 */
public enum CacheEnum {
  /**
   * Per the note above, DB caching answers GET requests only.
   */
  NONE      /* 不缓存  */,
  DB      /* 数据库缓存, 只响应GET */,
  CACHE   /* 普通缓存 */
}
