/*
 * A MovieModel subtype that adds no fields or methods of its own.
 */
package com.welmeto.publicRes.model;

import com.welmeto.movie.model.MovieModel;

public class HomeMovieModel extends MovieModel {
}
