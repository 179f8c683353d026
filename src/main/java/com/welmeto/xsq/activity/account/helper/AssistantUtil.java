/*
 * Captures a blurred screenshot of an activity's window and gives it back later as a view
 * background. drawingCache grabs the decor view's drawing cache and crops off the status bar. It
 * blurs the result, keeps it in a soft-reference map keyed by the activity's local class name, and
 * writes it to a JPEG named by a hash of that key. getBulrBitmap checks the map first and falls
 * back to decoding that file, caching whatever it decodes; blur sets the result as a background.
 */
package com.welmeto.xsq.activity.account.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.facebook.common.util.HashCodeUtil;
import com.welmeto.framework.utils.BitmapUtils;
import com.welmeto.framework.utils.FileSort;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.IOUtil;
import com.welmeto.framework.utils.biur.BiurUtils;
import com.welmeto.xsq.utils.XsqUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;

public class AssistantUtil {

    private static AssistantUtil instance;
    /**
     * Soft references let the system reclaim these bitmaps under memory pressure, and a cleared
     * entry is treated like a missing one and reloaded from disk.
     */
    public ArrayMap<String, SoftReference<Bitmap>> shotBitmap = new ArrayMap<>();

    private AssistantUtil() {

    }

    public static AssistantUtil getInstance() {
        if (instance == null) {
            instance = new AssistantUtil();
        }
        return instance;
    }

    public String getBitmapKey(Activity activity) {
        return activity.getLocalClassName();
    }

    /**
     * When no bitmap is found in memory or on disk, the view's background is left unchanged.
     */
    public void blur(Context context, String key, View v) {
        Bitmap b = getBulrBitmap(key);
        if (b != null) {
            v.setBackgroundDrawable(new BitmapDrawable(context.getResources(), b));
        }
    }

    public Bitmap getBulrBitmap(String key) {
        SoftReference<Bitmap> srb = shotBitmap.get(key);
        Bitmap bitmap = null;
        if (srb != null && srb.get() != null) {
            bitmap = srb.get();
        } else {
            // The path is built from getFileName(key), so it only finds a file that drawingCache
            // wrote for the same key.
            bitmap = BitmapUtils.decodeBitmap(new File(FileUtils.getFilePath(FileSort.Helper_Blur, getFileName(key))));
            if (bitmap != null) {
                shotBitmap.put(key, new SoftReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }


    /**
     * Only the in-memory entry is dropped; the JPEG stays on disk, so a later getBulrBitmap with
     * the same key decodes it again.
     */
    public void destroy(String key) {
        shotBitmap.remove(key);
    }

    public void drawingCache(Activity activity) {
        drawingCache(activity, 0);
    }

    public void drawingCache(Activity activity, int type) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        // Gives the top offset of the crop: with type 0 on KitKat or later it stays 0, so the
        // whole window is kept; with type 1 or on older devices it is the top of the visible
        // display frame.
        int statusBarHeights = getStatusBarHeights(view, type);

        int[] screenWH = XsqUtils.getScreenWH(activity);
        int widths = screenWH[0];
        int heights = screenWH[1];
        view.setDrawingCacheEnabled(true);
        try {
            // The crop starts at y = statusBarHeights; for example, a 1920-pixel-high screen with
            // a 75-pixel offset gives a 1845-pixel-high bitmap.
            Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths, heights - statusBarHeights);
            view.destroyDrawingCache();
            bmp = BiurUtils.getInstance()
                    .getBlurBitmap(activity, bmp, activity.getWindow().getDecorView(),
                            widths, heights - statusBarHeights, 8.0F, 11.0F);
            // The blurred bitmap is cached before the file write, so it is available in memory
            // even if writing the JPEG fails.
            shotBitmap.put(getBitmapKey(activity), new SoftReference<Bitmap>(bmp));
            File compressImg = FileUtils.getNewFile(FileSort.Helper_Blur, getFileName(getBitmapKey(activity)));
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(compressImg));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将压缩后的图片保存的本地上指定路径中
            bos.flush();
            IOUtil.close(bos);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFileName(String bitmapKey) {
        // The empty-string concatenation turns the int hash into its decimal text, which is used
        // as the file name.
        return "" + HashCodeUtil.hashCode(bitmapKey);
    }

    private int getStatusBarHeights(View decorView, int type) {
        int statusBarHeights = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && type != 1) {
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            statusBarHeights = rect.top;
        }
        return statusBarHeights;
    }
}
