/*
 * Runs one ZXing decode off the main thread. doInBackground binarizes the source and tries all
 * formats that MultiFormatReader supports. onPostExecute then reports success or failure to the
 * listener on the main thread. While decoding runs, candidate points reach the same listener from
 * the background thread.
 */
package mining.app.zxing.decode;

import android.os.AsyncTask;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 在后台解析一帧（或一张图），结果回到 DecodeListener（主线程）。
 */
public class DecodeThread extends AsyncTask<Void, Void, Result> {

    private final LuminanceSource source;
    private final DecodeListener listener;

    public DecodeThread(LuminanceSource source, DecodeListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // ZXing reads this hint as a ResultPointCallback, so the listener receives candidate
        // points on the background thread.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, listener);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        } finally {
            // The reader is reset whether the decode succeeded or threw.
            reader.reset();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result != null) {
            listener.onDecodeSuccess(result, source, null);
        } else {
            listener.onDecodeFailed(source);
        }
    }

    /**
     * cancel(true) interrupts work that is running; AsyncTask then skips onPostExecute, so neither
     * listener callback is called.
     */
    public void cancel() {
        cancel(true);
    }
}
