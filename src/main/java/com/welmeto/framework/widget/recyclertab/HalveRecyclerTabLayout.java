/*
 * Tab strip whose tabs split a given total width equally. The setup overloads write the sizing
 * fields inherited from RecyclerTabLayout and then hand the pager to the base setUpWithViewPager.
 * The fields must be set first, because the base class reads them while it builds the tabs.
 */
package com.welmeto.framework.widget.recyclertab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * @功能:等分比例tab
 */
public class HalveRecyclerTabLayout extends RecyclerTabLayout {

  public HalveRecyclerTabLayout(Context context) {
    this(context, null);
  }

  public HalveRecyclerTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HalveRecyclerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 根据屏幕等分 tab 个数
   */
  public void setUpWithViewPager(ViewPager viewPager, int maxWidth) {
    // With a zero or negative width no field is touched and the base defaults stay in effect.
    if (maxWidth > 0) {
      this.mTabMaxWidth = maxWidth;
      // This needs the pager to already have an adapter, because its count is read here.
      int tabCount = viewPager.getAdapter().getCount();
      // The guard avoids division by zero when there are no pages; in that case the minimum width
      // keeps its previous value. For example, 1080 over 4 tabs gives 270 each.
      if (tabCount > 0)
        this.mTabMinWidth = maxWidth / tabCount;

      this.mIndicatorPadding = false;
      // Integer division: with a 270 tab the indicator padding is 67.
      this.mIndicatorPaddingSize = mTabMinWidth / 4;
    }
    setUpWithViewPager(viewPager);
  }

  /**
   * Sets the same fields as the overload above, but with values given directly by the caller
   * instead of derived from a width.
   */
  public void setUpWithViewPager(ViewPager viewPager, int tabMaxWidth, int tabMinWidth, int indicatorPaddingSize) {
    this.mTabMaxWidth = tabMaxWidth;
    this.mTabMinWidth = tabMinWidth;
    this.mIndicatorPadding = false;
    this.mIndicatorPaddingSize = indicatorPaddingSize;
    setUpWithViewPager(viewPager);
  }

}
