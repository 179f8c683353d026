/*
 * Maps a ticket tag string to a display label, a short label and three color resource ids. Tags
 * that are not declared fall back to NONE, whose labels are taken from the TAGS system-parameter
 * list loaded once when the enum class is initialized. NONE is one shared constant whose name and
 * simpleName are overwritten on every fallback lookup, so a caller holding NONE sees the labels of
 * the most recent unknown tag.
 */
package com.welmeto.xsq.model.enums;

import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.model.AppParams;
import com.welmeto.xsq.utils.sysparams.EnumSystemParam;
import com.welmeto.xsq.utils.sysparams.ParamLoader;

import java.util.List;

public enum TicketTagsEnum {
    /**
     * The last three arguments are border, background and text color resource ids; for example,
     * SELLER3 uses a white text color on a normal_color background.
     */
    SELLER1("seller1", "官方直销", "官", R.color.guan_fan_color, android.R.color.white, R.color.guan_fan_color),
    SELLER2("seller2", "认证个人", "认", R.color.lian_ren_color, android.R.color.white, R.color.lian_ren_color),
    SELLER3("seller3", "普通个人", "普", R.color.normal_color, R.color.normal_color, android.R.color.white),
    FB_POINTS("fbCash", "返优惠券", "返", android.R.color.black, android.R.color.white, android.R.color.black),
    FB_CASH("fbPoints", "返积分", "返", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_CREDIT("isTckCredit", "普通赔付", "赔", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_CREDIT_50("isTckCredit50", "退一赔半", "赔", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_CREDIT_100("isTckCredit100", "退一赔一", "赔", android.R.color.black, android.R.color.white, android.R.color.black),
    BAIL("bail", "保证金", "保证金", android.R.color.black, android.R.color.white, android.R.color.black),
    BAIL_1("bail_1", "保证金", "保证金", android.R.color.black, android.R.color.white, android.R.color.black),
    BAIL_2("bail_2", "保证金", "保证金", android.R.color.black, android.R.color.white, android.R.color.black),
    BAIL_3("bail_3", "保证金", "保证金", android.R.color.black, android.R.color.white, android.R.color.black),
    BAIL_4("bail_4", "保证金", "保证金", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_CONTINUE("isTckContinue", "连座", "连座", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_Not_TCK_CONTINUE("isTckNoContinue", "不连座", "不连座", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_PRE_SALE("isPreSale", "预订票", "预订票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_PACKAGE("isPackage", "套票", "套票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_N_PACKAGE("isNPackage", "套票", "套票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_CHILD("isTicChild", "儿童票", "儿童票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_PUPIL("isTckPupil", "学生票", "学生票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_PASSED("isPassed", "通票", "通票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_N_PASSED("isNPassed", "通票", "通票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_LAST("isTckLast", "尾票", "尾票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_LTCK_LAST("isLTckLast", "尾票", "尾票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_ELECTRONIC("isTckElectronic", "电子票", "电子票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_PUBLIC("isTckPublic", "公益票", "公益票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_ELECTRONIC_CHANGE("isTckElectronicChange", "电子票换票", "电子票换票", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_TCK_ELECTRONIC_IN("isTckElectronicIn", "电子票入场", "电子票入场", android.R.color.black, android.R.color.white, android.R.color.black),
    IS_FAST_DELIVERY("isFastDelivery", "急速配送", "急速配送", android.R.color.black, android.R.color.white, android.R.color.black),


    /**
     * NONE is the only constant built with the three-argument constructor, so it keeps the default
     * black border, white background and black text.
     */
    NONE("", "\u053e\u2038\u053e", "\u053e\u2038\u053e");

    /**
     * Runs once, during class initialization after the constants are built; the application
     * instance must be ready by then, and a list that is loaded later is not seen.
     */
    private static List<AppParams.AppParam> appParams = XsqApplicationLike.instance().getListSysParam(new ParamLoader<AppParams.AppParam>(EnumSystemParam.TAGS));

    /**
     * These fields are public and not final; obtainTicketTagsEnum changes NONE's name and
     * simpleName at run time.
     */
    public String tag;
    public String name;
    public String simpleName;

    /**
     * These defaults apply only when the three-argument constructor is used.
     */
    public int borderColor = android.R.color.black;
    public int bgColor = android.R.color.white;
    public int txtColor = android.R.color.black;


    TicketTagsEnum(String tag, String name, String simpleName) {
        this.tag = tag;
        this.name = name;
        this.simpleName = simpleName;
    }

    TicketTagsEnum(String tag, String name, String simpleName, int borderColor, int bgColor, int txtColor) {
        this.tag = tag;
        this.name = name;
        this.simpleName = simpleName;
        this.borderColor = borderColor;
        this.bgColor = bgColor;
        this.txtColor = txtColor;
    }

    /**
     * Declared tags are matched first by an exact, case-sensitive comparison, so "seller2" returns
     * SELLER2 without reading the system params; a null tag never matches a constant here.
     */
    public static TicketTagsEnum obtainTicketTagsEnum(String tag) {
        for (TicketTagsEnum ticketTag : TicketTagsEnum.values()) {
            if (ticketTag.tag.equals(tag)) {
                return ticketTag;
            }
        }

        // Unknown tag: take its name from the tag list in the system params, if present
        String txt = "\u053e\u2038\u053e";
        // Both labels start as the placeholder string and are returned unchanged if no parameter
        // matches.
        String simpleTxt = "\u053e\u2038\u053e";
        // A null or empty parameter list leaves the placeholder in place.
        if (null != appParams && !appParams.isEmpty()) {
            for (AppParams.AppParam appParam : appParams) {
                // The loop does not stop at the first match, so if two entries share a tag the
                // last one wins. TextUtils.equals treats two nulls as equal, so a null tag matches
                // an entry whose tag is null.
                if (TextUtils.equals(appParam.tag, tag)) {
                    txt = appParam.name;
                    simpleTxt = appParam.name;
                }
            }
        }

        // For example, with a param tag "xyz" named "A", obtainTicketTagsEnum("xyz") sets both of
        // NONE's labels to "A". A later call for a tag with no match resets them to the
        // placeholder.
        NONE.name = txt;
        NONE.simpleName = simpleTxt;
        return NONE;
    }
}
