/*
 * Drives a spring system by hand rather than by frame callbacks: start resets a virtual clock to
 * zero, and each step moves that clock forward by the given amount and runs the system's loop at
 * the new time.
 */
package com.welmeto.framework.widget.facebook.rebound;

public class SteppingLooper extends SpringLooper {

  private long mLastTime;
  private boolean mStarted;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  /**
   * 手动推进一步，返回弹簧系统是否空闲
   */
  public boolean step(long timeStep) {
    boolean idle = false;
    if (mSpringSystem == null || !mStarted) {
      return idle;
    }
    // The clock is cumulative, so after start, step(16) loops at 16 and a second step(16) loops at
    // 32.
    long currTime = mLastTime + timeStep;
    mSpringSystem.loop(currTime);
    mLastTime = currTime;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
