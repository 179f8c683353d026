package cn.dalrelia;

import android.app.Activity;

/**
 * Requires DalreLiaManager.context to be an Activity, since it is cast before posting.
 */
final class UiThreadAction implements doAction {
  
  DalreLiaManager manager;
  
  private final String text;
  
  UiThreadAction(DalreLiaManager ma, String text) {
    this.manager = ma;
    this.text = text;
  }
  
  @Override
  public final void doActionFunction() {
    ((Activity) DalreLiaManager.context).runOnUiThread(new UiTask(this, this.text));
  }
}
