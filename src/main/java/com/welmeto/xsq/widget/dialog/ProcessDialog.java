/*
 * Builds and shows a cancelable confirm dialog with a title and an extra view. The single instance
 * is created on the first instance() call, and each processDialog call replaces the stored dialog
 * with a new one.
 */
package com.welmeto.xsq.widget.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.welmeto.xsq.widget.ConfirmDialog;

/**
 * ProcessDialog
 */
public class ProcessDialog {
    private static ProcessDialog processDialog;
    private ConfirmDialog confirmDialog;

    public static ProcessDialog instance() {
        if (processDialog == null) {
            processDialog = new ProcessDialog();
        }
        return processDialog;
    }

    /**
     * 获取弹出框
     *
     * @param context
     * @param title
     * @return
     */
    public ConfirmDialog processDialog(Context context, String title, View View) {
        // Dialogs need an activity window, so an Application context is rejected up front with a
        // RuntimeException.
        if (context instanceof Application) {
            throw new RuntimeException("Context can't Application");
        }
        confirmDialog = null;
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.addExpandView(View);
        builder.setCancelable(true);

        confirmDialog = builder.create();
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        return confirmDialog;
    }

}
