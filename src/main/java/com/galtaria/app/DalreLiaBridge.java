/*
 * Gives web-page JavaScript access to a registry of DalreLiaEdit password controls, keyed by
 * string id. A page first calls newDalreLia to create and register a control, then configures,
 * starts and reads it by the same id; every id-taking method looks the control up in editMap. Each
 * Prompt variant takes one JSON string, pulls param1 as the id and param2 or param3 as arguments,
 * then calls the direct method, so both call paths share the same map. getInstance hands out one
 * shared instance and replaces the static context used to build controls and to run keyboard
 * animations on the UI thread.
 */
package com.galtaria.app;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.dalrelia.DalreLiaEdit;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码控件交互处理接口
 */
@NBSInstrumented
public final class DalreLiaBridge {

  /** 控件实例 */
  private static DalreLiaBridge instance = null;
  
  /** 线程锁对象 */
  private static Object lock = new Object();

  /** 上下文信息 */
  static Context context = null;

  /** web页面 */
  WebView webView;

  /** 控件列表 */
  HashMap<String, DalreLiaEdit> editMap = new HashMap<String, DalreLiaEdit>();

  /** 最近新建的控件 */
  DalreLiaEdit currentEdit = null;

  /**
   * 返回控件实例
   * 
   * @param context 调用者上下文
   * @return 返回控件实例
   */
  public static DalreLiaBridge getInstance(Context context) {
    // Creates the shared instance on the first call; later calls return the same object, so
    // editMap and webView persist across callers.
    if (null == instance) {
      synchronized (lock) {
        instance = new DalreLiaBridge();
      }
    }
    // The context is overwritten on every call, so controls created afterwards and both keyboard
    // callbacks use the latest caller's context, which KeyboardHideAction and KeyboardShowAction
    // cast to Activity.
    synchronized (lock) {
      DalreLiaBridge.context = context;
    }
    
    return instance;
  }

  /**
   * 设置web页面加载
   * 
   * @param webview web页面
   */
  public void setWebView(WebView webview) {
    // Set this before newDalreLia, because each new control captures the current webView when it
    // is created, and the show and hide animations move this view.
    webView = webview;
  }

  /**
   * 是否存在该控件
   * 
   * @param id 控件id
   * @return 是否存在
   */
  @JavascriptInterface
  public boolean hasDalreLia(String id) {
    // Checks the map only, so an id that was cleared or destroyed reports false.
    return editMap.containsKey(id);
  }

  /**
   * 新建控件
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void newDalreLia(String id) {
    // Built with the context from the latest getInstance call and a null second argument.
    DalreLiaEdit edit = new DalreLiaEdit(context, null);
    // currentEdit is set here and nowhere else in this class, and ShowAnimationRunnable reads its
    // id, so the show animation depends on the most recently created control.
    currentEdit = edit;
    edit.m_strid = id;
    edit.m_webview = webView;

    // The hide callback is given this control's id, while the show callback gets only the bridge;
    // each animation runnable picks the control to test from what it was given.
    KeyboardHideAction hideAction = new KeyboardHideAction(this, id);
    KeyboardShowAction showAction = new KeyboardShowAction(this);
    edit.setKeyBoardHideAction(hideAction);
    edit.setKeyBoardShowAction(showAction);

    // put replaces any control already registered under the same id, and the old instance leaves
    // the map without destory being called on it.
    editMap.put(id, edit);
  }

  /**
   * 初始化键盘
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void initDalreLiaKeyBoard(String id) {
    // Every id lookup from here on assumes newDalreLia ran first for that id; get returns null for
    // an unknown id and the call then throws NullPointerException.
    editMap.get(id).initDalreLiaKeyBoard();
  }

  /**
   * 移除控件
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void ClearDalreLiaKeyBoard(String id) {
    // Removes the registry entry without stopping the keyboard or calling destory on the control;
    // destory below does both steps.
    editMap.remove(id);
  }

  /**
   * 启动键盘
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void StartDalreLiaKeyBoard(String id) {
    // The keyboards of all other registered controls are closed before this one starts.
    StopDalreLiaKeyBoardAllExceptID(id); // 关闭其他键盘
    editMap.get(id).StartDalreLiaKeyBoard();
  }

  /**
   * 关闭键盘
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void StopDalreLiaKeyBoard(String id) {
    editMap.get(id).StopDalreLiaKeyBoard();
  }

  /**
   * 关闭所有键盘
   */
  @JavascriptInterface
  public void StopDalreLiaKeyBoardAll() {
    // Sends a stop call only to controls whose keyboard reports showing, so hidden controls are
    // left alone.
    for (Map.Entry<String, DalreLiaEdit> entry : editMap.entrySet())
      if (entry.getValue().isKeyBoardShowing()) {
        entry.getValue().StopDalreLiaKeyBoard();
      }
  }

  /**
   * 关闭除指定键盘之外的键盘
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void StopDalreLiaKeyBoardAllExceptID(String id) {
    for (Map.Entry<String, DalreLiaEdit> entry : editMap.entrySet()) {
      // The excepted id is matched by string equality with each key; if no key matches, every
      // showing keyboard is stopped.
      if (!entry.getKey().equals(id))
        if (entry.getValue().isKeyBoardShowing()) {
          entry.getValue().StopDalreLiaKeyBoard();
        }
    }
  }

  /**
   * 设置加密
   * 
   * @param id 控件id
   * @param encrypt 是否加密
   */
  @JavascriptInterface
  public void setEncrypt(String id, boolean encrypt) {
    editMap.get(id).setEncrypt(encrypt);
  }

  /**
   * 设置是否显示密码
   * 
   * @param id 控件id
   * @param showpassword 是否显示密码
   */
  @JavascriptInterface
  public void setPassword(String id, boolean showpassword) {
    editMap.get(id).setShowPassword(showpassword);
  }

  /**
   * 设置按键按下效果
   * 
   * @param id 控件id
   * @param isButtonPress 是否启用
   */
  @JavascriptInterface
  public void setButtonPress(String id, boolean isButtonPress) {
    editMap.get(id).setButtonPress(isButtonPress);
  }

  /**
   * 设置最大长度
   * 
   * @param id 控件id
   * @param length 长度
   */
  @JavascriptInterface
  public void setMaxLength(String id, int length) {
    editMap.get(id).setMaxLength(length);
  }

  /**
   * 设置输入正则表达式
   * 
   * @param id 控件id
   * @param regex 正则表达式
   */
  @JavascriptInterface
  public void setInputRegex(String id, String regex) {
    editMap.get(id).setInputRegex(regex);
  }

  /**
   * 设置匹配正则表达式
   * 
   * @param id 控件id
   * @param regex 正则表达式
   */
  @JavascriptInterface
  public void setMatchRegex(String id, String regex) {
    editMap.get(id).setMatchRegex(regex);
  }

  /**
   * 设置是否乱序
   * 
   * @param id 控件id
   * @param reorder 是否乱序
   */
  @JavascriptInterface
  public void setReorder(String id, int reorder) {
    // reorder is passed as an int rather than a boolean, and DalreLiaEdit decides which values it
    // accepts.
    editMap.get(id).setReorder(reorder);
  }

  /**
   * 设置是否数字键盘
   * 
   * @param id 控件id
   * @param numberORLetter 是否数字键盘
   */
  @JavascriptInterface
  public void setNumberORLetterPad(String id, boolean numberORLetter) {
    editMap.get(id).setNumberORLetterPad(numberORLetter);
  }

  /**
   * 检查是否匹配
   * 
   * @param id 控件id
   * @return 是否匹配
   */
  @JavascriptInterface
  public boolean checkMatch(String id) {
    return editMap.get(id).checkMatch();
  }

  /**
   * 检查密码强度
   * 
   * @param id 控件id
   * @return 密码强度
   */
  @JavascriptInterface
  public int getPassLevel(String id) {
    // getPassLevel returns an array: this method returns element 0 as the strength and isSimple
    // returns element 1, and each call invokes getPassLevel again.
    return editMap.get(id).getPassLevel()[0];
  }

  /**
   * 检查密码是否简单
   * 
   * @param id 控件id
   * @return 是否简单
   */
  @JavascriptInterface
  public int isSimple(String id) {
    return editMap.get(id).getPassLevel()[1];
  }

  /**
   * 设置是否使用数字键盘
   * 
   * @param id 控件id
   * @param isUse 是否使用
   */
  @JavascriptInterface
  public void useNumberPad(String id, boolean isUse) {
    editMap.get(id).useNumberPad(isUse);
  }

  /**
   * 设置加密密匙
   * 
   * @param id 控件id
   * @param cipherKey 加密密匙
   */
  @JavascriptInterface
  public void setCipherKey(String id, String cipherKey) {
    editMap.get(id).setCipherKey(cipherKey);
  }

  /**
   * 设置公钥
   * 
   * @param id 控件id
   * @param publicKey 公钥
   */
  @JavascriptInterface
  public void setPublicKey(String id, String publicKey) {
    editMap.get(id).setPublicKey(publicKey);
  }

  /**
   * 输出0
   * 
   * @param id 控件id
   * @param outmin 参数1
   * @param transpwdrnd 参数2
   * @return 输出串
   */
  @JavascriptInterface
  public String getOutput0(String id, String outmin, String transpwdrnd) {
    return editMap.get(id).getOutput0(outmin, transpwdrnd);
  }

  /**
   * 输出1
   * 
   * @param id 控件id
   * @param random 参数
   * @return 输出串
   */
  @JavascriptInterface
  public String getOutput1(String id, String random) {
    return editMap.get(id).getOutput1(random);
  }

  /**
   * 输出密码明文
   * 
   * @param id 控件id
   * @return 密码明文
   */
  @JavascriptInterface
  public String getText(String id) {
    return editMap.get(id).getText().toString();
  }

  /**
   * 输出2
   * 
   * @param id 控件id
   * @return 输出串
   */
  @JavascriptInterface
  public String getOutput2(String id) {
    return editMap.get(id).getOutput2();
  }

  /**
   * 输出3
   * 
   * @param id 控件id
   * @return 输出值
   */
  @JavascriptInterface
  public int getOutput3(String id) {
    // getOutput3 on the control is invoked twice here, once for the log line and once for the
    // return value.
    Log.i("TAG", "output3:" + editMap.get(id).getOutput3());
    return editMap.get(id).getOutput3();
  }

  /**
   * 将该方法暴露到js端, 用于获取键盘是否显示的状态
   * 
   * @param id 控件id
   * @return 返回键盘是否显示的状态
   */
  @JavascriptInterface
  public boolean isKeyBoardShowing(String id) {
    return editMap.get(id).isKeyBoardShowing();
  }

  /**
   * 只要有键盘显示, 返回true
   * 
   * @return 是否显示键盘
   */
  @JavascriptInterface
  public boolean hasKeyBoardShowing() {
    // Scans the registry and stops at the first control whose keyboard is showing; an empty map
    // gives false.
    boolean rtn = false;

    for (Map.Entry<String, DalreLiaEdit> entry : editMap.entrySet())
      if (entry.getValue().isKeyBoardShowing()) {
        rtn = true;
        break;
      }

    return rtn;
  }

  /**
   * 设置是否监听外部点击
   * 
   * @param id 控件id
   * @param flag 是否监听
   */
  @JavascriptInterface
  public void setWatchOutside(String id, boolean flag) {
    editMap.get(id).setWatchOutside(flag);
  }

  /**
   * 设置输入框始终显示
   * 
   * @param id 控件id
   * @param show 是否显示
   */
  @JavascriptInterface
  public void EditTextAlwaysShow(String id, boolean show) {
    editMap.get(id).EditTextAlwaysShow(show);
  }

  /**
   * 清空
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void clear(String id) {
    editMap.get(id).clear();
  }

  /**
   * 销毁
   * 
   * @param id 控件id
   */
  @JavascriptInterface
  public void destory(String id) {
    // destory runs on the control before it is removed from the map, so its own teardown runs
    // while it is still registered.
    editMap.get(id).destory();
    editMap.remove(id);
  }

  /**
   * 是否存在该控件
   * 
   * @param param 提示参数
   * @return 是否存在
   */
  public boolean hasDalreLiaPrompt(String param) {
    // If param cannot be parsed, getParam1 falls back to its default value and the check is made
    // for that id.
    return hasDalreLia(getParam1(param));
  }

  /**
   * 新建控件
   * 
   * @param param 提示参数
   */
  public void newDalreLiaPrompt(String param) {
    // A malformed param still creates a control, registered under getParam1's fallback id.
    newDalreLia(getParam1(param));
  }

  /**
   * 初始化键盘
   * 
   * @param param 提示参数
   */
  public void initDalreLiaKeyBoardPrompt(String param) {
    initDalreLiaKeyBoard(getParam1(param));
  }

  /**
   * 移除控件
   * 
   * @param param 提示参数
   */
  public void ClearDalreLiaKeyBoardPrompt(String param) {
    ClearDalreLiaKeyBoard(getParam1(param));
  }

  /**
   * 启动键盘
   * 
   * @param param 提示参数
   */
  public void StartDalreLiaKeyBoardPrompt(String param) {
    StartDalreLiaKeyBoard(getParam1(param));
  }

  /**
   * 关闭键盘
   * 
   * @param param 提示参数
   */
  public void StopDalreLiaKeyBoardPrompt(String param) {
    StopDalreLiaKeyBoard(getParam1(param));
  }

  /**
   * 关闭所有键盘
   */
  public void StopDalreLiaKeyBoardAllPrompt() {
    StopDalreLiaKeyBoardAll();
  }

  /**
   * 关闭除指定键盘之外的键盘
   * 
   * @param param 提示参数
   */
  public void StopDalreLiaKeyBoardAllExceptIDPrompt(String param) {
    StopDalreLiaKeyBoardAllExceptID(getParam1(param));
  }

  /**
   * 设置加密
   * 
   * @param param 提示参数
   */
  public void setEncryptPrompt(String param) {
    // For example, {"param1":"pwd","param2":true} makes this call setEncrypt("pwd", true); the
    // string is parsed once per extracted field.
    setEncrypt(getParam1(param), getBoolParam2(param));
  }

  /**
   * 设置是否显示密码
   * 
   * @param param 提示参数
   */
  public void setPasswordPrompt(String param) {
    setPassword(getParam1(param), getBoolParam2(param));
  }

  /**
   * 设置按键按下效果
   * 
   * @param param 提示参数
   */
  public void setButtonPressPrompt(String param) {
    setButtonPress(getParam1(param), getBoolParam2(param));
  }

  /**
   * 设置长度
   * 
   * @param param 提示参数
   */
  public void setMaxLengthPrompt(String param) {
    // getIntParam2 uses optInt, so a numeric string such as "12" in param2 also yields 12, while a
    // missing or non-numeric value yields 0.
    setMaxLength(getParam1(param), getIntParam2(param));
  }

  /**
   * 设置输入正则表达式
   * 
   * @param param 提示参数
   */
  public void setInputRegexPrompt(String param) {
    setInputRegex(getParam1(param), getParam2(param));
  }

  /**
   * 设置匹配正则表达式
   * 
   * @param param 提示参数
   */
  public void setMatchRegexPrompt(String param) {
    setMatchRegex(getParam1(param), getParam2(param));
  }

  /**
   * 设置是否乱序
   * 
   * @param param 提示参数
   */
  public void setReorderPrompt(String param) {
    setReorder(getParam1(param), getIntParam2(param));
  }

  /**
   * 设置是否数字键盘
   * 
   * @param param 提示参数
   */
  public void setNumberORLetterPadPrompt(String param) {
    setNumberORLetterPad(getParam1(param), getBoolParam2(param));
  }

  /**
   * 检查是否匹配
   * 
   * @param param 提示参数
   * @return 是否匹配
   */
  public boolean checkMatchPrompt(String param) {
    return checkMatch(getParam1(param));
  }

  /**
   * 获取密码强度
   * 
   * @param param 提示参数
   * @return 密码强度
   */
  public int getPassLevelPrompt(String param) {
    return getPassLevel(getParam1(param));
  }

  /**
   * 检查密码是否简单
   * 
   * @param param 提示参数
   * @return 是否简单
   */
  public int isSimplePrompt(String param) {
    return isSimple(getParam1(param));
  }

  /**
   * 设置是否使用数字键盘
   * 
   * @param param 提示参数
   */
  public void useNumberPadPrompt(String param) {
    useNumberPad(getParam1(param), getBoolParam2(param));
  }

  /**
   * 设置加密密匙
   * 
   * @param param 提示参数
   */
  public void setCipherKeyPrompt(String param) {
    setCipherKey(getParam1(param), getParam2(param));
  }

  /**
   * 设置公钥
   * 
   * @param param 提示参数
   */
  public void setPublicKeyPrompt(String param) {
    setPublicKey(getParam1(param), getParam2(param));
  }

  /**
   * 输出0
   * 
   * @param param 提示参数
   * @return 输出串
   */
  public String getOutput0Prompt(String param) {
    // param1 is the id, and param2 and param3 become outmin and transpwdrnd in that order.
    return getOutput0(getParam1(param), getParam2(param), getParam3(param));
  }

  /**
   * 输出1
   * 
   * @param param 提示参数
   * @return 输出串
   */
  public String getOutput1Prompt(String param) {
    return getOutput1(getParam1(param), getParam2(param));
  }

  /**
   * 输出密码明文
   * 
   * @param param 提示参数
   * @return 输出串
   */
  public String getTextPrompt(String param) {
    return getText(getParam1(param));
  }

  /**
   * 输出2
   * 
   * @param param 提示参数
   * @return 输出串
   */
  public String getOutput2Prompt(String param) {
    return getOutput2(getParam1(param));
  }

  /**
   * 输出3
   * 
   * @param param 提示参数
   * @return 输出值
   */
  public int getOutput3Prompt(String param) {
    // getOutput3 is called twice here and calls the control twice each time, so
    // DalreLiaEdit.getOutput3 runs four times per prompt call.
    Log.i("TAG", "Output3:" + getOutput3(getParam1(param)));
    return getOutput3(getParam1(param));
  }

  /**
   * 将该方法暴露到js端, 用于获取键盘是否显示的状态
   * 
   * @param param 提示参数
   * @return 返回键盘是否显示的状态
   */
  public boolean isKeyBoardShowingPrompt(String param) {
    return isKeyBoardShowing(getParam1(param));
  }

  /**
   * 只要有键盘显示, 返回true
   * 
   * @return 返回是否存在键盘
   */
  public boolean hasKeyBoardShowingPrompt() {
    return hasKeyBoardShowing();
  }

  /**
   * 设置是否监听外部点击
   * 
   * @param param 提示参数
   */
  public void setWatchOutsidePrompt(String param) {
    setWatchOutside(getParam1(param), getBoolParam2(param));
  }

  /**
   * 设置输入框始终显示
   * 
   * @param param 提示参数
   */
  public void EditTextAlwaysShowPrompt(String param) {
    EditTextAlwaysShow(getParam1(param), getBoolParam2(param));
  }

  /**
   * 清空
   * 
   * @param param 提示参数
   */
  public void clearPrompt(String param) {
    clear(getParam1(param));
  }

  /**
   * 销毁
   * 
   * @param param 提示参数
   */
  public void destoryPrompt(String param) {
    destory(getParam1(param));
  }

  /**
   * 获取字符串参数
   * 
   * @param param 提示参数
   * @return 字符串参数
   */
  private static String getParam1(String param) {
    // Parses param as a JSON object and reads param1 with optString, which gives an empty string
    // when the key is missing; a parse failure is printed and the same default is returned.
    String result = "";

    try {
      // Each getter parses the whole string again, so a Prompt call with two arguments parses
      // param twice.
      JSONObject jsonObj = NBSJSONObjectInstrumentation.init(param);
      result = jsonObj.optString("param1");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 获取字符串参数
   * 
   * @param param 提示参数
   * @return 字符串参数
   */
  private static String getParam2(String param) {
    // Same as getParam1 but reads param2; it supplies the regex, key and output arguments.
    String result = "";

    try {
      JSONObject jsonObj = NBSJSONObjectInstrumentation.init(param);
      result = jsonObj.optString("param2");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 获取字符串参数
   * 
   * @param param 提示参数
   * @return 字符串参数
   */
  private static String getParam3(String param) {
    // Reads param3, which only getOutput0Prompt uses.
    String result = "";

    try {
      JSONObject jsonObj = NBSJSONObjectInstrumentation.init(param);
      result = jsonObj.optString("param3");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 获取布尔参数
   * 
   * @param param 提示参数
   * @return 布尔参数
   */
  private static boolean getBoolParam2(String param) {
    // optBoolean gives false when param2 is missing and also accepts the strings "true" or
    // "false"; a parse failure keeps the false default.
    boolean result = false;

    try {
      JSONObject jsonObj = NBSJSONObjectInstrumentation.init(param);
      result = jsonObj.optBoolean("param2");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 获取整数参数
   * 
   * @param param 提示参数
   * @return 整数参数
   */
  private static int getIntParam2(String param) {
    int result = 0;

    try {
      JSONObject jsonObj = NBSJSONObjectInstrumentation.init(param);
      result = jsonObj.optInt("param2");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }
}
