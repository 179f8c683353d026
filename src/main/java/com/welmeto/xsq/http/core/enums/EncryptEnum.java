/*
 * Two constants; declaration order fixes ordinal() at AES 0, SHA1 1.
 */
package com.welmeto.xsq.http.core.enums;

/** 
 * 加密方式:AES、SHA1
 */
public enum EncryptEnum {
  AES, SHA1
}
