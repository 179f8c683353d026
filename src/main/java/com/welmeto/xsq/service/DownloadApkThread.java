/*
 * Downloads an APK from a URL into a new file on external storage on a background thread, and
 * reports the result through a ProgressResponseListener. run creates the target file, then
 * enqueues an asynchronous OkHttp call built by ProgressHelper with the listener attached. On
 * success, write2File reads the whole body, writes it to the file, reports (1, 1, true) and calls
 * installApk. Every failure path reports (-1, -1, false) to the listener instead. getFile exposes
 * the target file once run has assigned it.
 */
package com.welmeto.xsq.service;

import android.os.Environment;

import com.welmeto.framework.ProgressHelper;
import com.welmeto.framework.ProgressResponseListener;
import com.welmeto.framework.utils.FileSort;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.IOUtil;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.model.eventbus.UpdataStateEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件说明：下载APK线程
 */
public class DownloadApkThread extends Thread {
    private static final String TAG = DownloadApkThread.class.getSimpleName();

    private final String urlpath;
    /**
     * Assigned inside run, so it is null until run has executed; write2File writes to whatever it
     * holds when the response arrives.
     */
    private File file;
    private final ProgressResponseListener progressListener;

    public DownloadApkThread(String urlpath,
                             ProgressResponseListener progressListener) {
        super();
        this.urlpath = urlpath;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        try {
            // When external storage isn't mounted, no request is made and the listener is never
            // called.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                try {
                    file = FileUtils.getNewFile(FileSort.APK, "xishiqu");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Request request = new Request.Builder().url(urlpath).build();
                // enqueue returns at once and the callbacks run on OkHttp's dispatcher thread, so
                // this thread ends before the download does.
                ProgressHelper
                        .addProgressResponseListener(progressListener)
                        .newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                IyouLog.e(TAG, e.getMessage());
                                if (progressListener != null) {
                                    // A negative bytesRead is the failure signal; UpdateService
                                    // clears its thread reference on it so a later start can
                                    // retry.
                                    progressListener.onResponseProgress(-1, -1, false);
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                try {
                                    if (!response.isSuccessful()) {
                                        // The body is closed before throwing so the connection is
                                        // released; the catch below then reports the failure to
                                        // the listener.
                                        response.body().close();
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    write2File(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (progressListener != null) {
                                        progressListener.onResponseProgress(-1, -1, false);
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // Only exceptions raised while preparing the request reach here; failures after
            // enqueue go through the callbacks instead.
            EventBus.getDefault().post(new UpdataStateEvent(false));
            e.printStackTrace();
        }
    }

    public File getFile() {
        return file;
    }

    private void write2File(ResponseBody body) throws IOException {
        if (null == body)
            return;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // bytes() buffers the whole APK in memory; completion is reported as 1 of 1 only after
            // the full buffer is written, and installApk runs only when a listener is present.
            byte[] buf = body.bytes();
            if (null != buf) {
                fos.write(buf, 0, buf.length);
                if (progressListener != null) {
                    progressListener.onResponseProgress(1, 1, true);
                    progressListener.installApk(file);
                }
            }
        } finally {
            // Closes the stream on both success and exception; the response body is consumed by
            // bytes().
            IOUtil.close(fos);
        }
    }
}
