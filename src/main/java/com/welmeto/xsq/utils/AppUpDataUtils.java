/*
 * Runs the app update prompt and the APK download. showNoticeDialog reads the update model saved
 * in SysParamsSharedUtils. When isForce is "1", the update must be downloaded in-app with a
 * progress dialog or the process exits. Otherwise the user can defer, which posts GoNextEvent, or
 * hand the URL off through BackUpdateEvent. A missing network leads to showNetTipDialog, which
 * offers the same two choices. Every dialog is non-cancelable, so each path ends in a download, an
 * event or an exit.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.ProgressResponseListener;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.model.InitAppModel;
import com.welmeto.xsq.model.eventbus.BackUpdateEvent;
import com.welmeto.xsq.model.eventbus.GoNextEvent;
import com.welmeto.xsq.service.DownloadApkThread;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 
 * 版本升级
 * 
 */
public class AppUpDataUtils {

    /* 下载完成 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 下载失败 */
    private static final int DOWNLOAD_FAILED = 3;

    /**
     * Log tag for the download progress output.
     */
    private final String TAG=AppUpDataUtils.class.getSimpleName();
    
    private static AppUpDataUtils instance = null;
    // 下载更新框
    private Dialog mDownloadDialog;
    private boolean cancelUpdate = false;

    private AppUpDataUtils() {
    }

    /**
     * Lazily creates one shared instance. The Activity argument is ignored, so each dialog method
     * takes its own Activity.
     */
    public static AppUpDataUtils getInstance(Activity context) {
        if (instance == null) {
            instance = new AppUpDataUtils();
        }
        return instance;
    }

    /**
     * Only a non-null model with a non-empty update URL counts as an update.
     */
    public boolean isUpdate(InitAppModel model){
        if(model != null && !TextUtils.isEmpty(model.getUpdateUrl())) {
            return true;
        }
        return false;
    }
    /**
     * 显示是否更新对话框
     */
    @Deprecated
    public void showNoticeDialog(final Activity context) {

        // 构造对话框
        final InitAppModel mModel = SysParamsSharedUtils.instance().getUpAppInfo();
        // With no stored update info, the flow continues at once as if the user had skipped.
        if (mModel == null) {
            EventBus.getDefault().post(new GoNextEvent());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(TextUtils.isEmpty(mModel.getUpdatePrompt()) ? context
                .getString(R.string.soft_update_info) : mModel.getUpdatePrompt());
        // Forced updates label the negative button "cancel", which exits the app. Optional updates
        // label it "later".
        int negativeButtonText = R.string.soft_update_cancel;
        if ("1".equals(mModel.getIsForce())) {
            negativeButtonText = R.string.soft_update_cancel;
        } else {
            negativeButtonText = R.string.soft_update_later;
        }
        builder.setPositiveButton(R.string.soft_update_updatebtn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A forced update downloads in-app, and an optional one posts the URL for
                        // another component to handle. Both paths first check connectivity.
                        if("1".equals(mModel.getIsForce())) {
                            if(XsqUtils.isConnected(context)) {
                                showDownloadDialog(context, mModel);
                            } else {
                                showNetTipDialog(context, mModel);
                            }
                        } else {
                            if(XsqUtils.isConnected(context)) {
                                EventBus.getDefault().post(new BackUpdateEvent(mModel.getUpdateUrl()));
                            } else {
                                showNetTipDialog(context, mModel);
                            }
                        }
                    }
                });
        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("1".equals(mModel.getIsForce())) {
                    // Refusing a forced update ends the process, so the app cannot be used on the
                    // old version.
                    System.exit(0);
                } else {
                    EventBus.getDefault().post(new GoNextEvent());
                }
                dialog.dismiss();
            }
        });
        final Dialog noticeDialog = builder.create();
        // Back and outside taps are disabled, so only the two buttons can close the dialog.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(false);
        // The dialog is shown only while the Activity is not finishing.
        if(context instanceof Activity && !context.isFinishing()) {
            noticeDialog.show();
        }
    }

    /**
     * 需要更新的情况下点击稍后或者更新的情况下没网络时的提示
     * @param context
     * @param mModel
     */
    private void showNetTipDialog(final Activity context, final InitAppModel mModel) {
        // Retrying does not recheck connectivity. It goes straight to the download or the URL
        // hand-off according to isForce.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.network_tip);
        builder.setMessage(R.string.no_network);
        builder.setPositiveButton(R.string.soft_update_updatebtn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if("1".equals(mModel.getIsForce())) {
                            showDownloadDialog(context, mModel);
                        } else {
                            EventBus.getDefault().post(new BackUpdateEvent(mModel.getUpdateUrl()));
                        }
                    }
                });
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("1".equals(mModel.getIsForce())) {
                    System.exit(0);
                } else {
                    EventBus.getDefault().post(new GoNextEvent());
                }
            }
        });
        final Dialog noticeDialog = builder.create();

        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(false);
        if(context instanceof Activity && !context.isFinishing()) {
            noticeDialog.show();
        }
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog(Activity mContext,final InitAppModel mModel) {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.soft_updating);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.layout_progress, null);

        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v); // 设置对话框的自定义视图
        // The dialog is kept in a field, and its dismiss listener posts GoNextEvent.
        mDownloadDialog = builder.create(); // 生成对话框

        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new GoNextEvent());
            }
        });
        mDownloadDialog.show(); // 显示对话框
        // The download starts right after the dialog is shown, on a separate DownloadApkThread.
        downloadApk(progressBar, mModel);
    }

    /**
     * 下载apk
     */
    private void downloadApk(final ProgressBar progressBar, final InitAppModel mModel){
        new DownloadApkThread(mModel.getUpdateUrl(), new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                IyouLog.e(TAG, "bytesRead:" + bytesRead);
                IyouLog.e(TAG, "contentLength:" + contentLength);
                IyouLog.e(TAG, "done:" + done);
                // Progress is updated only when both values are non-negative, so an unknown
                // length, reported as negative, leaves the bar unchanged.
                if (contentLength >= 0 && bytesRead >= 0) {
                    IyouLog.e(TAG, (int) ((double) bytesRead / (double) contentLength * 100) + "% done");
                    if (!done) {
                        // Percent is truncated toward zero: 512000 of 2048000 bytes gives 25.
                        int progress = (int) ((double) bytesRead / (double) contentLength * 100);
                        progressBar.setProgress(progress);
                    } else {
                        // Completion always shows a full bar, regardless of the byte counts.
                        progressBar.setProgress(100);
                        //完成
                    }
                }
                IyouLog.e(TAG, "================================");
            }

            // After the installer is launched, the process exits.
            @Override
            public void installApk(File file) {
                XsqUtils.installApk(file);
                System.exit(0);
            }
        }).start();
    }

}
