/*
 * Turns a string into a square QR code bitmap: ZXing encodes the text into a bit matrix, and each
 * set module becomes a black pixel and each clear one a white pixel in an ARGB_8888 bitmap.
 */
package com.welmeto.movie.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 取票码二维码。
 */
public class QrCodeUtils {

    /**
     * 边长 size 像素的黑白二维码；内容为空或无法编码时为 null。
     */
    public static Bitmap encodeAsBitmap(String contents, int size) {
        if (contents == null || contents.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text such as Chinese be encoded; a margin of 1 keeps the quiet zone
        // to one module.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix's own width and height are used instead of size. Pixels are stored row-major,
        // so with w = 200 the module at x 3, y 2 goes to index 2 × 200 + 3 = 403.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
