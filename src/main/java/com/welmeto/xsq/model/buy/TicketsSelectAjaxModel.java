/*
 * Wraps the list of ticket tiers returned by an asynchronous selection request; the list is null
 * until setInfo is called.
 */
package com.welmeto.xsq.model.buy;

import java.io.Serializable;
import java.util.List;

/**
 *select票档异步返回的结果
 */
public class TicketsSelectAjaxModel implements Serializable{
    private List<TicketInfoModel> info;
    public List<TicketInfoModel> getInfo() {
        return info;
    }

    public void setInfo(List<TicketInfoModel> info) {
        this.info = info;
    }

}
