/*
 * Runtime-visible annotation for methods that holds one required int. Because it is retained at
 * runtime, it can be read by reflection.
 */
package com.welmeto.xsq.http.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ApiType {
    /**
     * 网络请求的api
     */
    int value() ;
}
