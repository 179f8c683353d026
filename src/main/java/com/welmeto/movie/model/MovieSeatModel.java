/*
 * A seat as seen by the seat picker: an id, row and column labels, and three independent flags for
 * sold, valid and selected. All flags default to false, so a new seat counts as invalid, unsold
 * and unselected until the setters run.
 */
package com.welmeto.movie.model;

/**
 * 座位对象
 */
public class MovieSeatModel {

    private String seatId;
    /**
     * Selection state chosen in the UI. It is kept separately from sold and validSeat, so nothing
     * here stops a sold or invalid seat from being marked selected.
     */
    private boolean selected;
    /**
     * A plain stored flag, unlike CinemaSeatModel, which derives sold from a type code.
     */
    private boolean sold;
    /**
     * Stored as a boolean rather than derived from a flag string as in CinemaSeatModel.
     */
    private boolean validSeat;//是否可选
    /**
     * Display labels kept as strings, independent of any drawing index.
     */
    private String columnName;
    private String rowName;

    public boolean isValidSeat() {
        return validSeat;
    }

    public void setValidSeat(boolean validSeat) {
        this.validSeat = validSeat;
    }

    public boolean isSold() {
        return sold;
    }

    public void setSold(boolean sold) {
        this.sold = sold;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getRowName() {
        return rowName;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }


}
