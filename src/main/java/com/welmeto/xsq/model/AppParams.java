/*
 * Holds a type string and a list of tag, name and detail entries; AppParam is a non-static inner
 * class, so each entry belongs to an AppParams instance.
 */
package com.welmeto.xsq.model;

import java.util.ArrayList;

public class AppParams {
    public String type;
    public ArrayList<AppParam> data;

    public class AppParam {
        public String tag;
        public String name;
        public String detail;
    }
}
