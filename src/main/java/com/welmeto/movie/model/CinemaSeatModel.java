/*
 * One seat in a cinema seat map. It stores the raw string codes and derives from them whether the
 * seat is valid or sold, along with its drawing column.
 */
package com.welmeto.movie.model;

import android.text.TextUtils;

/**
 * @功能: 座位信息
 */
public class CinemaSeatModel {

  private int graphCol;//界面显示的列
  private String seatCol;//列号：0,1,2,3
  private String seatId;//座位唯一条件:A_12_13
  private String seatType;//座位分区类型（根据座位类型判断卖没卖出去）
  private String seatFlag;//座位是否为有效座位：0-有效 2-无效(根据类型判断是否是有效座位）

  /**
   * graphCol is stored 1-based and returned 0-based: a stored 1 gives column 0. An unset field (0)
   * gives -1.
   */
  public int getGraphCol() {
    return graphCol - 1;
  }

  public String getSeatCol() {
    return seatCol;
  }

  public String getSeatId() {
    return seatId;
  }

  /**
   * 是否是有效座位
   */
  public boolean isValidSeat(){
    // TextUtils.equals accepts null, so a missing flag counts as an invalid seat instead of
    // throwing.
    return TextUtils.equals("0",seatFlag);
  }

  public void setGraphCol(int graphCol) {
    this.graphCol = graphCol;
  }

  public void setSeatCol(String seatCol) {
    this.seatCol = seatCol;
  }

  public void setSeatFlag(String seatFlag) {
    this.seatFlag = seatFlag;
  }

  public void setSeatId(String seatId) {
    this.seatId = seatId;
  }

  public void setSeatType(String seatType) {
    this.seatType = seatType;
  }

  /**
   * Only the type codes "1" and "2" mean sold. Any other value, including null, reads as not sold.
   */
  public boolean isSold() {
    return TextUtils.equals(seatType,"1") || TextUtils.equals(seatType,"2");
  }
}
