/*
 * Starts each screen of the movie flow and passes its model as a JSON string built with Gson.
 * Every extra is stored under one of the key constants, so the target screen must read the same
 * key and parse the JSON back into the same model type. Launchers that take an Activity and a
 * request code use startActivityForResult, so the result returns to that Activity's
 * onActivityResult with that code. The others call plain startActivity on the given Context.
 */
package com.welmeto.movie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.welmeto.movie.model.MovieCommentModel;
import com.welmeto.movie.model.MovieConfirmOrderModel;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.model.MovieSubmitModel;
import com.welmeto.movie.ui.MovieConfirmOrderActivity;
import com.welmeto.movie.ui.MovieOrderPayActivity;
import com.welmeto.movie.ui.cinema.MovieChooseCinemaActivity;
import com.welmeto.movie.ui.comment.MovieAddCommentActivity;
import com.welmeto.movie.ui.comment.MovieCommentDetailsActivity;
import com.welmeto.movie.ui.detail.MovieDetailActivity;
import com.welmeto.movie.ui.seat.MovieSelectSeatActivity;
import com.welmeto.movie.ui.show.MovieShowListActivity;

public class MovieIntnetUtil {
    /**
     * Shared by the detail, cinema choice, show list and add-comment launches; the show list
     * launch puts it beside the map item key.
     */
    public static final String LAUNCH_MOVIE_MODEL_KEY = "movie_model";
    public static final String LAUNCH_MOVIE_MAP_MODEL_KEY = "movie_map";
    /**
     * Used by both seat selection and order confirmation, so both screens read the same serialized
     * submit model.
     */
    public static final String LAUNCH_MOVIE_SUBMIT_MODEL_KEY = "movie_submit_model";
    public static final String LAUNCH_MOVIE_COMMENT_MODEL_KEY = "movie_comment_model";
    public static final String LAUNCH_MOVIE_CONFIRM_ORDER_KEY = "confirm_order";

    public static void launchMovieDetailActivity(Context context, MovieModel model){
        Intent intent = new Intent(context,MovieDetailActivity.class);
        // Serialized to a string so the Intent carries only text; each call builds a new Gson
        // instance.
        intent.putExtra(LAUNCH_MOVIE_MODEL_KEY, new Gson().toJson(model));
        context.startActivity(intent);
    }

    public static void launchMovieChooseCinemaActivity(Context context,MovieModel model){
        Intent intent = new Intent(context,MovieChooseCinemaActivity.class);
        intent.putExtra(LAUNCH_MOVIE_MODEL_KEY, new Gson().toJson(model));
        context.startActivity(intent);
    }

    public static void launchMovieShowListActivity(Context context,MovieMapListItemModel model,MovieModel movie){
        Intent intent = new Intent(context,MovieShowListActivity.class);
        intent.putExtra(LAUNCH_MOVIE_MODEL_KEY, new Gson().toJson(movie));
        // Two extras: the movie and the chosen cinema item, each under its own key.
        intent.putExtra(LAUNCH_MOVIE_MAP_MODEL_KEY, new Gson().toJson(model));
        context.startActivity(intent);
    }

    public static void launchMovieSelectSeatActivity(Context context, MovieSubmitModel model){
        Intent intent = new Intent(context,MovieSelectSeatActivity.class);
        intent.putExtra(LAUNCH_MOVIE_SUBMIT_MODEL_KEY, new Gson().toJson(model));
        context.startActivity(intent);
    }

    public static void launchMovieConfirmOrderActivity(Activity context,int requestCode,MovieSubmitModel model){
        Intent intent = new Intent(context,MovieConfirmOrderActivity.class);
        intent.putExtra(LAUNCH_MOVIE_SUBMIT_MODEL_KEY, new Gson().toJson(model));
        // requestCode passes through unchanged, so the caller can tell this result apart from
        // other screens it starts.
        context.startActivityForResult(intent,requestCode);
    }

    public static void launchMovieAddCommentActivity(Activity context, int requestCode, MovieModel model){
        Intent intent = new Intent(context, MovieAddCommentActivity.class);
        intent.putExtra(LAUNCH_MOVIE_MODEL_KEY,new Gson().toJson(model));
        context.startActivityForResult(intent,requestCode);
    }

    public static void launchMovieCommentDetailActivity(Activity context, int requestCode, MovieCommentModel model){
        Intent intent = new Intent(context, MovieCommentDetailsActivity.class);
        intent.putExtra(LAUNCH_MOVIE_COMMENT_MODEL_KEY,new Gson().toJson(model));
        context.startActivityForResult(intent,requestCode);
    }

    public static void launchMovieOrderPayActivity(Activity context, int requestCode, MovieConfirmOrderModel model){
        Intent intent = new Intent(context, MovieOrderPayActivity.class);
        intent.putExtra(LAUNCH_MOVIE_CONFIRM_ORDER_KEY,new Gson().toJson(model));
        context.startActivityForResult(intent,requestCode);
    }
}
