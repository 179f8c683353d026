/*
 * Holder for a string flag with a boolean reading; unlike most classes here, it does not extend
 * BaseEvent.
 */
package com.welmeto.xsq.model.eventbus;

public class RefreshMsg  {

  private String isNewMsg;

  public String getIsNewMsg() {
    return isNewMsg;
  }

  public void setIsNewMsg(String isNewMsg) {
    this.isNewMsg = isNewMsg;
  }

  /**
   * Concatenating with "" turns null into "null", so null yields false and only exactly "1" yields
   * true.
   */
  public boolean IsNewMsg() {
    return "1".equals("" + isNewMsg);
  }


}
