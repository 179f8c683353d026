/*
 * Holds a seller entry: a code, a display name and a url, exposed through getters only.
 */
package com.welmeto.movie.model;

public class MovieSellerModel {
    private String code;
    private String name;
    private String url;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
