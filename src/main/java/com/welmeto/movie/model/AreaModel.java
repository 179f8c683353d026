package com.welmeto.movie.model;

public class AreaModel {
    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }
}
