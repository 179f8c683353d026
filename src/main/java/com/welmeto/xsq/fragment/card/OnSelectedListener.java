/*
 * Callback receiving the BuySelectedCard the user has just picked.
 */
package com.welmeto.xsq.fragment.card;

/***
 * 卡卷触发
 */
public interface OnSelectedListener {

    void onSelected(BuySelectedCard card);
}
