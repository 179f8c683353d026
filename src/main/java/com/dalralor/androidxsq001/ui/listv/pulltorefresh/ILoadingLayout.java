package com.dalralor.androidxsq001.ui.listv.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the texts, image and typeface that a pull-to-refresh loading layout shows.
 * Implementations decide in which pull, release or refreshing state each label appears.
 */
public interface ILoadingLayout {


    /**
     * Sets the Last Updated Label of the Loading Layout.
     *
     * @param label - String to display.
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * Allows you to set the drawable for the image View
     *
     * @param imageDrawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * Sets the Pull Label of the Loading Layout.
     *
     * @param pullLabel - String to display.
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Sets the Refreshing Label of the Loading Layout.
     *
     * @param refreshingLabel - String to display.
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Sets the Release Label of the Loading Layout.
     *
     * @param releaseLabel - String to display.
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Allows you to set the Typeface for the labels
     *
     * @param typeface - the Typeface to set
     */
    public void setTextTypeface(Typeface typeface);
}
