/*
 * One tag group from getTagList: the NM value and its list of sub-tags, both read-only through
 * getters.
 */
package com.welmeto.community.ui.cm.model;

import com.welmeto.community.model.DataBean;
import java.util.List;

public class TagModel extends DataBean {
    private String NM;
    /**
     * May be null; the filter screen skips groups without it.
     */
    private List<TagSubModel> tagSub;

    public String getNM() {
        return NM;
    }

    public List<TagSubModel> getTagSub() {
        return tagSub;
    }
}
