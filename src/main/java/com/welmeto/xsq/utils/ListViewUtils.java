/*
 * Builds placeholder views for empty lists. One method makes a single centred line of text at a
 * fixed height; the other inflates view_img_and_txt and fills in its image and text. Both return a
 * new, unattached View on each call.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;

public class ListViewUtils {
    public static View getSimpleEmptyView(Context context, String tips){
        final TextView tv = new TextView(context);
        Resources res = context.getResources();
        tv.setText(tips);
        tv.setTextColor(res.getColor(R.color.txt_color_lv1));
        // Width fills the parent, and the 100dp height is converted to pixels for the device's
        // density. setSingleLine below cuts long tips to one line.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 100)));
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public static View getImgAndTxtEmptyView(Context context, int img,String tips) {
        // Inflated with a null parent, so the root's XML layout params take effect only once the
        // caller attaches the view.
        View view = View.inflate(context, R.layout.view_img_and_txt, null);
        ImageView emptyImg = (ImageView) view.findViewById(R.id.emptyImg);
        TextView emptyTxt = (TextView) view.findViewById(R.id.emptyTxt);
        // img is a drawable resource id, applied as the ImageView's background rather than its
        // source, so it is stretched to the view's bounds.
        emptyImg.setBackgroundResource(img);
        emptyTxt.setText(tips);
        return view;
    }
}
