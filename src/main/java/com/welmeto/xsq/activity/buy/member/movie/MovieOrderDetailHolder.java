/*
 * Builds the detail view of one movie order from a dialog layout. setData fills in the film, time,
 * cinema and pickup code, and draws that code as a QR image. Tapping save takes a snapshot of the
 * content view, writes it as a JPEG named after the code, adds it to the MediaStore images and
 * sends a media-scan broadcast. Taps on exit and on the phone number go to the listener. mData
 * remembers the order last shown, so calling setData again with the same order id does nothing.
 */
package com.welmeto.xsq.activity.buy.member.movie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.FileSort;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.utils.QrCodeUtils;
import com.welmeto.xsq.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MovieOrderDetailHolder {

    private Context mContext;
    private View v;
    private TextView info1;
    private TextView info2;
    private TextView info3;
    private TextView code;
    private View saveQr;
    private View content;
    private ImageView qr;
    private TextView tel;
    private View exit;
    private OnHolderListtener mL;
    /**
     * The order currently shown; setData compares its order id against each new order.
     */
    private MovieOrderModel mData;


    public MovieOrderDetailHolder(Context context, OnHolderListtener l) {
        mContext = context;
        mL = l;
        v = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_movie_order_detail, null);
        initView();
    }

    private void initView() {
        info1 = (TextView) v.findViewById(R.id.info_1);
        info2 = (TextView) v.findViewById(R.id.info_2);
        info3 = (TextView) v.findViewById(R.id.info_3);
        code = (TextView) v.findViewById(R.id.code);
        saveQr = v.findViewById(R.id.save_qr);
        content = v.findViewById(R.id.content);
        qr = (ImageView) v.findViewById(R.id.qr);
        tel = (TextView) v.findViewById(R.id.tel);
        exit = v.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mL.onExit();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mL.onCallTel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public void setData(final MovieOrderModel data) {
        if (data != null) {
            String s = null;
            if (mData != null) {
                s = mData.getOrderId();
            }
            String showID = data.getOrderId();
            // The view is filled again only when the order id changes. TextUtils.equals treats two
            // nulls as equal, so an order with a null id is skipped while nothing has been shown
            // yet.
            if (!TextUtils.equals(s, showID)) {
                mData = data;
                code.setText(data.getConfirmationId());
                MovieOrderShowInfo movie = data.getShowInfo();
                if (movie != null) {
                    info1.setText(movie.getFilmName());
                    info2.setText(movie.getShowTime());
                    String info3Str = movie.getCinemaName() + " " + movie.getHallName() + " " + movie.getShowLang();
                    info3.setText(info3Str);
                }


                // The placeholder is set first, so an order with no pickup code does not keep the
                // previous order's QR image.
                qr.setImageResource(R.color.movie_img_filter);
                if (!TextUtils.isEmpty(data.getConfirmationId())) {
                    int w = qr.getWidth();
                    // The width is 0 before the view is laid out; in that case half the screen
                    // width is used, e.g. a 1080 screen gives 540.
                    if (w == 0) {
                        w = ScreenUtils.getScreenW();
                        w = w / 2;
                    }

                    Bitmap bmp = QrCodeUtils.encodeAsBitmap(data.getConfirmationId(), w);
                    qr.setImageBitmap(bmp);
                }
                // This listener is set again on every new order, so the click saves the code of
                // the order now shown.
                saveQr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        saveQR(data.getConfirmationId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }


    public View getView() {
        return v;
    }

    private void saveQR(String code) {

        if (content != null) {
            Bitmap bitmap = null;
            try {
                // Enabling and building the drawing cache renders content, with its QR and text,
                // into the cache bitmap that createBitmap turns into the saved image.
                content.setDrawingCacheEnabled(true);
                content.buildDrawingCache();
                bitmap = Bitmap.createBitmap(content.getDrawingCache());
                content.setDrawingCacheEnabled(false);

            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // If anything above failed, bitmap is still null, so only the failure toast is shown.
            if (bitmap == null) {
                ToastUtils.toast("保存失败");
            } else {
                try {
                    saveImageToGallery(code, bitmap);
                    //释放bimap内存
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    System.gc();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.toast("保存失败");
                }
            }
        }

    }

    private void saveImageToGallery(String code, Bitmap bmp) throws IOException {
        String fileName = code;
        // The file name is the pickup code, so saving the same order again replaces the earlier
        // file.
        File file = FileUtils.getFileExists(FileSort.MOVIE_QR, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtils.toast("保存失败");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.toast("保存失败");
            return;
        }

        String path;
        try {
            // insertImage adds the saved file to the shared image store under the code as its
            // title and returns a URI string, which the broadcast below uses.
            path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.toast("保存失败");
            return;
        }

        // The toast shows the path of the file written above, not the MediaStore entry.
        ToastUtils.toast("二维码已保存至" + file.getPath());
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    public interface OnHolderListtener{
        void onCallTel();
        void onExit();
    }

}
