/*
 * Wallet account data held as strings; the four amount getters swap a null or empty value for
 * "0.00", while the other getters return their fields unchanged.
 */
package com.welmeto.xsq.model.base;

import android.text.TextUtils;

public class Wallet {

    private String accountName;

    /**
     * haveAccountName and walletStatus are returned exactly as set, null included, with no
     * default.
     */
    private String haveAccountName;
    private String walletStatus;
    private String totalAmt;
    private String leftAmt;
    private String withDrawingAmt;
    private String frozenAmt;
    private String bindMobile;// 绑定的手机号

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getHaveAccountName() {
        return haveAccountName;
    }

    public void setHaveAccountName(String haveAccountName) {
        this.haveAccountName = haveAccountName;
    }


    public String getWalletStatus() {
        return walletStatus;
    }

    public void setWalletStatus(String walletStatus) {
        this.walletStatus = walletStatus;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an unset total reads "0.00"; a value such
     * as "12.50" is returned as is, and non-numeric text passes through without checks.
     */
    public String getTotalAmt() {
        return TextUtils.isEmpty(totalAmt) ? "0.00" : totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getLeftAmt() {
        return TextUtils.isEmpty(leftAmt) ? "0.00" : leftAmt;
    }

    public void setLeftAmt(String leftAmt) {
        this.leftAmt = leftAmt;
    }

    public String getWithDrawingAmt() {
        return TextUtils.isEmpty(withDrawingAmt) ? "0.00" : withDrawingAmt;
    }

    public void setWithDrawingAmt(String withDrawingAmt) {
        this.withDrawingAmt = withDrawingAmt;
    }

    /**
     * Same fallback as the other amounts; the "0.00" is only returned for display and is never
     * stored back into frozenAmt.
     */
    public String getFrozenAmt() {
        return TextUtils.isEmpty(frozenAmt) ? "0.00" : frozenAmt;
    }

    public void setFrozenAmt(String frozenAmt) {
        this.frozenAmt = frozenAmt;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }
}
