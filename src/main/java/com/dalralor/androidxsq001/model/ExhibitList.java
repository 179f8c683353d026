/*
 * Serializable holder for a list of image strings and a starting index, so both can travel in one
 * Intent extra; the constructor always sets the index.
 */
package com.dalralor.androidxsq001.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Title: ExhibitList
 * @Package com.dalralor.androidxsq001.model
 * @Description: 用来作为Intent传递的图片集实体
 *
 */
public class ExhibitList implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> exhibitBeans;
    public int index = 0;

    public ExhibitList(List<String> exhibitBeans, int index) {
        this.exhibitBeans = exhibitBeans;
        this.index = index;
    }
}
