/*
 * One selectable tag: its name and the server's initial selection flag. The filter screen copies
 * that flag into its selected set.
 */
package com.welmeto.community.ui.cm.model;

import com.welmeto.community.model.DataBean;

public class TagSubModel extends DataBean {
    private String tagName;
    private boolean isSelect;

    public String getTagName() {
        return tagName;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
