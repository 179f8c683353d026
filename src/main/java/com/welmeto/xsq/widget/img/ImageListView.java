/*
 * Shows a list of image URLs as square thumbnails in rows of three inside this vertical layout.
 * Every call to setDatas removes all child views and builds them again. Each row is a horizontal
 * layout whose cells share its width by weight, with a 5dp gap between rows and between cells.
 */
package com.welmeto.xsq.widget.img;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.DimenUtils;

import java.util.List;

/**
 * Shows image URLs as square thumbnails, three to a row.
 */
public class ImageListView extends LinearLayout {
    private static final int COLUMNS = 3;
    private int space;

    public ImageListView(Context context) {
        this(context, null);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 5dp is converted to pixels once and used both as the gap between rows and as the gap to
        // the left of every cell after the first.
        space = DimenUtils.dip2px(context, 5);
    }

    /**
     * Replaces the images shown; null or empty shows none.
     */
    public void setDatas(List<String> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < datas.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on, so row is never null when a cell is
            // added below.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) rowParams.topMargin = space;
                addView(row, rowParams);
            }
            final SimpleDraweeView img = new SimpleDraweeView(getContext());
            img.setAspectRatio(1f);
            img.setImageURI(Uri.parse("" + datas.get(i)));
            // Zero width with weight 1 splits the row evenly, and the aspect ratio of 1 makes each
            // thumbnail as tall as it is wide.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i % COLUMNS != 0) lp.leftMargin = space;
            row.addView(img, lp);
        }
        // Empty cells keep the last row's thumbnails the same size as the others.
        int rest = datas.size() % COLUMNS;
        if (rest != 0) {
            for (int i = rest; i < COLUMNS; i++) {
                // For example, five images leave rest 2, so one blank weighted cell fills the
                // third slot of the second row.
                LayoutParams lp = new LayoutParams(0, 1, 1);
                lp.leftMargin = space;
                row.addView(new View(getContext()), lp);
            }
        }
    }
}
