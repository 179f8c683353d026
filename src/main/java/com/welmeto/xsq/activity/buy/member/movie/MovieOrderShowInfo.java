/*
 * Holds the screening details nested in a movie order: film, cinema, hall, language, date and
 * time. It has only getters, so each field keeps whatever value the object was built with, or null
 * if that value was absent.
 */
package com.welmeto.xsq.activity.buy.member.movie;

public class MovieOrderShowInfo {
    private String showDate;
    private String filmName;
    private String filmId;
    private String filmImg;
    private String cinemaName;
    private String hallName;
    private String showLang;
    private String showTime;


    public String getFilmName() {
        return filmName;
    }

    public String getFilmId() {
        return filmId;
    }

    public String getFilmImg() {
        return filmImg;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public String getHallName() {
        return hallName;
    }

    public String getShowLang() {
        return showLang;
    }

    public String getShowDate() {
        return showDate;
    }

    public String getShowTime() {
        return showTime;
    }


}
