/*
 * Holds a list of strings and an index into that list; it is Serializable with a fixed
 * serialVersionUID.
 */
package com.welmeto.xsq.model;

import java.io.Serializable;
import java.util.List;

public class ExhibitList implements Serializable {
	private static final long serialVersionUID = 1L;
    public List<String> exhibitBeans;
    public int index;

    /**
     * Keeps the given list reference rather than a copy, and does not check that index lies within
     * the list.
     */
    public ExhibitList(List<String> exhibitBeans, int index) {
        this.exhibitBeans = exhibitBeans;
        this.index = index;
    }
}
