/*
 * Lists six constants, each holding a code string from "0" to "5" that getFrm returns.
 */
package com.welmeto.xsq.model.enums;

public  enum EnumSMSFrm {

    FRM_0("0"),FRM_1("1"),FRM_2("2"),FRM_3("3"),FRM_4("4"),FRM_5("5");
    private String frm;

    public String getFrm() {
        return frm;
    }

    private EnumSMSFrm(String str_frm){
        frm = str_frm;
    }
}
