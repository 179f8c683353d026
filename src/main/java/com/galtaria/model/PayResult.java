/*
 * Mutable holder for a parsed payment outcome: the message text and integer code that
 * finishWithResult receives; a code never set is 0 and a result never set is null.
 */
package com.galtaria.model;

/**
 * 支付结果对象
 */
public final class PayResult {

  private int resultCode;
  private String result;

  public PayResult() {
  }

  public final int getResultCode() {
    return resultCode;
  }

  public final void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public final String getResult() {
    return result;
  }

  public final void setResult(String result) {
    this.result = result;
  }
}
