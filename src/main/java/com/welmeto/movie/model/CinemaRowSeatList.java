/*
 * One row of a seat map: the row label, the seats in that row, and the row index used when
 * drawing.
 */
package com.welmeto.movie.model;

import java.util.List;

/**
 * 每列的含有的座位列表信息
 */
public class CinemaRowSeatList {

  /**
   * The label is kept as text, separate from the numeric graphRow used for layout.
   */
  private String seatRow;//行号：0,1,2,3,4,5
  private List<CinemaSeatModel> listInfo;
  /**
   * This field has a getter but no setter here, so it is filled only from outside this class or
   * left at its default of 0.
   */
  private int graphRow;//界面显示的行

  public int getGraphRow() {
    return graphRow;
  }

  public String getSeatRow() {
    return seatRow;
  }

  public List<CinemaSeatModel> getListInfo() {
    return listInfo;
  }

  public void setListInfo(List<CinemaSeatModel> listInfo) {
    this.listInfo = listInfo;
  }

  public void setSeatRow(String seatRow) {
    this.seatRow = seatRow;
  }
}
