/*
 * Decides at startup whether to update the app and drives the update flow. isUpdate reads the
 * InitAppModel: with no update URL it deletes any saved APK and lets startup continue; a forced
 * update shows a dialog that downloads in the foreground with a progress dialog. Otherwise an
 * existing non-empty APK is offered for install, and a missing or empty one is fetched in the
 * background by UpdateService. Every path that lets the user carry on posts GoNextEvent on
 * EventBus. The singleton keeps the Activity, inflater, model and APK file from isUpdate for the
 * dialog callbacks, so isUpdate must run first.
 */
package com.welmeto.xsq.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.ProgressResponseListener;
import com.welmeto.framework.utils.FileSort;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.model.InitAppModel;
import com.welmeto.xsq.model.eventbus.GoNextEvent;
import com.welmeto.xsq.model.eventbus.UpdataStateEvent;
import com.welmeto.xsq.service.DownloadApkThread;
import com.welmeto.xsq.service.UpdateService;
import com.welmeto.xsq.widget.dialog.ProcessDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 启动升级的工具类
 */
public class NewUpDataUtils {
    private final String TAG = NewUpDataUtils.class.getSimpleName();
    private static NewUpDataUtils instance = null;
    private Activity mContext;
    private LayoutInflater inflater;
    private InitAppModel model;

    public NewUpDataUtils() {
    }

    public static NewUpDataUtils getInstance() {
        if (instance == null) {
            instance = new NewUpDataUtils();
        }
        return instance;
    }
    /**
     * Set by isExists or by the no-update branch; installApk and delete act on whatever file the
     * most recent lookup returned.
     */
    private File file;

    /**
     * 判断是否需要更新，并提示更新、安装已下载的安装包或开始下载
     */
    public void isUpdate(InitAppModel model, Activity mContext) {
        this.mContext = mContext;
        this.model = model;
        inflater = LayoutInflater.from(mContext);
        if (model != null && !TextUtils.isEmpty(model.getUpdateUrl())) {// 需要更新
            // isForce must be exactly the string "1"; any other value, including null, takes the
            // optional-update paths. The forced dialog's exit button still posts GoNextEvent, so
            // startup continues without updating.
            if (TextUtils.equals(model.getIsForce(), "1")) {
                ConfirmDialogUtil.showConfirmDialog(mContext, "提示", TextUtils.isEmpty(model.getUpdatePrompt()) ? mContext.getString(R.string.soft_update_info) : model.getUpdatePrompt(), "更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With a network connection the download runs in the foreground with a
                        // progress dialog; without one, showNetTipDialog asks again.
                        if (XsqUtils.isConnected(mContext)) {
                            showDownloadDialog(mContext);
                        } else showNetTipDialog(mContext);
                    }
                }, "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventBus.getDefault().post(new GoNextEvent());
                        dialogInterface.dismiss();
                    }
                });
            } else if (isExists()) {
                // A zero-length file is treated as a broken earlier download: it is deleted and
                // fetched again, and startService posts GoNextEvent itself.
                if (file.length()!=0) {
                    ConfirmDialogUtil.showConfirmDialog(mContext, "提示", TextUtils.isEmpty(model.getUpdatePrompt()) ? mContext.getString(R.string.soft_update_info) : model.getUpdatePrompt(), "更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            installApk(file);
                            dialogInterface.dismiss();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EventBus.getDefault().post(new GoNextEvent());
                            dialogInterface.dismiss();
                        }
                    });
                }else {//删除文件，重新下载
                    file.delete();
                    startService(model);
                }
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                startService(model);
            } else {
                ToastUtils.toast("未插入SD卡");
                EventBus.getDefault().post(new GoNextEvent());
            }
        } else {//不更新，删除之前保存的安装包
            // getFileExists may throw; file then keeps its earlier value, possibly null, which the
            // null check below covers.
            try {
                file = FileUtils.getFileExists(FileSort.APK, "xishiqu");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null && file.exists()) {
                file.delete();
            }
            EventBus.getDefault().post(new GoNextEvent());
        }
    }


    /**
     * Shown when a forced update finds no network. Its update button starts the download anyway.
     * Its cancel button ends the process with System.exit(0), which does not return, so the
     * dismiss after it never runs.
     */
    private void showNetTipDialog(final Activity mContext) {
        ConfirmDialogUtil.showConfirmDialog(mContext,
                mContext.getString(R.string.network_tip),
                mContext.getString(R.string.no_network),
                null,
                mContext.getString(R.string.soft_update_updatebtn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog(mContext);
                        dialog.dismiss();
                    }
                },
                mContext.getString(R.string.soft_update_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                        dialog.dismiss();
                    }
                }, null, true);
    }

    /**
     * Relies on isUpdate having set inflater and model. The progress layout is handed to
     * ProcessDialog, and the download starts at once.
     */
    private void showDownloadDialog(Activity mContext) {
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.softupdate_progress, null);
        ProcessDialog.instance().processDialog(mContext, mContext.getString(R.string.soft_updating), v);
        downloadApk();
    }

    /**
     * 下载apk文件并在下载成功后调用安装
     */
    private void downloadApk() {
        // The listener's installApk callback forwards to the static installer; progress updates
        // are ignored.
        new DownloadApkThread(model.getUpdateUrl(), new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {

            }

            @Override
            public void installApk(File file) {
                NewUpDataUtils.installApk(file);
            }
        }).start();
    }


    /**
     * Starts UpdateService with the URL only when connected, but posts GoNextEvent either way, so
     * startup never waits on the background download.
     */
    private void startService(InitAppModel model) {
          /*下载文件*/
        if (XsqUtils.isConnected(mContext)) {
            Intent updateIntent = new Intent(mContext, UpdateService.class);
            updateIntent.putExtra("url", model.getUpdateUrl());
            mContext.startService(updateIntent);
        }
        EventBus.getDefault().post(new GoNextEvent());
    }

    /**
     * 判断是否存在安装包
     */
    private boolean isExists() {
        // Returns false without touching file when external storage is not mounted.
        boolean isFlag = false;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            try {
                file = FileUtils.getFileExists(FileSort.APK, "xishiqu");
            } catch (Exception e) {
                e.printStackTrace();
            }
            isFlag = file.exists();
        }
        return isFlag;
    }

    /**
     * 安装新版本
     */
    private static void installApk(File file) {
        // Any failure, such as no app handling the install intent, is only printed.
        // UpdataStateEvent(true) has already been posted by then.
        try {
            EventBus.getDefault().post(new UpdataStateEvent(true));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The installer is started from the application context, which has no task of its own,
            // so FLAG_ACTIVITY_NEW_TASK is required. This also lets the static method run from the
            // download callback without an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(Uri.fromFile(file), type);
            XsqApplicationLike.instance().getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
