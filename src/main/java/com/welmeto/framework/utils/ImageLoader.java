/*
 * Glide helpers that start a load into an ImageView only when the view's context is on the main
 * thread and belongs to a live screen; otherwise the call returns without loading. Variants add
 * fit-center or center-crop scaling, a placeholder resource, or a thumbnail request.
 */
package com.welmeto.framework.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

public class ImageLoader {
    /**
     * Liveness is checked on the view's context, but the request is bound to the passed context.
     */
    public static void load(Context context, int resId, ImageView imageView) {
        if (!assertNotDestroyed(imageView.getContext())) {
            return;
        }
        Glide.with(context)
             .load(resId)
             .into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        if (!assertNotDestroyed(imageView.getContext())) {
            return;
        }
        Glide.with(context)
             .load(url)
             .into(imageView);
    }

    public static void load(String url, ImageView imageView) {
        if (!assertNotDestroyed(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext())
             .load(url)
             .into(imageView);
    }

    public static void loadAndFit(String url, ImageView imageView) {
        if (!assertNotDestroyed(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext())
             .load(url)
             .fitCenter()
             .into(imageView);
    }

    public static void loadAndCrop(String url, ImageView imageView) {
        if (!assertNotDestroyed(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext())
             .load(url)
             .centerCrop()
             .into(imageView);
    }

    public static void loadAndCrop(String url, int resId, ImageView imageView) {
        if (!assertNotDestroyed(imageView.getContext())) {
            return;
        }
        // The placeholder resource shows until the URL image is ready.
        Glide.with(imageView.getContext())
             .load(url)
             .placeholder(resId)
             .centerCrop()
             .into(imageView);
    }


    /**
     * The thumbnail URL runs as its own request and is shown until the full image arrives.
     */
    public static void loadAndThumbnail(String url, String thumbnail, ImageView imageView) {
        if (!assertNotDestroyed(imageView.getContext())) {
            return;
        }

        DrawableRequestBuilder<String> thumbnailRequest =
                Glide
                        .with(imageView.getContext())
                        .load(thumbnail);

        Glide
                .with(imageView.getContext())
                .load(url)
                .thumbnail(thumbnailRequest)
                .into(imageView);
    }

    /**
     * Rejects null contexts, calls off the main thread and Application contexts. Activities,
     * including FragmentActivity, pass unless isDestroyed() is true. Other ContextWrappers pass,
     * and any remaining context type is treated as destroyed, so nothing loads.
     */
    private static boolean assertNotDestroyed(Context context) {
        if (context == null || !Util.isOnMainThread() || context instanceof Application) {
            return false;
        }
        boolean isDestroyed = true;
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            isDestroyed = isDestroyed(fragmentActivity);
        } else if (context instanceof Activity) {
            isDestroyed = isDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            isDestroyed = false;
        }
        return !isDestroyed;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isDestroyed(Activity activity) {
        // isDestroyed() exists only from API 17, so older devices always report the activity as
        // live.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
