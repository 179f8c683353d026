/*
 * Serializable holder for a card choice, read from the fragment arguments under "data" and
 * returned in the result Intent under "cards"; every field is a String.
 */
package com.welmeto.xsq.fragment.card;

import java.io.Serializable;

public class BuySelectedCard implements Serializable{
    public String cards;
    public String cardSns;
    /**
     * 是否单选(文化卡)
     */
    public String isRadio;
    public String cardAmt;
    /**
     * 输入的卡号
     */
    public String inputCardSn;
    public String selectedCardType;
    public String ticketsId;
    public String quantity;
    public String orderId;
}
