/*
 * Declares no members, so its instances carry no withdrawal data.
 */
package com.welmeto.xsq.model.withdraw;

public class WithDrawInfoModel {
}
