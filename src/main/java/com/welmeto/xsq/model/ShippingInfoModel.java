/*
 * No sorting happens here; the process list is exposed exactly as stored.
 */
package com.welmeto.xsq.model;

import java.util.List;

/**
 * 订单物流：快递公司、运单号和处理过程（新的在前）。
 */
public class ShippingInfoModel {
    private String expressNm;
    private String expressSn;
    private List<ProcessData> process;

    public String getExpressNm() {
        return expressNm;
    }

    public String getExpressSn() {
        return expressSn;
    }

    public List<ProcessData> getProcess() {
        return process;
    }
}
