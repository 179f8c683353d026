/*
 * Read-only region record of id, name, type and parent id, all strings. Member stores its province
 * and city as such region ids.
 */
package com.welmeto.xsq.model;

public class Regions {
    private String regionId;
    private String regionName;
    private String regionType;
    private String parentId;

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionType() {
        return regionType;
    }

    public String getParentId() {
        return parentId;
    }
}
