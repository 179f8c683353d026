/*
 * Callback taking an int action code, 101 or 102 here.
 */
package com.welmeto.xsq.http.event;

public interface CancelAction {
    int ACTION_REQUEST_CANCEL = 101;//正在取票时取消
    int ACTION_REQUEST_OVER = 102;//取票完成后取消
    void action(int type);
}
