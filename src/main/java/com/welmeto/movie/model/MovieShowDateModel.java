/*
 * Read-only date pair with getters only, matching the date and dateTitle fields that
 * MovieSubmitModel carries.
 */
package com.welmeto.movie.model;

/**
 * 放映日期：showDate 传给场次接口，dateTitle 是标签上显示的文字。
 */
public class MovieShowDateModel {
    private String showDate;
    private String dateTitle;

    public String getShowDate() {
        return showDate;
    }

    public String getDateTitle() {
        return dateTitle;
    }
}
