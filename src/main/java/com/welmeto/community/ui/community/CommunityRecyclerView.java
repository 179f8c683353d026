/*
 * RecyclerView subclass that reports whether its content can scroll further up or down; touch
 * interception is left to RecyclerView.
 */
package com.welmeto.community.ui.community;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CommunityRecyclerView extends RecyclerView {

    private int downY;

    public CommunityRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public CommunityRecyclerView(Context context) {
        super(context);
    }

    public CommunityRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * True when the list cannot scroll further up, which includes content too short to scroll at
     * all.
     */
    public boolean isScrolledToTop(){
        return !ViewCompat.canScrollVertically(this, -1);
    }

    /**
     * True when the list cannot scroll further down; a list that fits on screen is at top and
     * bottom at once.
     */
    public boolean isScrolledToBottom(){
        return !ViewCompat.canScrollVertically(this, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final boolean l = super.onInterceptTouchEvent(ev);
        return l;
    }

}
