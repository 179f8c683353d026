/*
 * Runs on a background thread: it opens the connection, wraps its buffered stream in
 * FlushedInputStream and copies the body to path with a 1024-byte buffer. Errors never leave
 * doInBackground. They are printed, and an IOException during the copy deletes the partial file.
 */
package com.welmeto.xsq.http;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import android.os.AsyncTask;

/**
 * Moved here from com.dalralor.androidxsq001.task (same body, now an android.os.AsyncTask).
 * Downloads url into the file at path, only when that file does not exist yet. Arguments passed to
 * execute are ignored, and onPostExecute does nothing.
 */
public class FlieLoadAndDisplayTask extends AsyncTask<String, Void, Void> {

    private String url;
    private String path;
    /**
     * 8 KiB buffer for the BufferedInputStream on the response; the copy loop reads its own
     * 1024-byte chunks.
     */
    private static final int IO_BUFFER_SIZE = 8 * 1024;

    /**
     * The loop in skip tolerates an underlying skip that moves fewer bytes than asked, even zero.
     */
    public class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }
        @Override
        public long skip(final long n) throws IOException {
            long totalBytesSkipped = 0L;

            // When skip returns 0, one byte is read to tell end of stream from a stall. The result
            // is below n only at end of stream.
            while (totalBytesSkipped < n) {
                // Asks only for the bytes still missing, so with n = 100 and a first skip of 60,
                // the next call asks for 40.
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    // read() goes through this filter to the wrapped stream and returns -1 only at
                    // end of stream.
                    final int b = read();
                    if (b < 0) {
                        break;  // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    public FlieLoadAndDisplayTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    protected Void doInBackground(String... params) {
        OutputStream fOutput = null;
        HttpURLConnection conn = null;
        FlushedInputStream inputStream = null;
        try {
            URL _url = new URL(this.url);
            conn = (HttpURLConnection) _url.openConnection();
            long imageLength = conn.getContentLength();
            inputStream = new FlushedInputStream(
                    new BufferedInputStream(conn.getInputStream(), IO_BUFFER_SIZE));
            File file = new File(this.path);
            // An existing file is left untouched
            if (!file.exists()) {
                file.createNewFile();
                fOutput = new FileOutputStream(file);
                byte[] dataArray = new byte[1024];
                int size = -1;
                // Each read yields up to 1024 bytes, and only that many are written, so a
                // 2500-byte body is copied as 1024, 1024 and 452 bytes.
                while ((size = inputStream.read(dataArray)) != -1) {
                    fOutput.write(dataArray, 0, size);
                }
                fOutput.flush();
            }
        } catch (MalformedURLException e) {
            // A bad URL fails before anything is opened, so finally finds all three references
            // null and does nothing.
            e.printStackTrace();
        } catch (IOException e) {
            // fOutput is set only after this run created the file. The delete therefore happens
            // only then, and a file that existed before is never removed here.
            e.printStackTrace();
            // A partly written file is removed so a later run downloads it again
            if (fOutput != null)
                new File(this.path).delete();
        } finally {
            // The streams are closed and the connection released even after a failed copy. A close
            // error is only printed.
            try {
                if (fOutput != null)
                    fOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Nothing is returned; the result is the file on disk.
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {

    }

}
