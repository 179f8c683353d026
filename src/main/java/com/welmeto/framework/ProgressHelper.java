/*
 * Wraps OkHttp request and response bodies so that every chunk passing through reports running
 * byte totals to a listener. For downloads, addProgressResponseListener builds a client whose
 * network interceptor swaps each response body for a ProgressResponseBody, and counting happens
 * lazily as the caller reads that body. For uploads, addProgressRequestListener wraps one
 * RequestBody, and counting happens when OkHttp calls writeTo. Listeners are called on OkHttp's
 * thread for every write or read, with no throttling.
 */
package com.welmeto.framework;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Reports the bytes of an upload or a download as they pass.
 */
public class ProgressHelper {

    /**
     * A client whose response bodies report download progress to listener.
     */
    public static OkHttpClient addProgressResponseListener(final ProgressResponseListener listener) {
        // Each call builds a separate client, and every response it fetches reports to the same
        // listener.
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The request goes out unchanged; only the body of the returned response
                        // is replaced, so status and headers stay as they were.
                        Response original = chain.proceed(chain.request());
                        return original.newBuilder()
                                .body(new ProgressResponseBody(original.body(), listener))
                                .build();
                    }
                })
                .build();
    }

    /**
     * requestBody wrapped so that writing it reports upload progress to listener (null: none).
     */
    public static RequestBody addProgressRequestListener(RequestBody requestBody, ProgressRequestListener listener) {
        return new ProgressRequestBody(requestBody, listener);
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody requestBody;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
            this.requestBody = requestBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Counting sits under the buffer, so progress is reported as buffered chunks reach the
            // real sink, not for each byte the body writes.
            BufferedSink bufferedSink = Okio.buffer(counting(sink));
            requestBody.writeTo(bufferedSink);
            // Flushing pushes the last buffered bytes through the counting sink; without it the
            // final progress call, the one with done true, could be missing.
            bufferedSink.flush();
        }

        private Sink counting(Sink sink) throws IOException {
            // Read once per writeTo; if the length is unknown (-1), done is never true because
            // bytesWritten cannot equal it.
            final long contentLength = contentLength();
            return new ForwardingSink(sink) {
                // A new counting sink is made on every writeTo, so a body written twice reports
                // from 0 again.
                long bytesWritten = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    if (listener != null) {
                        listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                    }
                }
            };
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressResponseListener listener;
        /**
         * Cached so that repeated source() calls share one counting stream and one running total.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(counting(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // End of stream (-1) adds nothing, so the total stays at the bytes actually
                    // read.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null) {
                        // Called once more at end of stream with done true; a 1000-byte body read
                        // as 512 then 488 bytes reports 512, 1000, then 1000 with done.
                        listener.onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
