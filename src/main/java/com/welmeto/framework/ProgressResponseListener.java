/*
 * Receives download progress as bytes read against total length, then receives the finished file.
 */
package com.welmeto.framework;

import java.io.File;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);

    /**
     * 下载完成回调
     * @param file 下载后的文件
     */
    void installApk(File file);
}
