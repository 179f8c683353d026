/*
 * Fields have getters only, and T is fixed per response type. code stays a string, so success
 * means code equals "200" as text.
 */
package com.welmeto.xsq.model.base;

/**
 * Envelope of every server answer: code "200" is success, msg the server's text, data the payload.
 */
public class BaseModel<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
