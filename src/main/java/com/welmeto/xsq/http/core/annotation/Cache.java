/*
 * Runtime-visible method annotation with two settings. One says whether a response is cached,
 * defaulting to CACHE. The other picks the cache scope, defaulting to NORMAL.
 */
package com.welmeto.xsq.http.core.annotation;

import com.welmeto.xsq.http.core.enums.CacheEnum;
import com.welmeto.xsq.http.core.enums.CacheType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Cache {
    /**
     * 缓存方式 缓存 不缓存
     */
    CacheEnum value() default CacheEnum.CACHE;

    /**
     * 缓存类型  登录的 地区限定的 全部的
     */
    CacheType type() default CacheType.NORMAL;
}
