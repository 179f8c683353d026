/*
 * Supplies a square grid view with its item count and items by index, binds an item's image into
 * an ImageView, and handles item clicks.
 */
package com.welmeto.framework.widget.square;

import android.view.View;
import android.widget.ImageView;

/**
 * 根据目标填充(图片，背景等)
 */
public interface SquareViewAdapter<T> {

  int getCount();

  T getItem(int index);

  void setImageUrl(ImageView imageView, int index, T item);

  void onItemClick(View view, int index, T item);
}
