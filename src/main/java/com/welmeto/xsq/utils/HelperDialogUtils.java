/*
 * Opens the phone dialer with the number filled in, from any Context, and leaves placing the call
 * to the user.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Actions of the ticket assistant's dialogs.
 */
public class HelperDialogUtils {

    /**
     * 打开拨号界面并填好号码，由用户确认拨出
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
