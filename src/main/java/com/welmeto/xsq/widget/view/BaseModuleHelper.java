/*
 * Provides a holder for a bottom button: the constructor inflates view_bottom_button and finds its
 * text and image views, and bindData fills them.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class BaseModuleHelper {
    protected class ButtonViewHolder {
        private TextView buttomTxtV;
        private ImageView img;
        private View rootView;

        public ButtonViewHolder(Context context) {
            rootView = View.inflate(context, R.layout.view_bottom_button, null);
            buttomTxtV = (TextView) rootView.findViewById(R.id.bottomTxt);
            img = (android.widget.ImageView) rootView.findViewById(R.id.imageView1);
        }

        /**
         * The colour string must be one Color.parseColor accepts, such as "#RRGGBB", or it throws
         * IllegalArgumentException. A null drawable leaves the image's visibility as it was, so
         * the layout default decides it.
         */
        public void bindData(String txt, String txtColor, Drawable rimg) {
            buttomTxtV.setText(txt);
            buttomTxtV.setTextSize(16f);
            buttomTxtV.setTextColor(Color.parseColor(txtColor));
            if (rimg != null) {
                img.setVisibility(View.VISIBLE);
                img.setImageDrawable(rimg);
            }
        }

        public View getView() {
            return rootView;
        }
    }
}
