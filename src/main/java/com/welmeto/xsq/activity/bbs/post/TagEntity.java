/*
 * Pairs a tag's text with whether it is selected; the fields start as null and false until set.
 */
package com.welmeto.xsq.activity.bbs.post;

public class TagEntity {
    private String tag;
    private boolean isChecked;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }
}
