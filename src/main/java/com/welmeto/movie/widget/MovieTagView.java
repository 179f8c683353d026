/*
 * Horizontal row of small text tags built from a list of strings. Each setData call rebuilds the
 * row: one TextView per tag, with the theme colour, a tag background, and a fixed right margin.
 */
package com.welmeto.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.ScreenUtils;

import java.util.List;

public class MovieTagView extends LinearLayout{

    private int rightMargin;
    public MovieTagView(Context context) {
        this(context,null);
    }

    public MovieTagView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MovieTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Gap in pixels after every tag, the last one included.
        rightMargin= ScreenUtils.dp2px(5);
    }

    public void setData(List<String> tags){
        // Old tags are cleared first, so repeated calls replace the row. A null list leaves it
        // empty.
        removeAllViews();
        if(tags!=null){
            for(String tag:tags){
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                lp.rightMargin=rightMargin;
                addView(getTagView(tag), lp);
            }
        }
    }

    private View getTagView(String tag){
        TextView v = new TextView(getContext());
        v.setText(tag);
        // getDimensionPixelOffset already returns pixels, so the pixel unit stops the size from
        // being scaled a second time.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.sp10));
        int color = getResources().getColor(R.color.movie_theme_color);
        v.setTextColor(color);
        v.setBackgroundResource(R.drawable.movie_tag_bg);
        return v;
    }
}
