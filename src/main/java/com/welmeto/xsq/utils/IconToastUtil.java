/*
 * Shows a short toast centred on the screen; its view is inflated from R.layout.toast_img and
 * shows the given drawable in iv_icon and the text in tv_msg.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.androidxsq001.R;

public class IconToastUtil {

    public static void iconToast(Activity activity, int imgId, CharSequence msg) {
        // Inflated with no parent, so the view gets no layout params from a parent before it
        // becomes the toast's view.
        View layout = activity.getLayoutInflater().inflate(R.layout.toast_img, null);
        ImageView icon = (ImageView) layout.findViewById(R.id.iv_icon);
        TextView message = (TextView) layout.findViewById(R.id.tv_msg);
        icon.setImageResource(imgId);
        message.setText(msg);

        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }

}
