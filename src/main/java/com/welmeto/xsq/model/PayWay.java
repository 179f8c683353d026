/*
 * Read-only payment option. Every field, including the wallet balance and the sufficient-balance
 * flag, is a string that the reader must parse.
 */
package com.welmeto.xsq.model;

public class PayWay {
    private String payType;
    private String title;
    private String logoUrl;
    private String tips;
    private String walletBalance;
    private String walletStatus;
    private String isSufficientBalance;
    private String bindMobile;

    /**
     * Public mutable flag, false by default and the only writable state; all other fields are
     * read-only.
     */
    public boolean isChecked;

    public String getPayType() {
        return payType;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTips() {
        return tips;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public String getWalletStatus() {
        return walletStatus;
    }

    public String getIsSufficientBalance() {
        return isSufficientBalance;
    }

    public String getBindMobile() {
        return bindMobile;
    }
}
