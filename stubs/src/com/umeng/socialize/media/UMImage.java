// Stand-in for com.umeng.socialize.media.UMImage of the Umeng share SDK 6.x (not on Maven Central):
// an image given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
