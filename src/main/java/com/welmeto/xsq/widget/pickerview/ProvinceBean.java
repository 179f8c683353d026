/*
 * Value holding an id, a display name, a description and a free extra string; only name and others
 * have getters.
 */
package com.welmeto.xsq.widget.pickerview;

/**
 * One picker entry: id, name (the text shown), description and a free value (a code or parent key).
 */
public class ProvinceBean {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getName() {
        return name;
    }

    public String getOthers() {
        return others;
    }

    @Override
    public String toString() {
        // Wheels draw their items with toString, so name is the text the picker shows.
        return name;
    }
}
