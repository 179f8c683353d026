package cn.dalrelia;

/**
 * Flags are read back as Boolean, and IS_REORDER and MAX_LENGTH as Integer. IS_REORDER is tested
 * against REORDER_FLAG as a bit mask.
 */
public enum ConfigKey {
  
  // 是否设置动态密码框中的密码显示，FALSE/TRUE
  IS_PASSWORD_NEED_SHOW,
  // 是否设置输入时操作为密码加密，FALSE/TRUE
  IS_ENCRYPT,
  // 是否设置按键需要被按下再松开才生效，FALSE/TRUE
  IS_BUTTON_NEED_PRESS,
  // 是否使用数字键盘，FALSE/TRUE
  IS_NUMPAD,
  // 是否使用边框封装layout，FALSE/TRUE
  IS_NEED_TEXTVIEW,
  // 是否使用数字字母布局，
  IS_NUMBorLEtter,
  // 是否监听软键盘外部区域，FALSE/TRUE
  IS_WATCH_OUTSIDE,
  // 按键重排标志位，int
  IS_REORDER,
  // 最大输入长度，int
  MAX_LENGTH,
  // 当软键盘显示时，被键盘遮挡那侧的应用界面平移的像素像余
  KEYBOARD_SHOW_ACTION,
  // 软键盘消失时被平移应用界面恢复的像素像余
  KEYBOARD_HIDE_ACTION,
  // 设置动态密码框输入密码所需的正则过滤表达式，WEB正则表达式，如^[a-zA-Z]*$
  INPUT_REGEX,
  // 正则表达式校验返回true 或 false
  MATCH_REGEX,
  // 加密密钥
  CIPHER_KEY,
  // 公钥
  PUBLIC_KEY;
}
