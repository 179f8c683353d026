/*
 * Receives the non-empty password typed into the password dialog.
 */
package com.welmeto.xsq.widget.alert.inputpsw;

public interface OnInputPswListener {
    void confirmPsw(String psw);
}
