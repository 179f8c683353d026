/*
 * Carries one price offer for a show as strings: the price, where it is from and its id, plus a
 * delivery field and a show id.
 */
package com.welmeto.movie.model;

public class MovieSellerPriceModel {
    private String price;
    private String from;
    private String priceId;
    private String ticketDelivey;
    private String showId;

    public String getPrice() {
        return price;
    }

    public String getFrom() {
        return from;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getTicketDelivey() {
        return ticketDelivey;
    }

    public String getShowId() {
        return showId;
    }

    public MovieSellerPriceModel() {
    }

    /**
     * Sets only price, from and priceId, so ticketDelivey and showId stay null because the class
     * has no setters.
     */
    public MovieSellerPriceModel(String price, String from, String priceId) {
        this.price = price;
        this.from = from;
        this.priceId = priceId;
    }
}
