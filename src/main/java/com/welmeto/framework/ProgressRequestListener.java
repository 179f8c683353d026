/*
 * Callback that reports upload progress as bytes written, total length and a finished flag.
 */
package com.welmeto.framework;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
