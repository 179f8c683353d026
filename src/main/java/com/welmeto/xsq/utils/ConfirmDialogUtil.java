/*
 * Builds and shows a ConfirmDialog through a chain of overloads. Each overload fills in defaults
 * and forwards the call until it reaches the ten-argument showConfirmDialog, the only one that
 * uses the builder. The error variants pass a null title. A null button text falls back to "确定" or
 * "取消". A button is added only when its click listener is non-null. Nothing is shown when the
 * context is an Activity that is finishing. Cancelability is either given, defaults to true, or in
 * the listener-taking variants is true only when an OnCancelListener is supplied.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welmeto.xsq.widget.ConfirmDialog;

public class ConfirmDialogUtil {
    /**
     * Trace: the default listener only dismisses, no OnCancelListener is passed, so the call ends
     * with cancelAble false and the user must press the positive button.
     */
    public static void showErrorDialog(Context context, CharSequence message) {
        showErrorDialog(context, message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }, null, null);
    }

    public static void showErrorDialog(Context context, CharSequence message,
                                       DialogInterface.OnClickListener onEnSureClickListener) {
        showErrorDialog(context, message, onEnSureClickListener, null, null);
    }

    public static void showErrorDialog(Context context, CharSequence message, String enSure,
                                       DialogInterface.OnClickListener onEnSureClickListener) {
        // Always cancelable with no negative button; a null enSure label still becomes "确定".
        showConfirmDialog(context, null, message, null, enSure, onEnSureClickListener, null, null, null, true);
    }

    public static void showErrorDialog(Context context, CharSequence message,
                                       DialogInterface.OnClickListener onEnSureClickListener,
                                       DialogInterface.OnClickListener onCancelClickListener, DialogInterface.OnCancelListener onCancelListener) {
        showErrorDialog(context, message, null, onEnSureClickListener, onCancelClickListener, onCancelListener);
    }

    public static void showErrorDialog(Context context, CharSequence message, CharSequence tips,
                                       DialogInterface.OnClickListener onEnSureClickListener,
                                       DialogInterface.OnClickListener onCancelClickListener,
                                       DialogInterface.OnCancelListener onCancelListener) {
        // cancelAble is true only when an OnCancelListener is given, so a dialog that can be
        // cancelled by the back key always has a handler for it.
        showConfirmDialog(context, null, message, tips, null, onEnSureClickListener, null, onCancelClickListener,
                onCancelListener, onCancelListener != null);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         DialogInterface.OnClickListener onEnSureClickListener,
                                         DialogInterface.OnClickListener onCancelClickListener) {
        showConfirmDialog(context, title, message, null, onEnSureClickListener, null, onCancelClickListener);
    }


    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         DialogInterface.OnClickListener onEnSureClickListener,
                                         DialogInterface.OnClickListener onCancelClickListener, Boolean cancelAble) {
        // Unboxing a null Boolean here throws NullPointerException.
        showConfirmDialog(context, title, message, null, onEnSureClickListener, null, onCancelClickListener, cancelAble.booleanValue());
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence enSure, DialogInterface.OnClickListener onEnSureClickListener,
                                         CharSequence cancel, DialogInterface.OnClickListener onCalcelClickListener) {
        // Without an explicit flag the dialog defaults to cancelable.
        showConfirmDialog(context, title, message, enSure, onEnSureClickListener, cancel, onCalcelClickListener, true);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence enSure, DialogInterface.OnClickListener onEnSureClickListener,
                                         CharSequence cancel, DialogInterface.OnClickListener onCalcelClickListener,
                                         boolean cancelAble) {
        showConfirmDialog(context, title, message, null, enSure, onEnSureClickListener, cancel, onCalcelClickListener,
                null, cancelAble);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence tips, CharSequence enSure,
                                         DialogInterface.OnClickListener onEnSureClickListener, CharSequence cancel,
                                         DialogInterface.OnClickListener onCalcelClickListener) {
        showConfirmDialog(context, title, message, tips, enSure, onEnSureClickListener, cancel, onCalcelClickListener,
                null, true);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence enSure, DialogInterface.OnClickListener onEnSureClickListener,
                                         CharSequence cancel, DialogInterface.OnClickListener onCalcelClickListener,
                                         DialogInterface.OnCancelListener onCancelListener) {
        // Same rule as the error variant: the dialog is cancelable only when onCancelListener is
        // non-null.
        showConfirmDialog(context, title, message, null, enSure, onEnSureClickListener, cancel, onCalcelClickListener,
                onCancelListener, onCancelListener != null);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         CharSequence tips, CharSequence enSure,
                                         DialogInterface.OnClickListener onEnSureClickListener, CharSequence cancel,
                                         DialogInterface.OnClickListener onCalcelClickListener,
                                         DialogInterface.OnCancelListener onCancelListener, boolean cancelAble) {
        // A new builder and a new dialog are made on every call; no dialog instance is reused
        // between calls.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.setTips(tips);
        builder.setMessage(message);
        if (onEnSureClickListener != null)
            builder.setPositiveButton(enSure == null ? "确定" : enSure, onEnSureClickListener);
        if (onCalcelClickListener != null)
            builder.setNegativeButton(cancel == null ? "取消" : cancel, onCalcelClickListener);
        if (onCancelListener != null)
            builder.setOnCancelListener(onCancelListener);
        builder.setCancelable(cancelAble);
        ConfirmDialog dialog = builder.create();
        // Showing a dialog on an Activity that is finishing fails because its window is going
        // away; any other kind of Context is passed straight to show().
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

}
