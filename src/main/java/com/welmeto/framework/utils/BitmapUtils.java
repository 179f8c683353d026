/*
 * Wraps FastBlur for blurring and BitmapFactory for decoding. compressImage first downsamples by a
 * power of two, then re-encodes to JPEG at falling quality until the size bound holds.
 */
package com.welmeto.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welmeto.framework.utils.biur.FastBlur;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap helpers: blur, decode from a file, and JPEG compression for uploads.
 */
public class BitmapUtils {

    /**
     * Longest side, in px, that an uploaded picture keeps.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Upper bound, in bytes, of an uploaded picture unless the quality floor is reached first.
     */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * A blurred copy of bitmap (the source is left as it is); null if radius is below 1.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float radius, Context context) {
        // The radius is truncated to int, so 2.7 blurs with 2 and 0.9 gives null; the false
        // argument makes FastBlur work on a copy.
        return FastBlur.doBlur(bitmap, (int) radius, false);
    }

    /**
     * The picture in file, or null if it is missing or not an image.
     */
    public static Bitmap decodeBitmap(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The picture scaled down to at most 1280 px on its longest side and JPEG-encoded, lowering
     * the quality in steps of 10 (not below 10) until it fits in 200 KB.
     */
    public static byte[] compressImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample size: a 4000x3000 picture tries 1 and 2, stops at 4, and decodes at
        // about 1000x750, so the longest side can end well below 1280.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            // A file the decoder cannot read yields an empty array, not null.
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // At most nine re-encodes; at quality 10 the result is kept even if it is still above 200
        // KB.
        while (baos.size() > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Recycled here because only the JPEG bytes leave the method.
        bitmap.recycle();
        return baos.toByteArray();
    }
}
