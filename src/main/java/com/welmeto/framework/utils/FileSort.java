/*
 * Storage categories, each naming a subfolder under the app's storage root and the suffix that
 * FileUtils appends to file names built for that category.
 */
package com.welmeto.framework.utils;

public enum FileSort {

    /**
     * 图片存储位置
     */
    Picture("picture", ".jpg"),
    /**
     * 压缩图片存储位置
     */
    Compress_Img("compress", ".jpg"),

    /**
     * 缓存存放位置
     */
    Cache("cache",".cache"),

    /**
     * 崩溃日志存放位置
     */
    Crash("crash",".crash"),

    /**
     * 下载存放位置
     */
    APK("download", ".apk"),

    /**
     * blur
     */
    Helper_Blur("helperBlur", ".jpg"),

    /**
     * 二维码图片储存
     */
    MOVIE_QR("xsqMovieQR", ".jpg"),

    /**
     * log
     */
    LOG("Log", ".txt");


    /**
     * Serves as the subfolder name in FileUtils.getRootFile and as the first part of generated
     * file names.
     */
    public final  String fileSort;

    public final  String fileSuffix;

    FileSort(String fileSort, String fileSuffix) {

        this.fileSort = fileSort;
        this.fileSuffix = fileSuffix;
    }
}
