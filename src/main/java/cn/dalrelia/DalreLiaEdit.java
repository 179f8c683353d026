/*
 * Provides an input field that blocks the system soft keyboard and shows a KeyboardController
 * instead. Setters collect options in a map, and initDalreLiaKeyBoard hands that map to a new
 * controller along with an InputHandler bound to this view. After that call, only the public key,
 * cipher key and show/hide actions still reach the controller. Focus, touch, the back key, window
 * visibility and detaching show or hide the keyboard. The output getters return a result only
 * while the license is valid, and saved view state wraps the controller's own state in a Bundle.
 */
package cn.dalrelia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.HashMap;

/**
 * EditText that never opens the system input method and instead drives a KeyboardController.
 * Setters store options in config until initDalreLiaKeyBoard runs. After that, only the public
 * key, cipher key and show/hide actions still take effect, because they are forwarded to the
 * controller.
 */
public class DalreLiaEdit extends EditText {
    /**
     * Stays null until initDalreLiaKeyBoard runs, and most methods below check it to tell the
     * setup phase from the live phase.
     */
    KeyboardController keyboard = null; // 键盘

    /**
     * Set to null by initDalreLiaKeyBoard, which is why the setters that write to it first check
     * that keyboard is still null.
     */
    private HashMap config = null; // 配置参数
    Context context = null; // 上下文
    boolean alwaysShow = false; // 是否需要保留输入框
    View scrollView = null; // 页面的scolView
    int scrollOffset = 0; // 键盘显示时页面上移的距离
    /**
     * This field and m_strid are copied into the controller only once, at init, so they must be
     * assigned before initDalreLiaKeyBoard.
     */
    public WebView m_webview = null;
    public String m_strid = "";
    public static String m_tag;
    boolean needScrollView = true; // 是否需要页面滚动

    int spareState = 0; // 键盘的一些预留状态

    public DalreLiaEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        SdkLoader.init(context);
        this.context = context;
        config = new HashMap();

        // 禁止显示系统輸入面板
        setInputType(InputType.TYPE_NULL);

        // On API 11 and later the raw input type is set back to text, and the cursor stays hidden
        // until StartDalreLiaKeyBoard shows it.
        if (isAtLeastHoneycomb()) {
            setRawInputType(InputType.TYPE_CLASS_TEXT);

            // 设置文本可以被选择，不显示光标
            setTextIsSelectable(true);
            setCursorVisible(false);
        }
    }

    private static boolean isAtLeastHoneycomb() {
        // Can use static final constants like HONEYCOMB, declared in later
        // versions of the OS since they are inlined at compile time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 计算键盘遮挡输入框的高度：键盘高度减去输入框底部到屏幕底部的距离。
     *
     * @param edit 输入框
     * @return 遮挡高度，键盘未初始化时为0
     */
    static int getKeyboardOverlap(DalreLiaEdit edit) {
        // The overlap is the keyboard height minus the space below the field. With keyboard 600,
        // screen 1920, field top 1200 and field height 100, the space is 620 and the overlap is
        // -20, so a negative value means the field is not covered.
        int overlap = 0;
        if (edit.keyboard != null) {
            int[] location = new int[2];
            edit.getLocationOnScreen(location);
            Display display = ((WindowManager) edit.context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            overlap = edit.keyboard.getKeyboardHeight()
                    - (display.getHeight() - location[1] - edit.getHeight());
        }
        return overlap;
    }

    /**
     * 同步键盘输入
     * @param in
     */
    public static void synKeyboardInput(String in) {
        // Static, so the value is shared by every DalreLiaEdit instance.
        m_tag = in;
    }

    /***
     * 获取同步键盘的输入
     */
    public static String getSynKeyboardInput() {
        return m_tag;
    }

    /**
     * 设置License，在此传入License字符串。
     */
    public static void setLicense(String strLicense) {
        LicenseManager.getInstance().setLicense(strLicense);
    }

    /**
     * 初始化键盘输入控件，用于初始化PassGuardEdit输入控件。<br>
     * 如果有设置必须在此之前，设置完密码输入框后，就在此处添加初始化密码输入框的操作。
     */
    public void initDalreLiaKeyBoard() {
        // The controller receives the config map as it stands now, so any option set later through
        // a config-only setter is lost.
        keyboard = new KeyboardController(context, new InputHandler(this),
                config);
        keyboard.strId = m_strid;
        keyboard.webView = m_webview;
        config = null;
    }

    /**
     * 销毁键盘PassGuardEdit输入控件。<br>
     * */
    public void destory() {
        // The keyboard reference is kept afterwards, so methods called later still go to the
        // destroyed controller.
        if (null != keyboard) {
            keyboard.destroy();
        }
    }

    /**
     * 清空输入内容。
     */
    public void clear() {
        // The text is cleared only when a controller exists, so before init this call does
        // nothing.
        if (null != keyboard) {
            keyboard.clear();
            setText("");
        }
    }

    /**
     * 获取PassGuardEdit输入控件的输出结果。<br>
     * 键盘未初始化或License无效时返回null。
     */
    public String getOutput0(String ek, String sk) {
        String strResult = null;
        // The license is checked again on every call, so a key that stops being valid makes this
        // return null.
        if ((null != keyboard) && LicenseManager.getInstance().isLicenseValid(context)) {
            strResult = keyboard.getOutput0(ek, sk);
        }
        return strResult;
    }

    /**
     * 获取PassGuardEdit输入控件的输出结果。<br>
     * 键盘未初始化或License无效时返回null。
     */
    public String getOutput1(String ek) {
        String strResult = null;
        if (null != keyboard && LicenseManager.getInstance().isLicenseValid(context)) {
            strResult = keyboard.getOutput1(ek);
        }
        return strResult;
    }

    /**
     * 获取PassGuardEdit输入控件的输出结果。<br>
     * 键盘未初始化或License无效时返回null。
     */
    public String getOutput2() {
        String strResult = null;
        if (null != keyboard && LicenseManager.getInstance().isLicenseValid(context)) {
            strResult = keyboard.getOutput2();
        }
        return strResult;
    }

    /**
     * 获取PassGuardEdit输入控件的输出结果。<br>
     * 键盘未初始化或License无效时返回0。
     */
    public int getOutput3() {
        int i1 = 0;
        if (null != keyboard && LicenseManager.getInstance().isLicenseValid(context)) {
            i1 = keyboard.getOutput3();
        }
        return i1;
    }

    /**
     * 检测密码强度。键盘未初始化时返回长度为1的数组。
     *
     * @return int[]数组
     */
    public int[] getPassLevel() {
        // Before init this returns a single-element array holding 0, not null.
        int[] ai1 = new int[1];
        if (null != keyboard) {
            ai1 = keyboard.getPassLevel();
        }
        return ai1;
    }

    /**
     * 获取键盘显示的状态<br>
     *
     * @return 键盘显示的状态(true-键盘显示, false-键盘隐藏)
     */
    public boolean isKeyBoardShowing() {
        boolean flag = false;
        if (null != keyboard) {
            flag = keyboard.isShowing();
        }
        return flag;
    }

    /**
     * 检验两次输入的密码是否相等，主要用于需要输入两次密码的场合。<br>
     *
     * @return 两次输入密码是否匹配
     */
    public boolean checkMatch() {
        boolean flag = false;
        if (null != keyboard) {
            flag = keyboard.checkMatch();
        }
        return flag;
    }

    /**
     * 设定随机打乱方式。<br>
     *
     * @param i
     *            打乱方式
     */
    public void setReorder(int i) {
        if (null == keyboard) {
            // Only takes effect before initDalreLiaKeyBoard; later calls are dropped silently.
            this.config.put(ConfigKey.IS_REORDER, i);
        }
    }

    /**
     * 设置输入字符长度。DalreLiaEdit输入控件允许输入的字符个数。
     *
     * @param i
     *            长度
     */
    public void setMaxLength(int i) {
        // Values of zero or below are dropped, so setMaxLength(0) leaves any earlier limit in
        // place.
        if ((null == keyboard) && (i > 0)) {
            this.config.put(ConfigKey.MAX_LENGTH, i);
        }
    }

    /**
     * 设置公钥信息。
     *
     * @param s
     *            公钥
     */
    public void setPublicKey(String s) {
        // After init the key goes straight to the controller, so it can still be changed while the
        // keyboard is live.
        if (null != keyboard) {
            keyboard.setConfig(ConfigKey.PUBLIC_KEY, s);
        } else {
            this.config.put(ConfigKey.PUBLIC_KEY, s);
        }
    }

    /**
     * 设定输入过滤条件，过滤输入字符
     *
     * @param s
     *            过滤条件
     */
    public void setInputRegex(String s) {
        if (null == keyboard) {
            this.config.put(ConfigKey.INPUT_REGEX, s);
        }
    }

    public void setMatchRegex(String s) {
        if (null == keyboard) {
            this.config.put(ConfigKey.MATCH_REGEX, s);
        }
    }

    /**
     * 设定是否加密。是否对输出结果加密。<br>
     *
     * @param flag
     *            true-加密， flase-不加密
     */
    public void setEncrypt(boolean flag) {
        if (null == keyboard) {
            this.config.put(ConfigKey.IS_ENCRYPT, flag);
        }
    }

    /**
     * 设定是否按下产生对应的字符<br>
     *
     * @param flag
     */
    public void setButtonPress(boolean flag) {
        if (null == keyboard) {
            this.config.put(ConfigKey.IS_BUTTON_NEED_PRESS, flag);
        }
    }

    /**
     * 设置是否显示密码。
     *
     * @param flag
     *            true-需要显示密码；flase-不需要显示密码
     */
    public void setShowPassword(boolean flag) {
        if (null == keyboard) {
            this.config.put(ConfigKey.IS_PASSWORD_NEED_SHOW, flag);
        }
    }

    /**
     * 使用数字键盘。
     *
     * @param flag
     *            true-数字键盘；flase-字母键盘
     */
    public void useNumberPad(boolean flag) {
        if (null == keyboard) {
            this.config.put(ConfigKey.IS_NUMPAD, flag);
        }
    }

    /**
     * 设置对称加密密钥。
     *
     * @param s
     *            对称密钥
     */
    public void setCipherKey(String s) {
        if (null != keyboard) {
            keyboard.setConfig(ConfigKey.CIPHER_KEY, s);
        } else {
            this.config.put(ConfigKey.CIPHER_KEY, s);
        }
    }

    /**
     * 设置键盘显示时需要执行的动作。
     *
     * @param obj
     *            执行的动作
     */
    public void setKeyBoardShowAction(doAction obj) {
        if (null != keyboard) {
            keyboard.setConfig(ConfigKey.KEYBOARD_SHOW_ACTION, obj);
        } else {
            this.config.put(ConfigKey.KEYBOARD_SHOW_ACTION, obj);
        }
    }

    /**
     * 设置键盘隐藏时需要执行的动作。
     *
     * @param obj
     *            执行的动作
     */
    public void setKeyBoardHideAction(doAction obj) {
        if (null != keyboard) {
            keyboard.setConfig(ConfigKey.KEYBOARD_HIDE_ACTION, obj);
        } else {
            this.config.put(ConfigKey.KEYBOARD_HIDE_ACTION, obj);
        }
    }

    /***
     * 设置是否要保留输入框，默认是不保留
     *
     * @param flag
     */
    public void EditTextAlwaysShow(boolean flag) {
        // alwaysShow is updated even after init, but the controller only sees the flag if it was
        // set before initDalreLiaKeyBoard.
        this.alwaysShow = flag;
        if (null == keyboard) {
            this.config.put(ConfigKey.IS_NEED_TEXTVIEW, flag);
        }
    }

    public void setWatchOutside(boolean flag) {
        if (null == keyboard) {
            this.config.put(ConfigKey.IS_WATCH_OUTSIDE, flag);
        }
    }

    public void setScrollView(View paramView) {
        this.scrollView = paramView;
    }

    public void needScrollView(boolean flag) {
        this.needScrollView = flag;
    }

    public void setNumberORLetterPad(boolean flag) {
        if (null == keyboard) {
            this.config.put(ConfigKey.IS_NUMBorLEtter, flag);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except back returns true without calling super, so this view consumes all
        // other key presses.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes a visible keyboard and is consumed; otherwise false lets the
                // activity handle back.
                if ((null != keyboard) && keyboard.isShowing()) {
                    StopDalreLiaKeyBoard();
                    break;
                }
                return false;
            default:
                break;
        }
        return result;
    }

    public void StartDalreLiaKeyBoard() {
        // The context must be an Activity or the cast throws ClassCastException; a finishing
        // activity gets no keyboard.
        if ((null != keyboard) && !keyboard.isShowing()
                && !((Activity) context).isFinishing()){
            if (isAtLeastHoneycomb()) {
                setCursorVisible(true);
            }
            // Any system soft input open for this window is dismissed first, so it does not show
            // together with the custom keyboard.
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            keyboard.show();
        }
    }

    public void StopDalreLiaKeyBoard() {
        // Does nothing when there is no controller or it is already hidden, so lifecycle callbacks
        // can call it freely.
        if ((null != keyboard) && keyboard.isShowing()) {
            keyboard.hide();
        }
	}

    @Override
    public void onFocusChanged(boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        // Losing focus hides the cursor and the keyboard, and gaining focus shows the keyboard;
        // super runs after either path.
        if (!focused) {
            if (isAtLeastHoneycomb()) {
                setCursorVisible(false);
            }
            StopDalreLiaKeyBoard();
        } else {
            StartDalreLiaKeyBoard();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The keyboard is hidden before the view leaves the window, so it is not left showing for
        // a detached field.
        StopDalreLiaKeyBoard();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // INVISIBLE and GONE both hide the keyboard; VISIBLE does not reopen it.
        switch (visibility) {
            case View.VISIBLE:
                break;
            case View.INVISIBLE:
                StopDalreLiaKeyBoard();
                break;
            case View.GONE:
                StopDalreLiaKeyBoard();
                break;
            default:
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so normal focus and selection handling still happens before the
        // keyboard logic.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only a finger lifted inside the view's bounds opens the keyboard. With width
                // 300, an ACTION_UP at x=310 counts as outside and just hides the cursor.
                if ((event.getX() <= getWidth()) && (event.getX() >= 0)
                        && (event.getY() <= getHeight()) && (event.getY() >= 0)) {
                    StartDalreLiaKeyBoard();
                } else {
                    if (isAtLeastHoneycomb()) {
                        setCursorVisible(false);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable passwordKeyState) {
        // This unwraps the Bundle built by onSaveInstanceState. If no controller exists yet, its
        // saved state is dropped, but the view's own state is still restored.
        if (passwordKeyState instanceof Bundle) {
            Bundle bundle = (Bundle) passwordKeyState;
            if (keyboard != null) {
                keyboard.restoreState(bundle.getParcelable("keyBoard"));
            }
            passwordKeyState = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(passwordKeyState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable result;
        if (keyboard != null) {
            // The keyboard is hidden before saving, and the wrapper Bundle is only used when a
            // controller exists; the key names must match those read in onRestoreInstanceState.
            StopDalreLiaKeyBoard();
            result = new Bundle();
            ((Bundle) result)
                    .putParcelable("instanceState", super.onSaveInstanceState());
            ((Bundle) result).putParcelable("keyBoard", keyboard.saveState());
        } else {
            result = super.onSaveInstanceState();
        }
        return result;
    }

    /**
     * These three values are static but not final, so they are not compile-time constants, and
     * every read sees the field's current value.
     */
    public static int KEY_NONE_CHAOS = 0;
    public static int KEY_CHAOS_SWITCH_VIEW = 1;
    public static int KEY_CHAOS_PRESS_KEY = 2;
}
