/*
 * Groups the TicketEventListEntityModel items that share one time string into a single dated entry
 * of events.
 */
package com.welmeto.xsq.model.buy;

import java.util.List;

public class TicketMapListCalendalListModel {
    private String time;
    private List<TicketEventListEntityModel> eventList;

    public String getTime() {
        return time;
    }

    public List<TicketEventListEntityModel> getEventList() {
        return eventList;
    }
}
