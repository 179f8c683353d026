/*
 * Carries a chosen showing and its seats to MovieConfirmOrderActivity, which reads it back from an
 * intent extra with Gson. Because Gson maps field names to JSON keys, renaming a field silently
 * breaks that hand-off. showId, priceId and seatInfo are the only values sent to createOrder. The
 * other strings are display text, and price times seatNum gives the total shown before ordering.
 */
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
    /**
     * Per-seat price kept as a string; the confirm screen treats an empty value as "0".
     */
    private String price;
    private String priceId;
    /**
     * Shown as-is on the confirm screen under ticket_delivey.
     */
    private String ticketDelivey;
    private String seatInfo;
    private String seatNames;
    /**
     * Not derived from seatInfo: the total is price times this count, so it must match the number
     * of seat ids passed alongside it.
     */
    private int seatNum;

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

    public String getDate() {
        return date;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public String getShowId() {
        return showId;
    }

    public String getsTime() {
        return sTime;
    }

    public String getLanguage() {
        return language;
    }

    public String getDimensional() {
        return dimensional;
    }

    public String getHallName() {
        return hallName;
    }

    public String getSellerFrom() {
        return sellerFrom;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getTicketDelivey() {
        return ticketDelivey;
    }

    /**
     * 选好的座位：seatInfo 是座位 Id 以逗号相连（下单用），seatNames 是显示的排号座号。
     */
    public String getSeatInfo() {
        return seatInfo;
    }

    public String getSeatNames() {
        return seatNames;
    }

    public int getSeatNum() {
        return seatNum;
    }

    /**
     * Sets the three seat fields together so the ids, display names and count describe the same
     * selection; there are no separate setters for them.
     */
    public void setSeats(String seatInfo, String seatNames, int seatNum) {
        this.seatInfo = seatInfo;
        this.seatNames = seatNames;
        this.seatNum = seatNum;
    }
}
