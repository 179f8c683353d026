package cn.dalrelia;

/**
 * Pushes the edit text's current contents into the page's addText function on the WebView.
 */
final class SendTextRunnable implements Runnable {
  
  private KeyboardController keyboard;
  
  SendTextRunnable(KeyboardController in) {
    this.keyboard = in;
  }
  
  @Override
  public final void run() {
    String text = KeyboardController.editText.getText().toString();
    // 转义后再拼入 JavaScript 字符串字面量
    text = escapeJs(text);
    keyboard.webView.loadUrl("javascript:addText('" + escapeJs(String.valueOf(keyboard.elementId)) + "','" + text + "')");
  }
  
  private static String escapeJs(String s) {
    StringBuilder sb = new StringBuilder(s.length() * 6);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      } else {
        sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
      }
    }
    return sb.toString();
  }
}
