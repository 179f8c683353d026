/*
 * Holds one cinema of a district, used by both the list and map pages of
 * MovieChooseCinemaActivity, which look the lists up by area code. Coordinates stay strings as
 * received. It extends DataBean, the item type the shared RecyclerViewAdapter binds.
 */
package com.welmeto.movie.model;

import com.welmeto.community.model.DataBean;

public class MovieMapListItemModel extends DataBean {
    private int cinemaId;
    private String cinemaName;
    private String address;
    private String tag;
    private String latitude;
    private String longitude;

    public int getCinemaId() {
        return cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public String getAddress() {
        return address;
    }

    public String getTag() {
        return tag;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
