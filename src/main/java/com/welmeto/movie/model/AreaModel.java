/*
 * Holds one district returned by the area request: areaName labels a tab and areaCode selects that
 * district's cinemas.
 */
package com.welmeto.movie.model;

public class AreaModel {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
