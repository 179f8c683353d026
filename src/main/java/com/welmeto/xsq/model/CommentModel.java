/*
 * detail has only a getter, while setRating lets the score change after loading.
 */
package com.welmeto.xsq.model;

/**
 * One rating item of a comment form: its text and the score given (0 = not rated yet).
 */
public class CommentModel {
    private String detail;
    private float rating;

    public String getDetail() {
        return detail;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
