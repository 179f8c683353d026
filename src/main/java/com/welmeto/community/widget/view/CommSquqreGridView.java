/*
 * Provides a square image grid for a list of image URLs. setData picks a column count from the
 * list size and installs an adapter over that list. The adapter loads each URL with ImageLoader. A
 * tap opens PhotoViewerActivity over all images, starting at the tapped one.
 */
package com.welmeto.community.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.widget.square.SquareGridView;
import com.welmeto.framework.widget.square.SquareViewAdapter;
import com.welmeto.xsq.activity.photo.PhotoViewerActivity;
import com.welmeto.xsq.model.photo.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class CommSquqreGridView extends SquareGridView {
    public CommSquqreGridView(Context context) {
        super(context);
    }

    public CommSquqreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommSquqreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setData(final List<String> list) {
        if (list != null) {
            // ints[0] is the column count, ints[1] goes to setChildrenWidthInNumColumns.
            int[] ints = getNumColumns(list.size());
            setNumColumns(ints[0]);
            setChildrenWidthInNumColumns(ints[1]);

            // The adapter reads the passed list on every call instead of copying it.
            setAdapter(new SquareViewAdapter<String>() {
                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public String getItem(int position) {
                    return list.get(position);
                }

                @Override
                public void onItemClick(View v, int position, String data) {
                    List<PhotoModel> photoModels = new ArrayList<PhotoModel>();
                    // The whole list goes to the viewer so the user can swipe past the tapped
                    // image.
                    for (String url : list) {
                        photoModels.add(new PhotoModel(url));
                    }
                    PhotoViewerActivity.startActivity(v.getContext(), photoModels, 101, position);
                }

                @Override
                public void setImageUrl(ImageView imageView, int position, String data) {
                    ImageLoader.loadAndCrop(data, imageView);
                }
            });
        }
    }

    /**
     * Column choice by count: 2 and 4 give 2 columns (4 as 2×2), 3 and anything above 4 give 3,
     * and 0 or 1 gives 1. The second value is 3 in every case.
     */
    private int[] getNumColumns(int length) {
        int[] ints = new int[2];
        if (length == 2) {
            ints[0] = 2;
            ints[1] = 3;
        } else if (length == 3) {
            ints[0] = 3;
            ints[1] = 3;
        } else if (length == 4) {
            ints[0] = 2;
            ints[1] = 3;
        } else if (length > 4) {
            ints[0] = 3;
            ints[1] = 3;
        } else {
            ints[0] = 1;
            ints[1] = 3;
        }

        return ints;
    }
}
