/*
 * Background service that downloads an update APK from a URL passed in its start intent, using
 * DownloadApkThread. onStartCommand reads the URL and starts at most one download at a time,
 * guarded by the downloadApkThread field, which the failure callback clears. createInform is a
 * second start path that also builds a RemoteViews progress notification and drives it through
 * notifyChangeNotification, installing the APK through XsqUtils when the download completes.
 * notifyChangeNotification depends on the notification and manager that createInform sets up
 * first. The service never binds.
 */
package com.welmeto.xsq.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.welmeto.framework.ProgressResponseListener;
import com.welmeto.framework.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.utils.XsqUtils;

import java.io.File;

/**
 * 文件说明：软件更新:后台先下载安装包，再提醒用户安装
 */
public class UpdateService extends Service {

    public static final String UPDATE_KEY = "url";

    private static final String TAG = UpdateService.class.getSimpleName();
    /**
     * Fixed id shared by notify and cancel, so every update replaces the same notification.
     */
    private final int notificationId = 100001;
    private String urlpath = "";
    private NotificationManager nManager;
    private Notification notification;

    private DownloadApkThread downloadApkThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous URL, so a restarted service reuses the last value.
        if (null != intent) {
            urlpath = intent.getStringExtra(UPDATE_KEY);
        }
        IyouLog.e(TAG, "onStartCommand url=" + urlpath);
        // The null check stops a second start command from launching a parallel download while one
        // runs; after a successful download the field stays set, so later commands are ignored for
        // this service instance.
        if (!TextUtils.isEmpty(urlpath) && downloadApkThread == null) {
            startDownload();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        // This path only logs progress and shows no notification.
        downloadApkThread = new DownloadApkThread(urlpath,
                new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength,
                                                   boolean done) {
                        IyouLog.e(TAG, "bytesRead:" + bytesRead);
                        IyouLog.e(TAG, "contentLength:" + contentLength);
                        IyouLog.e(TAG, "done:" + done);
                        IyouLog.e(TAG, "================================");
                        // Failure arrives as (-1, -1, false); clearing the field lets the next
                        // start command retry.
                        if (bytesRead < 0) {
                            downloadApkThread = null;
                        }
                    }

                    @Override
                    public void installApk(File file) {

                    }
                });
        downloadApkThread.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        IyouLog.e(TAG, "onBind");
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private synchronized void createInform() {
        // The custom layout supplies the progress bar and title views that
        // notifyChangeNotification updates; auto-cancel lets a tap dismiss it.
        notification = new NotificationCompat.Builder(this)
                .setContent(
                        new RemoteViews(getPackageName(), com.dalralor.androidxsq001.R.layout.softupdate_progress))
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).build();
        nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Shows an empty bar before the download thread starts.
        notifyChangeNotification(0, 0);

        downloadApkThread = new DownloadApkThread(urlpath,
                new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength,
                                                   boolean done) {
                        IyouLog.e(TAG, "bytesRead:" + bytesRead);
                        IyouLog.e(TAG, "contentLength:" + contentLength);
                        IyouLog.e(TAG, "done:" + done);
                        // 下载进度
                        int progress = 0;
                        // contentLength总大小不知道时为-1
                        if (contentLength >= 0 && bytesRead >= 0) {
                            // Percentage of the known length: 3,145,728 of 10,485,760 bytes gives
                            // 30. The double division keeps the fraction, where long division
                            // would give 0 before scaling.
                            progress = (int) ((double) bytesRead / (double) contentLength * 100.0);
                            IyouLog.e(TAG, progress + "% done");
                            if (!done) {
                                // Only multiples of ten repaint the notification, which limits
                                // updates; for example 30% repaints while 31% through 39% do not.
                                if (0 == (progress % 10)) {
                                    notifyChangeNotification(0, progress);
                                }
                            } else {
                                notifyChangeNotification(1, 100);
                            }
                        } else {
                            // An unknown length (-1) and the failure signal both land here and
                            // show the failed state.
                            notifyChangeNotification(-1, 0);
                        }
                        IyouLog.e(TAG, "================================");
                    }

                    @Override
                    public void installApk(File file) {
                        // Called by DownloadApkThread only after the file has been fully written.
                        XsqUtils.installApk(file);
                    }
                });
        downloadApkThread.start();
    }

    /**
     * 方法说明：更新通知状态和进度
     *
     * @param type      0开始下载;1下载完成;-1下载失败
     * @param iPosition 下载百分比
     */
    private void notifyChangeNotification(int type, int iPosition) {
        // Requires createInform to have set notification and nManager first; both are null until
        // then.
        switch (type) {
            case 0:
                // FLAG_ONGOING_EVENT keeps the progress notification from being swiped away while
                // downloading.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.contentView.setProgressBar(com.dalralor.androidxsq001.R.id.update_progress, 100,
                        iPosition, false);
                notification.contentView.setTextViewText(com.dalralor.androidxsq001.R.id.update_title, "开始下载");
                notification.contentView.setViewVisibility(com.dalralor.androidxsq001.R.id.update_content,
                        View.GONE);
                IyouLog.e(TAG, "开始下载");
                nManager.notify(notificationId, notification);
                break;
            case 1:
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setProgressBar(com.dalralor.androidxsq001.R.id.update_progress, 100,
                        iPosition, false);
                notification.contentView.setTextViewText(com.dalralor.androidxsq001.R.id.update_title, "下载完成");
                notification.contentView.setViewVisibility(com.dalralor.androidxsq001.R.id.update_content,
                        View.GONE);
                IyouLog.e(TAG, "下载完成");
                // Completion removes the notification by its shared id; installation follows from
                // the listener's installApk call.
                nManager.cancel(notificationId);
                break;
            case -1:
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setTextViewText(com.dalralor.androidxsq001.R.id.update_title, "下载失败");
                IyouLog.e(TAG, "下载失败");
                nManager.cancel(notificationId);
                break;
        }
    }
}
