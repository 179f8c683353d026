/*
 * Moves upload progress callbacks onto the main thread: each onRequestProgress posts one Runnable
 * that calls the subclass's onUIRequestProgress with the same three values.
 */
package com.welmeto.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * A {@link ProgressRequestListener} whose callback runs on the main thread, so it may update
 * views: upload progress is reported from OkHttp's thread and handed over to
 * {@link #onUIRequestProgress}.
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {

    /**
     * Bound to the main looper explicitly, so the listener may be created on any thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        // Posts run in the order OkHttp reported them, and each Runnable captures its own final
        // values as a snapshot.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIRequestProgress(bytesWritten, contentLength, done);
            }
        });
    }

    public abstract void onUIRequestProgress(long bytesWritten, long contentLength, boolean done);
}
