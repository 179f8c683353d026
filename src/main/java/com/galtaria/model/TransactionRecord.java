/*
 * Mutable record of one transaction, as parsed by ResultParser and saved to RecordDatabase,
 * holding a tid, key index, key tid and date.
 */
package com.galtaria.model;

import java.util.Date;

/**
 * 交易记录
 */
public final class TransactionRecord {

  private String tid;
  private String keyIndex;
  private String keyTid;
  private Date date;

  public TransactionRecord() {
  }

  /**
   * @return 记录日期
   */
  public final Date getDt() {
    // getDt and setDt read and write the date field.
    return date;
  }

  /**
   * @param date 记录日期
   */
  public final void setDt(Date date) {
    this.date = date;
  }

  public final String getTid() {
    return tid;
  }

  public final void setTid(String tid) {
    this.tid = tid;
  }

  /**
   * getKey_index and setKey_index read and write keyIndex, and getKey_tid and setKey_tid read and
   * write keyTid.
   */
  public final String getKey_index() {
    return keyIndex;
  }

  public final String getKey_tid() {
    return keyTid;
  }

  public final void setKey_tid(String keyTid) {
    this.keyTid = keyTid;
  }

  public final void setKey_index(String keyIndex) {
    this.keyIndex = keyIndex;
  }
}
