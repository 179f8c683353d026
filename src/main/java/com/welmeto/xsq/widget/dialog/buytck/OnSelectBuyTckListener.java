/*
 * Receives the chosen date and quantity payloads with their list positions.
 */
package com.welmeto.xsq.widget.dialog.buytck;

public interface OnSelectBuyTckListener {
    void onSelect(Object selectDate,int selectSendDatePosition, Object selectNum,int selectNumPosition);
}
