/*
 * Receives a decode's outcome: success with result, source and bitmap, or failure with the source,
 * plus candidate result points.
 */
package mining.app.zxing.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

public interface DecodeListener extends ResultPointCallback {

    void onDecodeSuccess(Result rawResult, LuminanceSource source, Bitmap barcode);

    void onDecodeFailed(LuminanceSource source);

}
