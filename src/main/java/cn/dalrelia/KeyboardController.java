/*
 * Builds a popup keyboard from Buttons created in code, shows it at the bottom of the window, and
 * writes what is typed into the current field through a TextEditor. Letter, number, symbol and
 * numpad pages are rebuilt from scratch on each switch. The listener objects all receive this
 * controller and use its static helpers to switch pages, change case and keep the cipher. When
 * IS_ENCRYPT is on, the real input lives in cipher and getInput reads it from there; otherwise it
 * reads the field text. show and hide manage the popup, shift the page so the field stays visible,
 * run optional show/hide actions, and page and cipher can be saved to a Bundle and restored.
 */
package cn.dalrelia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 密码键盘: 在屏幕底部弹出按键面板, 把输入写进当前输入框。加密时输入框只显示"*", 实际输入保存在
 * 键盘内; 输出接口在License无效时不可用。
 */
final class KeyboardController {

  /** 当前正在编辑的输入框, 所有键盘共用 */
  static EditText editText = null;

  /** 每输入一个字符后重排按键的标志位, 与IS_REORDER按位比较 */
  static int REORDER_FLAG = DalreLiaEdit.KEY_CHAOS_PRESS_KEY;

  /** 键盘页面 */
  private static final int PAGE_LETTER = 0;
  /**
   * Values for page; buildPage picks its layout from them.
   */
  private static final int PAGE_NUMBER = 1;
  private static final int PAGE_SPECIAL = 2;
  private static final int PAGE_NUMPAD = 3;

  Context context;
  TextEditor textEditor;
  Handler handler;
  KeyPreview keyPreview;

  /** 当前是否大写 */
  boolean uppercase = false;
  /** 大写是否锁定 */
  boolean shiftLocked = false;
  /** 大小写键是否可以锁定 */
  boolean shiftAllowsLock = false;
  /** 是否正在长按删除键 */
  boolean longPressing = false;

  /** 明文延时转密文线程 */
  MaskDelayThread maskDelayThread = null;

  /** 最近一次输入 */
  String lastInput = null;

  /** web页面及页面中的控件id */
  WebView webView = null;
  /**
   * elementId is copied from strId each time the keyboard is shown.
   */
  String elementId = null;
  String strId = null;

  private final InputHandler inputHandler;
  /**
   * The caller's own map object, keyed by ConfigKey. The constructor writes its defaults into it,
   * so the caller sees those entries too.
   */
  private final HashMap config;

  /** 加密时保存的实际输入 */
  private final StringBuilder cipher = new StringBuilder();

  private final PopupWindow popup;
  private final LinearLayout keyArea;
  /**
   * allKeys holds every button on the current page and is used for hit testing. charKeys holds
   * only the single-character keys, which are the ones shuffled and case-switched. buildPage
   * refills both.
   */
  private final List<Button> allKeys = new ArrayList<Button>();
  private final List<Button> charKeys = new ArrayList<Button>();
  private int page;

  private final KeyClickListener keyClickListener;
  private final KeyTouchListener keyTouchListener;
  private final LongClickListener longClickListener;
  private final ReleaseTouchListener releaseTouchListener;

  KeyboardController(Context context, InputHandler inputHandler, HashMap config) {
    this.context = context;
    this.inputHandler = inputHandler;
    // handler and inputHandler are the same main-looper Handler, so everything posted here runs on
    // the UI thread.
    this.handler = inputHandler;
    this.config = config;
    // Defaults fill only keys the caller left out. Readers cast and unbox these values, so any
    // value the caller supplies must be non-null and of the same type: Boolean, or Integer for
    // IS_REORDER and MAX_LENGTH.
    putDefault(ConfigKey.IS_PASSWORD_NEED_SHOW, false);
    putDefault(ConfigKey.IS_ENCRYPT, true);
    putDefault(ConfigKey.IS_BUTTON_NEED_PRESS, true);
    putDefault(ConfigKey.IS_NUMPAD, false);
    putDefault(ConfigKey.IS_NEED_TEXTVIEW, false);
    putDefault(ConfigKey.IS_NUMBorLEtter, false);
    putDefault(ConfigKey.IS_WATCH_OUTSIDE, false);
    putDefault(ConfigKey.IS_REORDER, DalreLiaEdit.KEY_NONE_CHAOS);
    putDefault(ConfigKey.MAX_LENGTH, Integer.MAX_VALUE);

    // editText is static and shared by all keyboards, so it points at whichever field was set last
    // (here or in show).
    editText = inputHandler.view;
    textEditor = new TextEditorImpl(this);
    keyClickListener = new KeyClickListener(this);
    keyTouchListener = new KeyTouchListener(this);
    longClickListener = new LongClickListener(this);
    releaseTouchListener = new ReleaseTouchListener(this);

    // Content is a vertical stack: the preview label on top, then keyArea, which buildPage fills
    // with rows.
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.rgb(210, 213, 219));
    root.setOnTouchListener(new TouchForwardListener(this));
    TextView previewView = new TextView(context);
    previewView.setGravity(Gravity.CENTER);
    previewView.setTextColor(Color.BLACK);
    previewView.setMinHeight(dp(28));
    root.addView(previewView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    keyPreview = new KeyPreview(previewView, handler);
    keyArea = new LinearLayout(context);
    keyArea.setOrientation(LinearLayout.VERTICAL);
    root.addView(keyArea, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // Not focusable, so the window under the popup keeps input focus.
    popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, false);
    // 监听外部点击时, 点击键盘外部收起键盘
    popup.setOutsideTouchable((Boolean) getConfig(ConfigKey.IS_WATCH_OUTSIDE));
    // The interceptor sees every touch dispatched to the popup window.
    popup.setTouchInterceptor(new OutsideTouchListener(this));

    // The first page depends only on IS_NUMPAD. Later switches go through handleChangeKey, which
    // never returns to the numpad.
    page = (Boolean) getConfig(ConfigKey.IS_NUMPAD) ? PAGE_NUMPAD : PAGE_LETTER;
    buildPage();
  }

  private void putDefault(ConfigKey key, Object value) {
    if (!config.containsKey(key)) {
      config.put(key, value);
    }
  }

  /**
   * Converts dp to pixels, rounding to the nearest pixel. For example, 46 dp at density 2.75 gives
   * 126.5 + 0.5, which truncates to 127.
   */
  private int dp(int value) {
    return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  Object getConfig(ConfigKey key) {
    return config.get(key);
  }

  void setConfig(ConfigKey key, Object value) {
    config.put(key, value);
  }

  // ---------------------------------------------------------------- 按键面板

  private void buildPage() {
    // Rebuilding throws away every button. Case and any shuffled order are lost, so callers that
    // want a shuffle must call reorderKeys afterwards.
    keyArea.removeAllViews();
    allKeys.clear();
    charKeys.clear();
    // New letter keys are created lowercase, so the case state is reset to match.
    uppercase = false;
    shiftLocked = false;
    switch (page) {
      case PAGE_NUMPAD:
        addCharRow("123");
        addCharRow("456");
        addCharRow("789");
        // The numpad has no page-switch keys.
        addRow(controlKey("done", "完成", 1), charKey("0"), deleteKey());
        break;
      case PAGE_NUMBER:
        addCharRow("123");
        addCharRow("456");
        addCharRow("789");
        addRow(controlKey("changeletter", "ABC", 1), charKey("0"), deleteKey());
        addRow(controlKey("changespecial", "#+=", 1), controlKey("left", "←", 1),
            controlKey("right", "→", 1), controlKey("done", "完成", 1));
        break;
      case PAGE_SPECIAL:
        addCharRow("!@#$%^&*()");
        addCharRow("-_=+[]{}\\|");
        addCharRow(";:'\",.<>/?");
        addRow(controlKey("changeletter", "ABC", 1), controlKey("changenumber", "123", 1),
            charKey("`"), charKey("~"), deleteKey(), controlKey("done", "完成", 1));
        break;
      default:
        // Optional digit row above the letters. Its keys are char keys too, so a shuffle mixes
        // digits and letters.
        if ((Boolean) getConfig(ConfigKey.IS_NUMBorLEtter)) {
          addCharRow("1234567890");
        }
        addCharRow("qwertyuiop");
        addCharRow("asdfghjkl");
        // The shift row mixes a control key and char keys, so it is built as a list rather than
        // through addCharRow.
        List<Button> row = new ArrayList<Button>();
        row.add(controlKey("shift", "大小写", 1.5f));
        for (char c : "zxcvbnm".toCharArray()) {
          row.add(charKey(String.valueOf(c)));
        }
        row.add(deleteKey());
        addRow(row.toArray(new Button[row.size()]));
        // Weights 1+1+1+3+1+1.5 = 8.5, so the space key gets 3/8.5 of the row width. It is tagged
        // " " but made as a control key, so it stays out of charKeys and is never shuffled or
        // case-switched.
        addRow(controlKey("changenumber", "123", 1), controlKey("changespecial", "#+=", 1),
            controlKey("left", "←", 1), controlKey(" ", "空格", 3), controlKey("right", "→", 1),
            controlKey("done", "完成", 1.5f));
        break;
    }
  }

  private void addCharRow(String chars) {
    Button[] keys = new Button[chars.length()];
    for (int i = 0; i < chars.length(); i++) {
      keys[i] = charKey(String.valueOf(chars.charAt(i)));
    }
    addRow(keys);
  }

  /**
   * Every key added here also goes into allKeys, and rows are stacked in keyArea in call order.
   */
  private void addRow(Button... keys) {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    for (Button key : keys) {
      row.addView(key);
      allKeys.add(key);
    }
    keyArea.addView(row, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  private Button newKey(String tag, String label, float weight) {
    Button key = new Button(context);
    key.setAllCaps(false);
    key.setPadding(0, 0, 0, 0);
    key.setTag(tag);
    key.setText(label);
    // A width of 0 with a weight means keys share the row width in proportion to their weights.
    // The height is a fixed 46 dp.
    key.setLayoutParams(new LinearLayout.LayoutParams(0, dp(46), weight));
    // All keys share one click listener. The tag tells it which key was pressed: a character or an
    // action name such as "done" or "shift".
    key.setOnClickListener(keyClickListener);
    return key;
  }

  private Button charKey(String c) {
    // The tag and the label are the same character, and only char keys get the key touch listener.
    Button key = newKey(c, c, 1);
    key.setOnTouchListener(keyTouchListener);
    charKeys.add(key);
    return key;
  }

  private Button controlKey(String tag, String label, float weight) {
    return newKey(tag, label, weight);
  }

  private Button deleteKey() {
    // The only key with a long-click listener. It also gets a separate touch listener from the one
    // the char keys use.
    Button key = newKey("backspace", "删除", 1.5f);
    key.setOnLongClickListener(longClickListener);
    key.setOnTouchListener(releaseTouchListener);
    return key;
  }

  private static boolean isLetterKey(Button key) {
    String tag = (String) key.getTag();
    // True only for a one-character letter tag. Digits, symbols and multi-character action tags
    // are skipped by the case helpers.
    return tag.length() == 1 && Character.isLetter(tag.charAt(0));
  }

  private static void setKey(Button key, String tag) {
    // The tag and the label are kept equal because the click listener reads the tag.
    key.setTag(tag);
    key.setText(tag);
  }

  /**
   * 切换字母键的大小写
   */
  static void refreshKeyboard(KeyboardController kb) {
    // Flips each letter on its own, so "q" becomes "Q" and back. The keys stay consistent only
    // while all letters share one case.
    for (Button key : kb.charKeys) {
      if (isLetterKey(key)) {
        String tag = (String) key.getTag();
        setKey(key, Character.isUpperCase(tag.charAt(0)) ? tag.toLowerCase() : tag.toUpperCase());
      }
    }
  }

  /**
   * 按uppercase设置字母键的大小写
   */
  static void refreshKeyLabels(KeyboardController kb) {
    // Unlike refreshKeyboard, this forces every letter to the uppercase flag, so calling it twice
    // gives the same result.
    for (Button key : kb.charKeys) {
      if (isLetterKey(key)) {
        String tag = (String) key.getTag();
        setKey(key, kb.uppercase ? tag.toUpperCase() : tag.toLowerCase());
      }
    }
  }

  /**
   * 切换字母/数字/符号页面
   */
  static void handleChangeKey(KeyboardController kb, String tag) {
    // Any tag other than "changenumber" or "changespecial" (for example "changeletter") goes to
    // the letter page.
    if (tag.equals("changenumber")) {
      kb.page = PAGE_NUMBER;
    } else if (tag.equals("changespecial")) {
      kb.page = PAGE_SPECIAL;
    } else {
      kb.page = PAGE_LETTER;
    }
    kb.buildPage();
    // The rebuild restores the fixed order, so the shuffle is applied after it when the
    // switch-view bit of IS_REORDER is set.
    if (((Integer) kb.getConfig(ConfigKey.IS_REORDER) & DalreLiaEdit.KEY_CHAOS_SWITCH_VIEW) != 0) {
      kb.reorderKeys();
    }
  }

  /**
   * 随机重排当前页面的字符键
   */
  void reorderKeys() {
    // Only tags and labels move; the buttons stay in place. For example, on the numpad the ten
    // digits 0–9 are dealt in a new order across the same ten positions.
    List<String> tags = new ArrayList<String>();
    for (Button key : charKeys) {
      tags.add((String) key.getTag());
    }
    Collections.shuffle(tags, new SecureRandom());
    for (int i = 0; i < charKeys.size(); i++) {
      setKey(charKeys.get(i), tags.get(i));
    }
  }

  /**
   * 查找屏幕坐标处的按键
   */
  static View findKeyAt(KeyboardController kb, Point p, View v) {
    // Compares screen coordinates with each key's on-screen bounds, in allKeys order. The first
    // key that contains the point wins, and the result is null when the point is on no key.
    int[] loc = new int[2];
    for (Button key : kb.allKeys) {
      key.getLocationOnScreen(loc);
      Rect rect = new Rect(loc[0], loc[1], loc[0] + key.getWidth(), loc[1] + key.getHeight());
      if (rect.contains(p.x, p.y)) {
        return key;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- 输入

  /**
   * 输入是否符合INPUT_REGEX, 没有设置时都允许
   */
  static boolean isInputAllowed(KeyboardController kb, String input) {
    String regex = (String) kb.getConfig(ConfigKey.INPUT_REGEX);
    // String.matches must match the whole input. For example, with regex "[0-9]", "5" is allowed
    // and "a" is rejected; a null or empty regex allows everything.
    return TextUtils.isEmpty(regex) || input.matches(regex);
  }

  static void appendCipher(KeyboardController kb, String input) {
    // No length or regex check happens here; callers must do it first.
    kb.cipher.append(input);
  }

  static void deleteLastCipher(KeyboardController kb) {
    // Deleting from an empty cipher does nothing.
    if (kb.cipher.length() > 0) {
      kb.cipher.deleteCharAt(kb.cipher.length() - 1);
    }
  }

  /**
   * 实际输入: 加密时为键盘保存的输入, 否则为输入框文本
   */
  private String getInput() {
    if ((Boolean) getConfig(ConfigKey.IS_ENCRYPT)) {
      return cipher.toString();
    }
    return inputHandler.view.getText().toString();
  }

  /**
   * 停止明文延时, 立即转为密文
   */
  void stopMaskDelay() {
    // Interrupting the thread alone would leave plain text showing, so the text is masked right
    // away. The reference is cleared even when the thread has already ended.
    if (maskDelayThread != null && maskDelayThread.isAlive()) {
      maskDelayThread.interrupt();
      textEditor.maskText();
    }
    maskDelayThread = null;
  }

  /**
   * 把输入框内容同步给web页面; 加密时只同步同样长度的"*"
   */
  void notifyTextChanged() {
    // With no web page attached nothing is sent. Either runnable is posted, so it runs later on
    // the UI thread.
    if (webView == null) {
      return;
    }
    if ((Boolean) getConfig(ConfigKey.IS_ENCRYPT)) {
      // Only the field length is passed in the encrypted case, never the characters.
      handler.post(new MaskTextRunnable(this, editText.length()));
    } else {
      handler.post(new SendTextRunnable(this));
    }
  }

  /**
   * 密码强度: [0]为所含字符种类数(数字、小写、大写、其他), [1]为1时密码过于简单(全部相同或连续)
   */
  int[] getPassLevel() {
    // For example, "aB3!" gives [4, 0]; "abc", "cba" and "aaa" each give [1, 1]. An empty input
    // gives [0, 0], and a single character never sets [1].
    String input = getInput();
    int[] result = new int[2];
    boolean digit = false, lower = false, upper = false, other = false;
    for (char c : input.toCharArray()) {
      if (c >= '0' && c <= '9') {
        digit = true;
      } else if (c >= 'a' && c <= 'z') {
        lower = true;
      } else if (c >= 'A' && c <= 'Z') {
        upper = true;
      } else {
        // Anything outside ASCII digits and letters, including non-ASCII letters, counts as other.
        other = true;
      }
    }
    result[0] = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
    if (input.length() > 1) {
      boolean same = true, up = true, down = true;
      for (int i = 1; i < input.length(); i++) {
        // Each adjacent pair must differ by the same fixed step (0, +1 or −1) all the way through,
        // so "abd" breaks the run and gives 0.
        int d = input.charAt(i) - input.charAt(i - 1);
        same &= d == 0;
        up &= d == 1;
        down &= d == -1;
      }
      result[1] = (same || up || down) ? 1 : 0;
    }
    return result;
  }

  /**
   * 输入是否匹配MATCH_REGEX, 没有设置时不匹配
   */
  boolean checkMatch() {
    String regex = (String) getConfig(ConfigKey.MATCH_REGEX);
    // This is a whole-input match, read from the cipher when encrypting. A null or empty regex
    // gives false.
    return !TextUtils.isEmpty(regex) && getInput().matches(regex);
  }

  // 输出接口只在License有效时由DalreLiaEdit调用; License始终无效, 这里与之相同, 不给出输出

  String getOutput0(String ek, String sk) {
    return null;
  }

  String getOutput1(String ek) {
    return null;
  }

  String getOutput2() {
    return null;
  }

  int getOutput3() {
    return 0;
  }

  // ---------------------------------------------------------------- 显示/隐藏

  int getKeyboardHeight() {
    // Measures the content at exactly the screen width and with unbounded height, so the natural
    // height is known even before the popup is shown.
    View content = popup.getContentView();
    int width = context.getResources().getDisplayMetrics().widthPixels;
    content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    return content.getMeasuredHeight();
  }

  boolean isShowing() {
    return popup.isShowing();
  }

  void show() {
    DalreLiaEdit view = inputHandler.view;
    // Showing makes this field the shared editText and refreshes elementId from strId.
    editText = view;
    elementId = strId;
    if (((Integer) getConfig(ConfigKey.IS_REORDER) & DalreLiaEdit.KEY_CHAOS_SWITCH_VIEW) != 0) {
      reorderKeys();
    }
    // The keyboard is anchored to the bottom of the field's root view.
    popup.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
    textEditor.onShow();
    // 键盘遮住输入框时页面上移, 隐藏时由ScrollTask移回
    view.scrollOffset = 0;
    // scrollOffset is reset first and set only when the keyboard covers the field. For example, an
    // overlap of 120 px scrolls the target up 120, and hide later sees the offset > 0 and posts
    // the scroll back.
    if (view.needScrollView) {
      int overlap = DalreLiaEdit.getKeyboardOverlap(view);
      if (overlap > 0) {
        view.scrollOffset = overlap;
        View target = view.scrollView != null ? view.scrollView : (View) view.getParent();
        target.scrollBy(0, overlap);
      }
    }
    // Optional callback stored in the config. If it is absent, nothing runs.
    doAction action = (doAction) getConfig(ConfigKey.KEYBOARD_SHOW_ACTION);
    if (action != null) {
      action.doActionFunction();
    }
  }

  void hide() {
    // Any plain text still waiting on the delay is masked first, and the delete long-press state
    // is dropped, before the popup goes away.
    stopMaskDelay();
    longPressing = false;
    popup.dismiss();
    textEditor.onHide();
    if (inputHandler.view.scrollOffset > 0) {
      // The scroll back is posted only if show shifted the page.
      handler.post(new ScrollTask(inputHandler));
    }
    doAction action = (doAction) getConfig(ConfigKey.KEYBOARD_HIDE_ACTION);
    if (action != null) {
      action.doActionFunction();
    }
  }

  /**
   * 键盘内部收起(完成键、外部点击), 与输入框关闭键盘相同
   */
  void hideKeyboard() {
    // Hiding from inside the keyboard goes through the field's own close method rather than
    // calling hide directly.
    inputHandler.view.StopDalreLiaKeyBoard();
  }

  void clear() {
    // Resets the keyboard's saved input and last input. The field's text is left alone.
    stopMaskDelay();
    cipher.setLength(0);
    lastInput = null;
  }

  void destroy() {
    // Hides only when showing, so hide's side effects and actions do not run for a keyboard that
    // is already closed.
    if (isShowing()) {
      hide();
    }
    clear();
  }

  // ---------------------------------------------------------------- 状态保存

  Parcelable saveState() {
    // Saves the page and the cipher contents under the keys "page" and "cipher".
    Bundle state = new Bundle();
    state.putInt("page", page);
    state.putString("cipher", cipher.toString());
    return state;
  }

  void restoreState(Parcelable state) {
    // Any state that is not a Bundle is ignored. A missing page keeps the current one, and a
    // missing cipher leaves it empty.
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      page = bundle.getInt("page", page);
      cipher.setLength(0);
      cipher.append(bundle.getString("cipher", ""));
      // The rebuild resets case and key order. No shuffle is applied here.
      buildPage();
    }
  }
}
