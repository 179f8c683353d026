/*
 * Sets up a drop-down list popup with transparent window and content backgrounds, 40 dp rows over
 * a custom list background with no divider, and its own row layout from getAdapterLayout.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.content.Context;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;

public class SelectCausaPopupWindow extends AsDropDownListPopupWindow {
    public SelectCausaPopupWindow(Context context) {
        super(context);
        setPopupWindowBackgroundResource(android.R.color.transparent);
        setContentBackgroundResource(android.R.color.transparent);
        setItemHeight(DimenUtils.dip2px(getContext(),40));
        setListViewBackgroundResource(R.drawable.icon_rectan_botttn);
        settListViewDivider(null);
    }

    @Override
    public int getAdapterLayout() {
        return R.layout.item_lsit_popup_window2;
    }

    @Override
    public void onSelect(ListPopHolder holder, boolean isSelect) {
            // The base class decides when a row is selected; here only the text color changes,
            // white for the selected row and the helper text color for the rest.
            if (isSelect){
                holder.text.setTextColor(getContext().getResources().getColor(android.R.color.white));
            }else {
                holder.text.setTextColor(getContext().getResources().getColor(R.color.helper_text_color));
            }
    }
}
