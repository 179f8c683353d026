/*
 * Wraps one list of tag strings; getTags returns null when no list was set.
 */
package com.welmeto.xsq.model.buy;

import java.util.List;

public class TicketTags {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
