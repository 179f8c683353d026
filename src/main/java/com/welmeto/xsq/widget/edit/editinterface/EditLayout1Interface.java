package com.welmeto.xsq.widget.edit.editinterface;

import android.view.View;

/**
 * Controls for an optional image on the right-hand side of an edit field.
 */
public interface EditLayout1Interface {
    /**
     * 提供右侧图片剪标
     *
     * @return
     */
    int provideRImgId();

    /**
     * 右侧图片显示隐藏
     *
     * @param visibility
     */
    void rImgVisibility(int visibility);

    /**
     * 右侧图片图片
     *
     * @param res 资源ID
     */
    void setRImg(int res);

    /**
     * 控制右侧图片点击事件
     *
     * @param listener
     */
    void setRImgtOnClickListener(View.OnClickListener listener);
}
