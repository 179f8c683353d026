/*
 * Holds the home movie feed: one leading film-with-comment entry and a list of further movie
 * items, either of which may be null.
 */
package com.welmeto.publicRes.model;

import java.util.List;

public class HomeMovieData {
    private HomeMovieIndexComment fistData;
    private List<HomeMovieModel> items;

    public HomeMovieIndexComment getFistData() {
        return fistData;
    }

    public List<HomeMovieModel> getItems() {
        return items;
    }

    public void setFistData(HomeMovieIndexComment fistData) {
        this.fistData = fistData;
    }

    public void setItems(List<HomeMovieModel> items) {
        this.items = items;
    }

    /**
     * Drops both references instead of emptying the list, so both getters return null afterwards
     * and a list the caller still holds is left unchanged.
     */
    public void clear() {
        fistData = null;
        items = null;
    }
}
