package com.welmeto.xsq.widget.edit.editinterface;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * provideRLayoutId, rLayoutVisibility and getRLayout match EditLayout2Interface. TitleEditLayout
 * implements this interface and returns its LinearLayout field from getRLayout.
 */
public interface TitleEditLayoutInterface {
    /**
     * 提供右侧内容布局布局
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
     * 提供标题布局
     *
     * @return
     */
    int provideTitleLayoutId();

    /**
     * 获取标题布局
     *
     * @return
     */
    TextView getTitleView();

    /**
     * 设置标题
     *
     * @param text
     */
    void setTitle(String text);

    /**
     * 设置标题展示隐藏
     *
     * @param visibility
     */
    void setTitleVisibility(int visibility);
}
