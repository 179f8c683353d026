// Stand-in for the list library com.shao.myrecycleview (not on Maven Central):
// com.shao.myrecycleview.listview.MyScrollView, a ScrollView that reports each scroll position and
// reaching the bottom to its listener.
package com.shao.myrecycleview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private onMyScrolViewScrollBottmLinstener listener;

    public interface onMyScrolViewScrollBottmLinstener {
        void onScroll(int y);

        void onBottom();
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyScrolViewScrollBottmLinstener(onMyScrolViewScrollBottmLinstener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        listener.onScroll(t);
        View content = getChildAt(0);
        if (content != null && t + getHeight() >= content.getMeasuredHeight()) {
            listener.onBottom();
        }
    }
}
