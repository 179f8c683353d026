/*
 * Renders text as a QR code bitmap in this ImageView, and clears the image on bad arguments or
 * when encoding fails.
 */
package mining.app.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 显示文字的二维码。
 */
public class QrCodeView extends ImageView {

    public QrCodeView(Context context) {
        super(context);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param size 边长（像素）
     */
    public void setQrCode(String content, int size) {
        // Null content or a size of zero or less clears the image instead of encoding.
        if (content == null || size <= 0) {
            setImageBitmap(null);
            return;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 lets non-ASCII text encode, and a margin of 1 module keeps the quiet zone
            // narrow.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // QRCodeWriter scales the modules to fill the requested size, and the matrix can come
            // out larger than size when the code needs more modules.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Set bits become black and clear bits white, filled in row-major order to
                    // match setPixels with a stride of w.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            setImageBitmap(null);
        }
    }
}
