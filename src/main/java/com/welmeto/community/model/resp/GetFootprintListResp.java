/*
 * Response that splits footmark entries into a future list and a past list. Each list is returned
 * as stored, with no merging or sorting.
 */
package com.welmeto.community.model.resp;

import com.welmeto.community.ui.ph.model.FootmarkModel;

import java.util.List;

public class GetFootprintListResp {
    private List<FootmarkModel> futureList;

    private List<FootmarkModel> pastList;

    public List<FootmarkModel> getFutureList() {
        return futureList;
    }

    public List<FootmarkModel> getPastList() {
        return pastList;
    }
}
