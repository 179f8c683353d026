/*
 * Carries one time string; the static nested PriceModel holds a price string and needs no
 * EventModel instance.
 */
package com.welmeto.xsq.model.beg;

public class EventModel {
    private String time;

    public static class PriceModel {
        private String price;

        public String getPrice() {
            return price;
        }
    }

    public String getTime() {
        return time;
    }
}
