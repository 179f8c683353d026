/*
 * Starts the camera or the album picker for a result and sends an image file to the image server
 * as a multipart form. upload checks that the file exists, stores the local path in the callback,
 * compresses the image and hands the bytes to upLoadImg, which enqueues the request on OkHttp. The
 * server's response then reaches OnUploadImageCallback.onSuccess together with the local path it
 * belongs to.
 */
package com.welmeto.xsq.widget.img.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.welmeto.framework.ProgressHelper;
import com.welmeto.framework.UIProgressRequestListener;
import com.welmeto.framework.utils.BitmapUtils;
import com.welmeto.framework.utils.FileSort;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.photo.PhotoAlbumActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传的实现类
 */
public class UploadHelper {
    /**
     * Request codes the calling activity matches in onActivityResult to tell a camera result from
     * an album result.
     */
    public final static int REQUEST_CODE_CAMERA = 1;
    public final static int REQUEST_CODE_PHOTO = 1001;

    /**
     * 拍照
     */
    public static File pickImageByCamera(Activity context) {
        // Stays null if getNewFile throws; the camera is then not started and the caller gets
        // null.
        File picFile = null;
        try {
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            picFile = FileUtils.getNewFile(FileSort.Picture);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (null != picFile) {
                    Uri uri = FileProvider.getUriForFile(context, "com.dalralor.androidxsq001.fileprovider", picFile);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
            } else {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
            }
            // The returned file is where the camera writes the photo, so the caller must keep it
            // to read the image when REQUEST_CODE_CAMERA comes back.
            context.startActivityForResult(intentFromCapture, UploadHelper.REQUEST_CODE_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return picFile;
    }

    /**
     * 相册
     *
     * @param context
     * @param count   最多可选图片张数
     */
    public static void pickImageByPhotograff(Activity context, int count) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        // "max_num" carries the most images the album screen may return.
        intent.putExtra("max_num", count);
        context.startActivityForResult(intent,
                UploadHelper.REQUEST_CODE_PHOTO);
    }

    /**
     * 上传图片，使用表单提交：
     * <li>uploadFrom:上传图片的业务代码
     * <li>upload:压缩后的图片内容
     */
    public static void upload(ImageUpLoadView.From frm, OnUploadImageCallback callback, UIProgressRequestListener uiProgressRequestListener, String localImgUri) {
        final File file = new File(localImgUri);
        if (null != file && file.exists() && file.isFile()) {
            if (frm == null) {
                ToastUtils.toast("非法的业务代码");
            } else {
                // Set before the request is enqueued so onResponse can report which local file the
                // response is for.
                callback.setImgPath(localImgUri);
                upLoadImg(frm.uploadFromCode(), callback, uiProgressRequestListener, file.getName(), BitmapUtils.compressImage(file));
            }
        } else {
            ToastUtils.toast("图片文件不存在");
        }
    }

    /**
     * Same checks and flow as the overload above, with the form code given as a string.
     */
    public static void upload(String frm, OnUploadImageCallback callback, UIProgressRequestListener uiProgressRequestListener, String localImgUri) {
        final File file = new File(localImgUri);
        if (null != file && file.exists() && file.isFile()) {
            if (frm == null) {
                ToastUtils.toast("非法的业务代码");
            } else {
                callback.setImgPath(localImgUri);
                upLoadImg(frm, callback, uiProgressRequestListener, file.getName(), BitmapUtils.compressImage(file));
            }
        } else {
            ToastUtils.toast("图片文件不存在");
        }
    }

    /**
     * 图片上传数据
     */
    @SuppressWarnings("deprecation")
    private static synchronized void upLoadImg(String code, OnUploadImageCallback callback, UIProgressRequestListener uiProgressRequestListener, File imgFile) {
        // Sends the file as is under form field "upload", next to the code in "uploadFrom".
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadFrom", code)
                .addFormDataPart("upload", imgFile.getName(), RequestBody.create(MediaType.parse("image/jpg"), imgFile))
                .build();

        Request request = new Request.Builder()
                .url(com.welmeto.xsq.http.core.Request.BASE_IMG_URL + "interface/imgUploader.php")
                .post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener))
                .build();

        // A new client is built for each call, with a 60-second connect timeout and a 10-second
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // enqueue returns at once, so synchronized only orders the building and enqueueing of
        // requests, not the uploads; the callback then runs on an OkHttp background thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * 图片上传数据
     */
    @SuppressWarnings("deprecation")
    private static synchronized void upLoadImg(String code, OnUploadImageCallback callback, UIProgressRequestListener uiProgressRequestListener, String fileName, byte[] imgFile) {
        // Sends the given bytes under form field "upload" with fileName as the part name, next to
        // the code in "uploadFrom".
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadFrom", code)
                .addFormDataPart("upload", fileName, RequestBody.create(MediaType.parse("image/jpg"), imgFile))
                .build();

        Request request = new Request.Builder()
                .url(com.welmeto.xsq.http.core.Request.BASE_IMG_URL + "interface/imgUploader.php")
                .post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener))
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // Runs asynchronously like the file overload; response and failure go to the callback on
        // an OkHttp thread, not the UI thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Leaves onFailure to subclasses and turns onResponse into onSuccess with the stored path; the
     * instance holds one path, so each concurrent upload needs its own callback.
     */
    public static abstract class OnUploadImageCallback implements Callback {

        private String imgPath;

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            onSuccess(response, imgPath);
        }

        public abstract void onSuccess(Response response, String path);
    }
}
