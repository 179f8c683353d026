/*
 * Shows one row per CommentModel, each with a label and a CustomRatingBar, and writes every rating
 * change straight back into that model. setDatas keeps the caller's list and rebuilds the rows. As
 * a result, getDatas returns the same objects carrying the chosen ratings, and isPass checks that
 * no rating is still zero.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.CommentModel;

import java.util.List;

/**
 * 评价打分
 */
public class GiveAMarkView extends LinearLayout {

    private List<CommentModel> datas;

    public GiveAMarkView(Context context) {
        super(context);
        initWidget(null);
    }

    public GiveAMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        initView();
    }

    private void initAttribute(AttributeSet attrs) {
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    /**
     * Old rows are removed first. A null or empty list is still stored but leaves the view empty.
     */
    public void setDatas(List<CommentModel> datas) {
        this.datas = datas;
        removeAllViews();
        if (datas != null && !datas.isEmpty()) {
            for (final CommentModel mode : datas) {
                addView(createItem(mode));
            }
        }
    }

    public List<CommentModel> getDatas() {
        return datas;
    }

    private View createItem(final CommentModel mode) {
        View cv = View.inflate(getContext(), R.layout.item_evaluation_start, null);
        TextView title = (TextView) cv.findViewById(mining.app.zxing.R.id.title);
        CustomRatingBar bar = (CustomRatingBar) cv.findViewById(R.id.bar);
        title.setText(mode.getDetail());
        bar.setScore(mode.getRating());
        bar.setOnScoreChangeListener(new CustomRatingBar.OnScoreChangeListener() {
            @Override
            public void onScore(float score) {
                // This model is the same object held in datas, so the new score is visible through
                // getDatas with no copying.
                mode.setRating(score);
            }
        });
        return cv;
    }

    /**
     * Null data fails. An empty list passes, since no item has a zero rating, and any item whose
     * rating is exactly 0 fails.
     */
    public boolean isPass() {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getRating() == 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
