/*
 * Compound list row for a movie: it inflates a fixed layout into itself once at construction and
 * caches the child views. setData later copies a MovieModel's image, name, description, actors,
 * two scores and tag into those views. Each score view is shown only when its score string is
 * non-empty.
 */
package com.welmeto.publicRes.view.movie;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.widget.MovieScoreSmallView;
import com.welmeto.movie.widget.MovieTagView;

public class MovieListItemView extends FrameLayout {

    private ImageView vImg;
    private TextView vMovieName;
    private TextView vMovieDesc;
    private TextView vMovieTostar;
    private MovieScoreSmallView vScoreD;
    private MovieScoreSmallView vScoreG;
    private MovieTagView tag;

    public MovieListItemView(Context context) {
        this(context, null);
    }

    public MovieListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its layout exactly once
     * before any setData call.
     */
    public MovieListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this FrameLayout,
        // which is why the findViewById calls below can find them.
        mInflater.inflate(R.layout.item_movie_list_layout, this);
        vImg = (ImageView) findViewById(R.id.movie_img);
        vMovieName = (TextView) findViewById(R.id.movie_name);
        vMovieDesc = (TextView) findViewById(R.id.movie_desc);
        vMovieTostar = (TextView) findViewById(R.id.movie_to_star);

        vScoreD = (MovieScoreSmallView) findViewById(R.id.score_d);
        vScoreG = (MovieScoreSmallView) findViewById(R.id.score_g);

        tag = (MovieTagView) findViewById(R.id.movie_tag);
    }

    /**
     * The data must be non-null, since its getters are called without a check. Each score's
     * visibility is set on every call, so a reused row never keeps a score shown from earlier
     * data.
     */
    public void setData(MovieModel data) {
        ImageLoader.loadAndCrop(data.getFilmImg(), vImg);
        vMovieName.setText(data.getFilmName());
        vMovieDesc.setText(data.getFilmDesc());
        vMovieTostar.setText(data.getFilmActor());

        String scoreD = data.getScoreD();
        // TextUtils.isEmpty is true for both null and the empty string, so either one hides the
        // score view.
        if (!TextUtils.isEmpty(scoreD)) {
            vScoreD.setScore(scoreD);
            vScoreD.setVisibility(VISIBLE);
        } else {
            vScoreD.setVisibility(GONE);
        }
        String scoreG = data.getScoreG();
        if (!TextUtils.isEmpty(scoreG)) {
            vScoreG.setScore(scoreG);
            vScoreG.setVisibility(VISIBLE);
        } else {
            vScoreG.setVisibility(GONE);
        }
        tag.setData(data.getTag());
    }
}
