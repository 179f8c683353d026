/*
 * Bottom list popup offering the two gender choices "男" and "女", with tap handling passed to the
 * caller's listener.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;

import com.welmeto.xsq.model.ListPopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别选择
 */

public class SelecGenderPopupWindow extends SildeBottomListPopupWindow {


    public SelecGenderPopupWindow(Activity context, OnItemClickListener onItemClickListener) {
        super(context);
        List<ListPopItem> list = new ArrayList<>();
        // The third argument is "1" for 男 and "0" for 女, the reverse of the second argument's 0
        // and 1.
        list.add(new ListPopItem("男",0, "1"));
        list.add(new ListPopItem("女", 1,"0"));
        addDatas(list);
        setOnItemClickListener(onItemClickListener);
    }

}
