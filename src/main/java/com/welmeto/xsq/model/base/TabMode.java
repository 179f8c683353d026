/*
 * Tab entry for FlycoTabLayout's CustomTabEntity, titled by name; the id is read only through the
 * extra getTabId.
 */
package com.welmeto.xsq.model.base;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.io.Serializable;

public class TabMode implements CustomTabEntity, Serializable {

    String id;
    String name;

    public TabMode(String id, String name) {
        this.id = id;
        this.name = name;
    }


    @Override
    public String getTabTitle() {
        return name;
    }

    public String getTabId() {
        return id;
    }

    /**
     * Both icon getters return 0 rather than a drawable resource id.
     */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
