/*
 * Maps item data and position to a view type and its layout resource id.
 */
package com.welmeto.framework.widget.adapter;

public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int itemType, T data);
    int getViewTypeCount();
    int getItemViewType(int postion, T data);
}
