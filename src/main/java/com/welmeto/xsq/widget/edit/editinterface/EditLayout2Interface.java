package com.welmeto.xsq.widget.edit.editinterface;

import android.widget.LinearLayout;

/**
 * Several signatures here also appear in TitleEditLayoutInterface and EditViewInterface. A class
 * implementing more than one of them meets each shared method with a single body.
 */
public interface EditLayout2Interface {

    /**
     * 提供右侧内容布局
     *
     * @return
     */
    int provideRLayoutId();

    /**
     * 右侧内容控制显示隐藏
     *
     * @param visibility
     */
    void rLayoutVisibility(int visibility);

    /**
     * 获取右侧内容控制布局
     *
     * @return
     */
    LinearLayout getRLayout();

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
     * 底边线margin右侧
     *
     * @param isAdaptRiteBtn 如果在底边线同一水平线有右侧按钮，需要置为true
     */
    void lineMarginRight(boolean isAdaptRiteBtn);
}
