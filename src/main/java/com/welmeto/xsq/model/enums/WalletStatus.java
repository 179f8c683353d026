/*
 * Maps wallet status codes to constants: "0" unactivated, "1" normal, "2" frozen, and NONE for
 * anything else.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

public enum WalletStatus {
    UNACTIVATE("0"),
    FREEZE("2"),
    NORMAL("1"),
    NONE("-1");
    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Changes the status of the shared constant for every caller, which changes which code
     * obtainWalletStatus matches to it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    WalletStatus(String status) {
        this.status = status;
    }

    /**
     * TextUtils.equals handles null on both sides, so a null input gives NONE unless some
     * constant's status was set to null.
     */
    public static WalletStatus obtainWalletStatus(String status) {
        for (WalletStatus walletStatus : WalletStatus.values()) {
            if (TextUtils.equals(walletStatus.status, status)) {
                return walletStatus;
            }
        }
        return NONE;
    }
}
