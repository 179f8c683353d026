/*
 * A list of member strings plus a total kept as text; nothing here keeps total equal to
 * memList.size().
 */
package com.welmeto.xsq.model.buy;

import java.util.List;

public class FavoriteInfoModel {
    private List<String> memList;
    private String total;

    public List<String> getMemList() {
        return memList;
    }

    public String getTotal() {
        return total;
    }
}
