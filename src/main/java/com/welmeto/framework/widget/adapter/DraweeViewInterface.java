/*
 * Declares the image-setting calls a view must offer: URI, Fresco DraweeController, bitmap and
 * drawable.
 */
package com.welmeto.framework.widget.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public interface DraweeViewInterface {
    void setImageURI(Uri uri);

    void setController(DraweeController draweeController);

    void setImageBitmap(Bitmap bitmap);

    void setImageDrawable(Drawable drawable);
}
