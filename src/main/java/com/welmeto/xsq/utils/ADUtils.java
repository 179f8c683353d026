/*
 * Picks the splash ad images for the current screen from a list of Bbs records and keeps one
 * downloaded copy per ad type on storage. disposeUrl maps the screen width to an image type and
 * selects the default (type 0) and activity (type 1) URLs. It filters them through isPhoto and
 * builds local paths with getPathByUrl and getAdDir. When a file needs fetching it empties that
 * directory with DeleteFile and starts an async download. It then saves the chosen URLs to
 * SharedValueUtils. getAdData supplies the list from system parameters.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.content.Context;

import com.welmeto.framework.utils.FileUtils;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.http.FlieLoadAndDisplayTask;
import com.welmeto.xsq.model.bbs.Bbs;
import com.welmeto.xsq.utils.sysparams.EnumSystemParam;
import com.welmeto.xsq.utils.sysparams.ParamLoader;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.List;

@NBSInstrumented
public class ADUtils {
    public static void disposeUrl(Context cxt,List<Bbs> data){
        String actUrl=null;
        String actAcAction=null;
        String mUrl=null;
        // The context must be an Activity or this cast throws, and it happens even when data is
        // empty.
        int screenW=XsqUtils.getScreenWH((Activity) cxt)[0];
        if(data!=null&&!data.isEmpty()){
            String imgType=null;
            // Width buckets give image types: 400 gives "1", 600 gives "2", and 1080 gives "3".
            if(screenW<480){
                imgType="1";
            }else if(screenW<720){
                imgType="2";
            }else{
                imgType="3";
            }
            // Later matching records overwrite earlier ones, so the last match of each bbsType
            // wins.
            for(Bbs item:data){
                if("0".equals(item.bbsType)&&imgType.equals(item.bbsImgType))
                    mUrl=item.bbsImgUrl;
                if("1".equals(item.bbsType)&&imgType.equals(item.bbsImgType)){
                    actUrl=item.bbsImgUrl;
                    actAcAction=item.bbsAction;//活动点击地址
                }
            }
            actUrl=isPhoto(actUrl)?actUrl:null;
            mUrl=isPhoto(mUrl)?mUrl:null;
            // With no usable default image in the list, the default URL saved by an earlier call
            // is reused.
            if(mUrl==null)//缓存
                mUrl = SharedValueUtils.getString("defAd", null);
            // The activity ad takes precedence over the default ad as the URL to display.
            String url=actUrl!=null?actUrl:mUrl;

            if(actUrl!=null){//下载活动广告图片
                String path=getPathByUrl(cxt, actUrl, 1);
                File file=new File(path);
                // Downloads when the target file is missing or FileSizeUtil reports its size as
                // under 10.
                if((path!=null&&!file.exists())||FileSizeUtil.getFileOrFilesSize(path,1)<10L){
                    // The type's directory is emptied first, so only the newest image of that type
                    // stays on disk.
                    DeleteFile(new File(getAdDir(1)));
                    NBSAsyncTaskInstrumentation.execute(new FlieLoadAndDisplayTask(actUrl, path), actUrl);
                }
            }
            if(mUrl!=null){//下载default广告图片
                String path=getPathByUrl(cxt, mUrl, 0);
                File file=new File(path);
                if((path!=null&&!file.exists())||FileSizeUtil.getFileOrFilesSize(path,1)<10L){
                    DeleteFile(new File(getAdDir(0)));
                    NBSAsyncTaskInstrumentation.execute(new FlieLoadAndDisplayTask(mUrl, path), actUrl);
                }
            }
            // The click action is kept only when the activity ad is displayed. If mUrl is null the
            // concatenation yields "null", which never equals url.
            if(("" + mUrl).equals(url))
                actAcAction=null;
            SharedValueUtils.saveString("url", url);
            SharedValueUtils.saveString("actAcAction", actAcAction);
            SharedValueUtils.saveString("actAd", actUrl);
            SharedValueUtils.saveString("defAd", mUrl);
        }
    }

    /**
     * @param tp 0-默认广告，1-活动广告
     */
    public static String getAdDir(int tp){
        String modulePath = FileUtils.sapi_GetStoragePath() + "ad/"+tp+"/";
        FileUtils.sapi_CreateDirectory(modulePath);
        return modulePath;
    }
    /**
     * The suffix check is case-sensitive, so ".PNG" or ".JPG" URLs are rejected.
     */
    private static boolean isPhoto(String url){
        return url!=null&&url.length()>0&&(url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg"));
    }
    /**
     * 递归删除文件，保留文件夹
     * @param file    要删除的根目录
     */
    public static void DeleteFile(File file) {
        // A missing path is ignored. Files are deleted and directories are walked recursively, but
        // the directories themselves are left in place.
        if (file.exists() == false) {
        } else {
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    return;
                }
                for (File f : childFile) {
                    DeleteFile(f);
                }
            }
        }
    }
    /**
     * Uses the last "/" segment as the file name, so ".../img/b.png" with tp 1 becomes the storage
     * path plus "ad/1/b.png". Non-image URLs give null.
     */
    public static String getPathByUrl(Context cxt,String url,int tp){
        String mUrl=null;
        if(url!=null&&isPhoto(url)){
            String[] s=url.split("/");
            mUrl=getAdDir(tp)+s[s.length-1];
        }
        return mUrl;
    }

    public static List<Bbs> getAdData() {
        return XsqApplicationLike.instance().getListSysParam(new ParamLoader<Bbs>(EnumSystemParam.AD_URL));
    }

}
