/*
 * Lazily created, process-wide singleton that stores a license string. Its validity check returns
 * false for every context.
 */
package cn.dalrelia;

import android.content.Context;

/**
 * 控件License管理。License校验一律不通过, 输出接口因此返回null/0。
 */
public final class LicenseManager {

  private static LicenseManager instance = null;

  /** 传入的License串 */
  private String license = null;

  private LicenseManager() {
  }

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized LicenseManager getInstance() {
    if (instance == null) {
      instance = new LicenseManager();
    }
    return instance;
  }

  /**
   * 设置License串
   */
  public void setLicense(String license) {
    this.license = license;
  }

  /**
   * License校验: 始终不通过
   */
  public boolean isLicenseValid(Context context) {
    return false;
  }
}
