package cn.dalrelia;

final class MaskTextRunnable implements Runnable {
  
  private KeyboardController keyboard;
  private final int length;
  
  MaskTextRunnable(KeyboardController listener, int length) {
    this.keyboard = listener;
    this.length = length;
  }
  
  @Override
  public final void run() {
    String text = "";
    for (int i = 0; i < length; i++) {
      text += "*";
    }
    keyboard.webView.loadUrl("javascript:addText('" + escapeJs(String.valueOf(keyboard.elementId)) + "','" + text + "')");
  }
  
  private static String escapeJs(String s) {
    StringBuilder sb = new StringBuilder(s.length() * 6);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      } else {
        // Each non-alphanumeric char becomes a four-digit escape. OR-ing with 0x10000 pads the
        // hex, e.g. a quote (0x27) gives 10027, and substring(1) yields 0027.
        sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
      }
    }
    return sb.toString();
  }
}
