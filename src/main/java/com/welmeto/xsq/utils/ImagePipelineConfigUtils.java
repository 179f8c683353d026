/*
 * Builds a Fresco ImagePipelineConfig from values computed on each call. The memory cache limits
 * come from the device's per-app memory class. Two disk cache configs share the app cache
 * directory but use separate subfolders. The builder then joins these with the bitmap format and
 * the downsampling switch.
 */
package com.welmeto.xsq.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco set-up: a bitmap memory cache of a quarter of the app's memory class, a 40 MB main disk
 * cache and a 10 MB one for small images, in the app's
 * cache dir; large images are downsampled and decoded as RGB_565.
 */
public class ImagePipelineConfigUtils {

    /**
     * Byte multiplier for the sizes below.
     */
    private static final int MB = 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 40 * MB;
    private static final int MAX_SMALL_DISK_CACHE_SIZE = 10 * MB;
    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "image_small_cache";

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, so a class of 192 gives 192 × 1,048,576 / 4 = 50,331,648
        // bytes, which is 48 MB for decoded bitmaps.
        final int maxMemoryCacheSize = Math.min(am.getMemoryClass() * MB, Integer.MAX_VALUE) / 4;
        // Fresco reads these in order as total cache bytes, entry count, eviction queue bytes,
        // eviction queue entries and largest single entry. Only the two byte totals set a limit;
        // the other three are unbounded.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                maxMemoryCacheSize,
                Integer.MAX_VALUE,
                maxMemoryCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // The main and small caches get different directory names, so each is trimmed to its own
        // limit and small images are not pushed out by large ones.
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();

        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE)
                .build();

        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    // The supplier always returns the same params object, so the memory limits
                    // stay fixed for the life of the pipeline.
                    @Override
                    public MemoryCacheParams get() {
                        return bitmapCacheParams;
                    }
                })
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .setDownsampleEnabled(true)
                .build();
    }
}
