/*
 * Keeps the application context from the first init call; later calls leave it unchanged.
 */
package cn.dalrelia;

import android.content.Context;

/**
 * 控件初始化, 每个DalreLiaEdit创建时调用。控件没有需要加载的本地部分, 这里只记录应用上下文。
 */
final class SdkLoader {

  /** 应用上下文 */
  static Context appContext = null;

  private SdkLoader() {
  }

  static synchronized void init(Context context) {
    if (appContext == null) {
      appContext = context.getApplicationContext();
    }
  }
}
