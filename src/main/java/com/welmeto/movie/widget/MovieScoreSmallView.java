/*
 * Compound view with a title label and a score label that share one colour. The colour, both texts
 * and the score background come from XML attributes and are applied once, after the layout is
 * inflated. After that, only the score can be changed from code.
 */
package com.welmeto.movie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class MovieScoreSmallView extends FrameLayout{
    /**
     * Default colour, used when the attribute is absent or there are no attrs.
     */
    private int     color =Color.parseColor("#7ED321");
    private String  score;//评分
    private String  title;//文案

    private Drawable scoreBg;//评分文案背景

    private TextView vTitle;
    private TextView vScore;

    public MovieScoreSmallView(Context context) {
        this(context,null);
    }

    public MovieScoreSmallView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MovieScoreSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs){
        if(attrs!=null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MovieScoreSmallView);
            // The current colour is the fallback, so a missing attribute keeps the default green.
            color = typedArray.getColor(1,color);
            score = typedArray.getString(2);
            title = typedArray.getString(0);
            scoreBg = typedArray.getDrawable(3);
            typedArray.recycle();
        }
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_movie_score_small, this, true);
        vTitle = (TextView)findViewById(R.id.title);
        vScore = (TextView)findViewById(R.id.score);

        vTitle.setText(title);
        // The same colour fills the title background and tints the score text.
        vTitle.setBackgroundColor(color);
        vScore.setTextColor(color);
        vScore.setText(score);
        // A null scoreBg removes any background the layout gave the score view.
        vScore.setBackground(scoreBg);
    }

    /**
     * Only the score text can be updated. The title, colour and background stay as set at
     * construction.
     */
    public void setScore(String score){
        vScore.setText(score);
    }
}
