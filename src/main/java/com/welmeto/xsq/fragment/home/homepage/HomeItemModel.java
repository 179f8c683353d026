/*
 * One home module entry: HomeItemView maps type through HomeItemType.getType to pick a layout,
 * shows title in the title bar, and casts model to the class that type expects.
 */
package com.welmeto.xsq.fragment.home.homepage;

public class HomeItemModel {
    private String type;
    private int typeId;
    private String title;
    /**
     * Untyped payload; if it does not match type, the module just stays empty.
     */
    private Object model;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }
}
