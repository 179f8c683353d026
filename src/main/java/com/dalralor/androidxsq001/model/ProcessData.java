/*
 * Plain holder that pairs a numeric process state with a handling time and a remark, all set
 * through the constructor.
 */
package com.dalralor.androidxsq001.model;

public class ProcessData {

    public int processState;

    public String handleTime;

    public String handleRemark;

    public ProcessData(int pState, String handleTime, String handleRemark) {
        this.processState = pState;
        this.handleTime = handleTime;
        this.handleRemark = handleRemark;
    }
}
