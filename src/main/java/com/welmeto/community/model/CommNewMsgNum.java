/*
 * Model with one int field read through getNewsNum; the class has no setter, and the field
 * defaults to 0.
 */
package com.welmeto.community.model;

public class CommNewMsgNum {
    private int newsNum;

    public int getNewsNum() {
        return newsNum;
    }
}
