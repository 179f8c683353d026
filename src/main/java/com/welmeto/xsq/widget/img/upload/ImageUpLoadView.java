/*
 * Shows a five-column grid of photos, lets the user add images from the camera or album up to a
 * maximum, and uploads each new local path at once. Tapping a cell of type 0 opens the picture
 * popup, while other cells open the photo viewer. The host must forward onActivityResult here.
 * That method sends the camera file or album paths into setCallbackImgUri, which adds a PhotoModel
 * to the adapter and starts the upload. Upload callbacks post status changes (1 success, -1
 * failure) through the handler, so the adapter only changes on the thread that built the view.
 * maxCount starts at 0, so setPicMaxCount must be called before any image can be added.
 */
package com.welmeto.xsq.widget.img.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.AtMostGridView;
import com.welmeto.xsq.activity.photo.PhotoViewerActivity;
import com.welmeto.xsq.model.photo.PhotoModel;
import com.welmeto.xsq.model.photo.UpLoadResult;
import com.welmeto.xsq.widget.popupwindow.SelectPicPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ImageUpLoadView extends AtMostGridView {

    /**
     * Target file for a camera capture; it is set by openCamera or the popup's onSelect and read
     * when request code 1 returns.
     */
    private File picFile;

    private SelectPicPopupWindow selectPicPopupWindow;

    // 最大可上传图片个数
    private int maxCount = 0;

    /**
     * Passed to every UploadHelper.upload call; it stays null unless setFrm is called.
     */
    private From frm;

    private boolean isUpRepeat = false;

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    private ImgUpLoadAdapter imgUpLoadAdapter = new ImgUpLoadAdapter(getContext());

    /**
     * Bound to the looper of the constructing thread; upload results are posted through it before
     * they touch the adapter.
     */
    Handler handler;

    public ImageUpLoadView(Context context) {
        this(context, null);
    }

    public ImageUpLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        initView();
        initListener();

        handler = new Handler();
    }

    private void initAttribute(AttributeSet attrs) {
    }

    public void setUpRepeat(boolean t) {
        this.isUpRepeat = t;
    }

    public void setDelete(boolean isDelete) {
        imgUpLoadAdapter.setDelete(isDelete);
    }

    public void setImgType(int type, int imageId) {
        imgUpLoadAdapter.setImgType(type, imageId);
        imgUpLoadAdapter.notifyDataSetChanged();
    }

    public void setImgType(int type) {
        imgUpLoadAdapter.setImgType(type);
        imgUpLoadAdapter.notifyDataSetChanged();
    }

    public void setNeedPlusBtn(boolean isNeedPlusBtn) {
        imgUpLoadAdapter.setNeedPlusBtn(isNeedPlusBtn);
    }

    /**
     * 图片查看选择窗口
     */
    public void openPhoto() {
        // Requests only the free slots: with a maximum of 9 and 3 photos present, the picker gets
        // 6.
        if (canUploadImage())
            UploadHelper.pickImageByPhotograff((Activity) getContext(), maxCount - imgUpLoadAdapter
                    .getDatas().size());
    }

    /**
     * 拍照选择窗口
     */
    public void openCamera() {
        if (canUploadImage())
            picFile = UploadHelper.pickImageByCamera((Activity) getContext());
    }

    private void initView() {
        setNumColumns(5);
        Resources resources = getResources();

        int l = resources.getDimensionPixelOffset(R.dimen.app_module_l_and_r_padding);
        int t = resources.getDimensionPixelOffset(R.dimen.app_module_t_and_b_padding);
        int p = resources.getDimensionPixelOffset(R.dimen.button_padding);
        setPadding(l, 0, t, l);
        setVerticalSpacing(p);
        setHorizontalSpacing(p);

        // A transparent selector removes the default pressed highlight from the cells.
        setSelector(android.R.color.transparent);
        setAdapter(imgUpLoadAdapter);
    }

    private void initListener() {
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoModel photoModel = imgUpLoadAdapter.getItem(position);
                // Type 0 cells open the picture popup; any other type opens the viewer on the
                // whole list at the tapped position.
                if (photoModel.getType() != 0) {
                    List<PhotoModel> listUrls = imgUpLoadAdapter.getDatas();
                    PhotoViewerActivity.startActivity(view.getContext(), listUrls, 100, position);
                } else {
                    if (canUploadImage())
                        showPicAlert(imgUpLoadAdapter.getDatas().size());
                }
            }
        });
    }

    private boolean canUploadImage() {
        List<PhotoModel> listUrls = imgUpLoadAdapter.getDatas();

        // A null list counts as room to add; with maxCount still 0, even an empty list is rejected
        // and the toast is shown.
        if (listUrls != null && listUrls.size() >= maxCount) {
            ToastUtils.toast("最多只能上传" + maxCount + "张");
            return false;
        }
        return true;
    }

    public List<String> getImageList() {
        // Returns null when the adapter has no list; otherwise it returns only the server URLs of
        // items marked 1, so pending and failed items are left out.
        List<String> list = null;
        List<PhotoModel> listUrls = imgUpLoadAdapter.getDatas();
        if (listUrls != null) {
            list = new ArrayList<String>();
            for (PhotoModel photo : listUrls) {
                if (photo.getStatus() == 1)
                    list.add(photo.getUrl());
            }
        }
        return list;
    }

    public List<PhotoModel> getPhotoList() {
        return imgUpLoadAdapter.getDatas();
    }

    /**
     * Used for album results; each path passes the duplicate check and starts its own upload.
     */
    private void setCallbackImgUri(String... urls) {
        if (urls != null) {
            for (String url : urls) {
                setCallbackImgUri(url);
            }
        }
    }

    /**
     * 回调方法设置本地uri
     */
    public void setCallbackImgUri(final String url) {
        // A path already in the adapter is rejected with a toast before any model is added or
        // upload started.
        if (imgUpLoadAdapter.checkRepeatImg(url)) {
            ToastUtils.toast("图片已上传");
            return;
        }

        PhotoModel model = new PhotoModel();
        model.setPath(url);
        model.setType(1);
        // The item is added before the upload starts, so it appears at once; its local path is the
        // key that notifyData later uses to update it.
        imgUpLoadAdapter.addData(model);

        UploadHelper.OnUploadImageCallback callback = new UploadHelper.OnUploadImageCallback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                IyouLog.e("ImageUpLoadView-->upload:onFailure", e.getMessage());
                Context context = getContext();
                if (context != null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // If the activity is finishing, the result is dropped and the item keeps
                        // its current status.
                        if (activity.isFinishing())
                            return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imgUpLoadAdapter.notifyData(url, null, -1);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Response response, final String filePath) {
                Context context = getContext();
                if (context != null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing())
                            return;
                    }

                    UpLoadResult model = null;
                    try {
                        // Any failure reading or parsing the body leaves model null, which takes
                        // the failure branch below.
                        model = new Gson().fromJson(response.body().string(), UpLoadResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (model != null) {
                        final UpLoadResult baseModel = model;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only code "000" stores the returned image URL with status 1;
                                    // any other code shows the server message and marks the item
                                    // -1.
                                    if (TextUtils.equals("000", baseModel.getCode())) {
                                        imgUpLoadAdapter.notifyData(url, baseModel.getImgUrl(), 1);
                                    } else {
                                        ToastUtils.toast(baseModel.getMsg());
                                        imgUpLoadAdapter.notifyData(url, null, -1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    imgUpLoadAdapter.notifyData(url, null, -1);
                                }
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imgUpLoadAdapter.notifyData(url, null, -1);
                            }
                        });

                    }
                }
            }
        };


        UploadHelper.upload(frm, callback, null, url);
    }

    /**
     * 显示选择照片窗口
     */
    private void showPicAlert(int count) {

        // Cleared so that a file from an earlier capture cannot be uploaded when request code 1
        // returns again.
        picFile = null;

        // The popup is built once and reused; its onSelect callback supplies the camera target
        // file.
        if (selectPicPopupWindow == null) {
            selectPicPopupWindow = new SelectPicPopupWindow((Activity) getContext(), new SelectPicPopupWindow.OnSelectListener() {

                @Override
                public void onSelect(File file) {
                    picFile = file;
                }
            });
        }
        //减去已上传的
        selectPicPopupWindow.setCount(maxCount - count);
        selectPicPopupWindow.show();
    }

    public void setPicMaxCount(int maxCount) {

        // Negative values are clamped to 0, which makes canUploadImage reject every addition.
        this.maxCount = maxCount < 0 ? 0 : maxCount;

        imgUpLoadAdapter.setMaxCount(maxCount);
    }

    public int getPicMaxCount() {
        return maxCount;
    }

    public void setFrm(From frm) {
        this.frm = frm;
    }

    /**
     * Supplies the code passed to UploadHelper.upload for each image.
     */
    public static abstract class From {
        public abstract String uploadFromCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 1:
                        if (picFile != null)
                            setCallbackImgUri(picFile.getAbsolutePath());
                        break;
                    case 1001:// 本地相册
                        // A missing intent or missing "paths" extra throws, and the outer catch
                        // logs it.
                        List<String> paths = data.getExtras().getStringArrayList("paths");
                        setCallbackImgUri(paths.toArray(new String[0]));
                        break;
                    case 23333://图片查看
                        try {
                            // Items returned by the viewer are added back through addAll; cast or
                            // extra errors are only printed.
                            List<PhotoModel> models = (List<PhotoModel>) data.getExtras().getSerializable("urls");
                            imgUpLoadAdapter.addAll(models);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                IyouLog.e(ImageUpLoadView.class.getSimpleName(), "ActivityResult resultCode error : " + e.getMessage());
            }
        }
    }

    /**
     * 获取图片已经全部上传
     */
    public boolean isUploaded() {
        List<PhotoModel> listUrls = imgUpLoadAdapter.getDatas();
        if (listUrls != null) {
            for (PhotoModel url : listUrls) {
                // Only status 0 blocks, so items that failed (-1) still count as done, and a null
                // or empty list returns true.
                if (url.getStatus() == 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
