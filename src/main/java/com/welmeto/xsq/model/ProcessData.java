/*
 * One step of a process, as held in ShippingInfoModel's list: handle time and remark, both
 * read-only strings.
 */
package com.welmeto.xsq.model;

public class ProcessData {
    private String handleTime;
    private String handleRemark;

    public String getHandleTime() {
        return handleTime;
    }

    public String getHandleRemark() {
        return handleRemark;
    }
}
