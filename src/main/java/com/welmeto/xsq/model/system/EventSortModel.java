/*
 * Holds a type and a list of sort options, each a code and a name.
 */
package com.welmeto.xsq.model.system;

import java.util.ArrayList;

public class EventSortModel {

    public String type;
    public ArrayList<SortItem> data;

    public class SortItem {
        public String code;
        public String name;
    }
}
