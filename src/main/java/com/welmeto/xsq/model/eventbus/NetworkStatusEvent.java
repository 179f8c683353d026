/*
 * Mutable event pairing a connected flag with an integer status code, both given to the
 * constructor.
 */
package com.welmeto.xsq.model.eventbus;

public class NetworkStatusEvent extends BaseEvent {

  private boolean isConnected;
  private int status;

  public NetworkStatusEvent(boolean isConnected, int status) {
    this.isConnected = isConnected;
    this.status = status;
  }

  public boolean isConnected() {
    return isConnected;
  }

  /**
   * Both setters overwrite the fields in place, so every holder of the same instance sees the new
   * values.
   */
  public void setIsConnected(final boolean isConnected) {
    this.isConnected = isConnected;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(final int status) {
    this.status = status;
  }
}
