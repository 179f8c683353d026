/*
 * Offers a bottom-sliding list with two items, take a photo or pick from the album, and routes
 * each tap by the item's numeric id to UploadHelper. The camera choice hands the resulting File to
 * the OnSelectListener given at construction, while the album choice passes the limit from
 * setCount and reports nothing back here.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;

import com.welmeto.xsq.model.ListPopItem;
import com.welmeto.xsq.widget.img.upload.UploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow extends SildeBottomListPopupWindow {


    /**
     * Upper limit passed to the album picker; it defaults to 1 and is read at click time, so
     * setCount must run before the album item is tapped.
     */
    private int mCount = 1;

    public void setCount(int count) {
        this.mCount = count;
    }

    public SelectPicPopupWindow(final Activity activity, final OnSelectListener l) {
        super(activity);
        List<ListPopItem> list = new ArrayList<>();
        list.add(new ListPopItem("拍照", 0,"1"));
        list.add(new ListPopItem("从相册选取", 1,"0"));
        addDatas(list);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ListPopItem item) {
                // Ids 0 and 1 are the ones given to the two items in the constructor; any other id
                // does nothing.
                switch (item.getId()) {
                    case 0:
                        File picFile = UploadHelper.pickImageByCamera(activity);
                        if (l != null) {
                            l.onSelect(picFile);
                        }
                        break;
                    case 1:
                        UploadHelper.pickImageByPhotograff(activity, mCount);
                        break;
                }
            }
        });
    }

    public interface OnSelectListener {
        void onSelect(File file);
    }
}
