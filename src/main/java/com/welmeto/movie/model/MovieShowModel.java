/*
 * Describes one screening as strings (start and end time, hall, language and dimensional format)
 * along with the list of price offers for it.
 */
package com.welmeto.movie.model;

import com.welmeto.community.model.DataBean;

import java.util.List;

public class MovieShowModel extends DataBean{
   private String showTime;
   private String endTime;
   private String hallName;
   private String language;
   private String dimensional;
   private List<MovieSellerPriceModel> priceList;

    /**
     * No constructor or setter here assigns any field, so a plain new instance returns null from
     * every getter, including getPriceList.
     */
    public MovieShowModel() {
    }

    public String getShowTime() {
        return showTime;
    }

    public String getEndTime() {
        return endTime;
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

    public List<MovieSellerPriceModel> getPriceList() {
        return priceList;
    }
}
