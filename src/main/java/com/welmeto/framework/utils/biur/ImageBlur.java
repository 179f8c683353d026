/*
 * Loads the JNI_ImageBlur native library on class initialization and exposes two native methods:
 * one taking a pixel array, one taking a bitmap.
 */
package com.welmeto.framework.utils.biur;

import android.graphics.Bitmap;

public class ImageBlur {
    static{
        System.loadLibrary("JNI_ImageBlur");
    }


    public native static void blurIntArray(int[] pixels, int mWidth,int mHeight,int radius);


    public native static void blurBitMap(Bitmap bitmap,int r);
}
