package com.welmeto.xsq.http.core.enums;

/** 
 * 环境变量enum。<br>
 * 定义所要跑的环境。
 */
public enum EEnvironment {

  /**
   * URL_BETA, not URL_TEST, marks the production environment here.
   */
  URL_TEST,                   // test环境
  URL_COM,                    // 支付测试
  URL_CN,                        // 支付测试
  URL_BETA                    // 正式环境
}
