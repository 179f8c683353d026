/*
 * Event subclassing BaseEvent that carries one public boolean, `isShow`, set at construction.
 */
package com.welmeto.xsq.model.eventbus;

public class ShowFloatEvent extends BaseEvent {

    public boolean isShow;

    public ShowFloatEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
