/*
 * For a Retrofit call, carries the model class to parse, the declared return type and a list flag.
 */
package com.welmeto.xsq.http;

import java.lang.reflect.Type;

/**
 * retrofit
 */
public class ReturnClass {
    /**
     * 解析的类
     */
    public Class<?> modelClazz;

    /**
     * Retrofit返回的T
     */
    public Type returnType;

    public boolean isList;
}
