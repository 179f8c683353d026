package com.welmeto.framework.crash;

import java.io.File;

/**
 * Hooks for crash-data collection and upload. The two onEvent overloads take either a caught
 * Throwable or a hand-built message.
 */
public interface Controller {

    /**
     * 开始上传
     */
    void doInbackground(File file);

    /**
     * 结果回调
     */
    void onPostExecute();

    void onPreExecute();

    /**
     * 数据文件的存储位置
     * @return data
     */
    File getDataFile();

    /**
     * 数据收集
     * 使用方法 <br>在try catch中 输出throwable
     * @param type 错误或者数据类型
     * @param throwable 捕获的异常
     */
    void onEvent(EnumType type, Throwable throwable);

    /**
     * 数据收集
     * 根据自己情况手动处理输出内容
     * @param type 错误或者数据类型
     * @param message 错误信息
     */
    void onEvent(EnumType type, String message);

}
