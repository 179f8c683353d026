package com.welmeto.framework.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载布局的接口
 */
public interface ILoadingLayout {

  /**
   * 设置标签显示为下拉刷新,松手刷新,等.
   *
   * @param label 来自显示
   */
  void setPullLabel(CharSequence label);

  /**
   * 设置标签显示为正在刷新。
   *
   * @param label 来自显示
   */
  void setRefreshingLabel(CharSequence label);

  /**
   * 设置标签显示为释放刷新。
   *
   * @param label 来自显示
   */
  void setReleaseLabel(CharSequence label);

  /**
   * 将设置标签显示在刷新。
   *
   * @param label 来自显示
   */
  void setLastUpdatedLabel(CharSequence label);

  /**
   * 设置刷新标志。
   */
  void setLoadingDrawable(Drawable drawable);

  /**
   * Set the Typeface of the text.
   * <p/>
   * <p>The reason for this class not providing a nice typed attr for this is that if we used a
   * {@link android.graphics.Typeface} object, we had to also allow for a {@link String} path to
   * exist in the attrs. We didn't want that, so this is an alternative.</p>
   */
  void setTextTypeface(Typeface tf);

}
