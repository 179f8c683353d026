package com.dalralor.androidxsq001.model;

import java.util.ArrayList;

/**
 * 
 * @Title: Comments
 * @Package com.dalralor.androidxsq001.model
 * @Description: 评论列表
 *
 */
public class Comments {

    /**
     * Nothing here ties totalNum to the size of details.
     */
    public int totalNum;
    public ArrayList<SellerComment> details;
}
