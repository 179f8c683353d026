/*
 * Receives the entered SMS code after a successful verification.
 */
package com.welmeto.xsq.widget.alert.codeferify;

public interface OnFerifyListener {
    void onSuccess(String smsCode);
}
