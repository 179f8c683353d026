/*
 * Describes a button's title, background colour and border colour as three strings, with
 * getter/setter pairs and no logic.
 */
package com.welmeto.xsq.model.beg;

import java.io.Serializable;

public class BtnModel implements Serializable {
    private String btnTitle;
    private String btnBackgroundColor;
    private String btnBorderColor;

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    /**
     * Colour strings are stored unchecked, in whatever format the caller supplies.
     */
    public String getBtnBackgroundColor() {
        return btnBackgroundColor;
    }

    public void setBtnBackgroundColor(String btnBackgroundColor) {
        this.btnBackgroundColor = btnBackgroundColor;
    }

    public String getBtnBorderColor() {
        return btnBorderColor;
    }

    public void setBtnBorderColor(String btnBorderColor) {
        this.btnBorderColor = btnBorderColor;
    }
}
