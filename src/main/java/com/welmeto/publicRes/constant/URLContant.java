/*
 * Holds the base URLs for the API, image and H5 hosts in four environment variants, plus the
 * active set that other code reads. Every host string is built from HTTP once, when the class is
 * initialized, so reassigning HTTP later does not change them.
 */
package com.welmeto.publicRes.constant;

public class URLContant {
    public static String HTTPS_HEAD = "https://";
    public static String HTTP_HEAD = "http://";
    /**
     * Scheme prefix used by every host URL below; it is set to the HTTPS head.
     */
    public static String HTTP = HTTPS_HEAD;

    public static String URL_API_TEST = HTTP + "api.ticketapp-test.example/";
    public static String URL_API_COM = HTTP + "api.ticketapp.example/";
    public static String URL_API_CN = HTTP + "api.ticketapp-cn.example/";
    public static String URL_API_BETA = HTTP + "api.ticketapp-beta.example/";

    public static String URL_IMAGE_TEST = HTTP + "image.ticketapp-test.example/";
    public static String URL_IMAGE_COM = HTTP + "image.ticketapp.example/";
    public static String URL_IMAGE_CN = HTTP + "image.ticketapp-cn.example/";
    public static String URL_IMAGE_BETA = HTTP + "image.ticketapp-beta.example/";

    public static String URL_H5_TEST = HTTP + "m.ticketapp-test.example/";
    public static String URL_H5_COM = HTTP + "m.ticketapp.example/";
    public static String URL_H5_CN = HTTP + "m.ticketapp-cn.example/";
    public static String URL_H5_BETA = HTTP + "m.ticketapp-beta.example/";

    /**
     * The active set defaults to the COM variants. These are plain non-final statics, so they can
     * be reassigned, but strings built from them earlier keep the old value.
     */
    public static String URL_API = URL_API_COM;
    public static String URL_IMAGE = URL_IMAGE_COM;
    public static String URL_H5 = URL_H5_COM;
    public static String URL_ALIPAY="http://m.alipay.com";

    public static final String SH_NET_POLICE = "http://www.shjbzx.cn";

}
