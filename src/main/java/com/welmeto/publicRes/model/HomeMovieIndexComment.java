/*
 * Read-only pairing of one film with a comment on it; nothing in this class assigns either field.
 */
package com.welmeto.publicRes.model;

public class HomeMovieIndexComment {
    private HomeMovieModel filmInfo;
    private HomeMovieComment commentInfo;

    public HomeMovieModel getFilmInfo() {
        return filmInfo;
    }

    public HomeMovieComment getCommentInfo() {
        return commentInfo;
    }
}
