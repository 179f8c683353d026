/*
 * Compound view that shows an icon next to a score text, both taken from XML attributes or set in
 * code. The constructors all lead to the three-argument one, which reads the attributes first and
 * then inflates the layout and pushes the values into the child views. The icon is scaled to a
 * fixed height and keeps its aspect ratio.
 */
package com.welmeto.movie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.widget.view.FontSizeTextView;

public class MovieScoreLargeView extends FrameLayout{
    private String  score;//评分
    private Drawable drawable;//图标

    private ImageView vIcon;
    private FontSizeTextView vScore;
    /**
     * Icon height in pixels; setIcon derives the icon width from it.
     */
    private int iconHeight= ScreenUtils.dp2px(25);

    public MovieScoreLargeView(Context context) {
        this(context,null);
    }

    public MovieScoreLargeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MovieScoreLargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run first, because initView applies the drawable and score that it reads.
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs){
        if(attrs!=null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MovieScoreLargeView);
            // Reads by index in the MovieScoreLargeView styleable array. With no attrs, both
            // fields stay null, so the icon collapses and the text is empty.
            score = typedArray.getString(1);
            drawable = typedArray.getDrawable(0);
            typedArray.recycle();
        }
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_movie_score_large, this, true);
        vIcon = (ImageView)findViewById(R.id.icon);
        vScore = (FontSizeTextView)findViewById(R.id.score);
        vScore.setTextSize(20,14);
        setIcon(drawable);
        setScore(score);
    }

    /**
     * An id of 0 clears the icon. The bounds set below are replaced when setIcon(Drawable) scales
     * the drawable.
     */
    public void setIcon(@DrawableRes int id){
        if(id==0){
            setIcon((Drawable)null);
        }else{
            drawable = getResources().getDrawable(id);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            setIcon(drawable);
        }
    }

    public void setIcon(Drawable drawable){
        // The cast requires the icon's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vIcon.getLayoutParams();
        int w = 0;
        if(drawable!=null) {
            int Width = drawable.getIntrinsicWidth();
            int Height = drawable.getIntrinsicHeight();
            // Width keeps the aspect ratio at the fixed height, using integer division. For
            // example, with iconHeight 50 px, a 40x80 drawable gives w = 40*50/80 = 25.
            w = Width * iconHeight / Height;
            drawable.setBounds(0, 0, w, iconHeight);
        }

        // With a null drawable the width is 0, which hides the icon but keeps the row height.
        lp.width = w;
        lp.height = iconHeight;

        vIcon.setLayoutParams(lp);
        vIcon.setImageDrawable(drawable);
        this.drawable=drawable;
    }

    public void setScore(String score){
        vScore.setText(score);
    }
}
