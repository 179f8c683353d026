/*
 * Decodes local image files at reduced size on a two-thread pool and keeps the results in a
 * byte-bounded LRU cache keyed by path and requested size. Each result is posted to the main
 * thread and set only if the ImageView's tag still equals the path. loadImage runs on the calling
 * thread, while decodeSampledBitmap does its two-pass decode on a worker.
 */
package com.welmeto.xsq.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures (photo wall) scaled down to the cell size, off the main thread, with a
 * memory cache of 1/8 of the heap. The ImageView's tag must be the path: a recycled cell whose tag
 * changed meanwhile is not overwritten.
 */
public class SDCardImageLoader {

    private final LruCache<String, Bitmap> imageCache;
    /**
     * Two workers, so at most two files are decoded at once and the rest wait in the queue.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SDCardImageLoader() {
        // The cache limit is in bytes, to match sizeOf; a 256 MB heap gives 32 MB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        imageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void loadImage(final int reqWidth, final int reqHeight, final String filePath, final ImageView imageView) {
        // The size is part of the key, so one file shown at two cell sizes is cached twice.
        final String key = filePath + "_" + reqWidth + "x" + reqHeight;
        Bitmap cached = imageCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the recycled cell's old picture while the new one decodes.
        imageView.setImageBitmap(null);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeSampledBitmap(filePath, reqWidth, reqHeight);
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached even if the view has moved on, so the next request for this
                // key is served without decoding.
                imageCache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This compares the path, not the key, and the tag is read on the main
                        // thread when the result arrives.
                        if (filePath.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles the sample size while the image, halved once more, still covers the request in
        // both directions. For 4000×3000 and a 200×200 request it stops at 8, giving 500×375,
        // because 16 would give 250×187. A zero request or a failed bounds read leaves the sample
        // size at 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
