/*
 * Immutable popup list entry: tittle, the int id and the string itemID are set once by the
 * constructor and only read afterwards.
 */
package com.welmeto.xsq.model;

public class ListPopItem {
    private String tittle;
    private int id;
    private String itemID;

    public ListPopItem(String tittle, int id, String itemID) {
        this.tittle = tittle;
        this.id = id;
        this.itemID = itemID;
    }

    public String getTittle() {
        return tittle;
    }

    public int getId() {
        return id;
    }

    public String getItemID() {
        return itemID;
    }
}
