/*
 * Event subclassing BaseEvent that carries a public `keyword` string set at construction.
 */
package com.welmeto.xsq.model.eventbus;

public class GoSearchEvent extends BaseEvent {

    public String keyword;

    public GoSearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
