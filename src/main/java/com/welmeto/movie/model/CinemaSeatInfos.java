/*
 * Seat map of a cinema: the rows of seats, plus the widest column count, which gives the grid
 * width when drawing.
 */
package com.welmeto.movie.model;

import java.util.List;

/**
 * 获取影院座位信息
 */
public class CinemaSeatInfos {

  /**
   * Taken as the grid width, so each row's seats are placed inside this many columns.
   */
  private int maxColumn;//最大列数
  private List<CinemaRowSeatList> listInfo;

  public int getMaxColumn() {
    return maxColumn;
  }

  public List<CinemaRowSeatList> getListInfo() {
    return listInfo;
  }

  public void setMaxColumn(int maxColumn) {
    this.maxColumn = maxColumn;
  }

  public void setListInfo(List<CinemaRowSeatList> listInfo) {
    this.listInfo = listInfo;
  }
}
