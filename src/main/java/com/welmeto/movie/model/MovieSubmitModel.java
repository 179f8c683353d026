package com.welmeto.movie.model;

public class MovieSubmitModel {
    private String date;
    private String dateTitle;
    private String movieName;
    private String cinemaName;
    private String showId;
    private String sTime;
    private String language;
    private String dimensional;
    private String hallName;
    private String sellerFrom;
    private String price;
    private String priceId;
    private String ticketDelivey;

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDimensional(String dimensional) {
        this.dimensional = dimensional;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public void setSellerFrom(String sellerFrom) {
        this.sellerFrom = sellerFrom;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public void setTicketDelivey(String ticketDelivey) {
        this.ticketDelivey = ticketDelivey;
    }
}
