package com.welmeto.xsq.widget.edit.editinterface;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * provideLineId, lineVisibility and lineMarginRight have the same signatures as in
 * EditLayout2Interface. A class implementing both therefore needs only one body for each.
 */
public interface EditViewInterface {
    /**
     * 设置内容的文字大小
     */
    void setTextSize(float size);

    /**
     * 内容文字颜色
     */
    void setTextColor(int color);

    /**
     * 默认提示文字颜色
     */
    void setHintTextColor(int color);

    /**
     * 默认提示文字
     */
    void setHint(String text);

    /**
     * 内容变化
     *
     * @param text
     */
    void setText(CharSequence text);


    /**
     * 获取内容
     *
     * @return
     */
    String getText();

    /*
    设置最大长度
     */
    void setMaxLength(int maxLength);

    /**
     * 键盘样式
     */
    void setInputStyle(int inputType);

    /**
     * 设置是否为密码格式，显示隐藏密码
     *
     * @param inputType
     */
    void setPassWord(boolean inputType);

    /**
     * 设置系统输入格式
     */
    void setInputType(int inputType);

    /**
     * 设置是否是单行
     */
    void setSingleLine(boolean single);

    /**
     * 提供删除按钮的id
     *
     * @return
     */
    int provideDelId();


    /**
     * 文本框
     */

    int provideEditTextId();


    /**
     * 提供底边线的id
     */
    int provideLineId();

    /**
     * 控制底边线的显示隐藏
     *
     * @param visibility
     */
    void lineVisibility(int visibility);

    /**
     * Pass true when a right-side button sits on the same row as the bottom line.
     */
    void lineMarginRight(boolean isAdaptRiteBtn);

    /**
     * 添加监听
     *
     * @param watcher
     */
    void addTextChangedListener(TextWatcher watcher);

    /**
     * 设置是否移动到输入框末尾
     *
     * @param un
     */
    void setCursorEnd(boolean un);

    /**
     * 是否移动到输入框末尾
     *
     * @return
     */
    boolean isCursorEnd();

    /**
     * 获取输入框
     *
     * @return
     */
    EditText getEditText();

    void setDigits(String data);

    /**
     * Takes a resource id in place of the String given to setHint(String).
     */
    void setHint(int resId);

    /**
     * Takes a resource id in place of the CharSequence given to setText(CharSequence).
     */
    void setText(int resId);
}
