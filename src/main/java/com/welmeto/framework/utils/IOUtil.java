/*
 * Two helpers that close streams and swallow IOException: close logs the failure, while
 * closeQuietly drops it silently.
 */
package com.welmeto.framework.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams without caring about failures; null is allowed.
 */
public class IOUtil {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught, so runtime exceptions from close still propagate.
                IyouLog.e(IOUtil.class.getSimpleName(), "close failed", e);
            }
        }
    }

    /**
     * Closes each in the given order, ignoring any failure.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    // A failure on one item does not stop the later ones from being closed.
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
