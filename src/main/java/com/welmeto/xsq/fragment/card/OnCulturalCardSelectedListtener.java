/*
 * Callback fired when a cultural card, given by its id, is selected or deselected.
 */
package com.welmeto.xsq.fragment.card;

public interface OnCulturalCardSelectedListtener {

    void onCulturalCardSelected(String cardId,boolean isSelected);
}
