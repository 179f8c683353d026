/*
 * Holds one selected seat: a numeric row and column, each with its own label, plus a seat id. A
 * row or column number can only be set together with its label, so the two always change in the
 * same call.
 */
package com.welmeto.movie.model;

import com.welmeto.community.model.DataBean;

public class MovieSeatSelectedModel  extends DataBean{
    private int row;
    private String rowCn;
    private int column;
    private  String columnCn;
    private String seatId;

    public MovieSeatSelectedModel() {
    }

    public String getRowCn() {
        return rowCn;

    }

    public int getRow() {
        return row;
    }

    public String getColumnCn() {
        return columnCn;
    }

    public int getColumn() {
        return column;
    }

    public String getSeatId() {
        return seatId;
    }
    public void setSeatId(String seatId){
        this.seatId = seatId;
    }
    /**
     * Neither the number nor the label has a setter of its own, so changing one means passing
     * both.
     */
    public  void setRow(int row, String rowCn){
        this.row = row;
        this.rowCn = rowCn;
    }
    public void setColumn(int column,String columnCn){
        this.column = column;
        this.columnCn = columnCn;
    }

}
