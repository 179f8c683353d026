/*
 * Contract for an item row's right-hand image, right-hand text and an extra FrameLayout. Each has
 * a provide...Id method for its view id and setters for content and visibility, and getLayout
 * returns the frame itself.
 */
package com.welmeto.xsq.widget.item.iteminterface;

import android.widget.FrameLayout;

/**
 * Right image, right text and the extra frame of an item row.
 */
public interface ItemLayout2Interface {
    int provideRImgId();

    void setRImg(int resId);

    void rImgVisibility(int visibility);

    int provideRTxtId();

    void setRTxt(String text);

    void setRTxtHint(String text);

    void setRTxtSize(float size);

    void setRtxtColor(int color);

    void rTxtVisibility(int visibility);

    FrameLayout getLayout();

    int provideLayoutId();

    void layoutVisibility(int visibility);
}
