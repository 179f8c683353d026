// Stand-in for the list library com.shao.myrecycleview (not on Maven Central):
// com.shao.myrecycleview.listview.MyChildListView, a ListView that is as tall as all its rows, for
// use inside a scroll view.
package com.shao.myrecycleview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyChildListView extends ListView {

    public MyChildListView(Context context) {
        super(context);
    }

    public MyChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
