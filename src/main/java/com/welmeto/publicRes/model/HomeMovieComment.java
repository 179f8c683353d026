/*
 * Home-page movie comment type that adds nothing to MovieCommentModel.
 */
package com.welmeto.publicRes.model;

import com.welmeto.movie.model.MovieCommentModel;

public class HomeMovieComment extends MovieCommentModel {

}
