/*
 * Shared holder for a dialog, the builder that made it and the owning activity, which subclass
 * constructors assign directly.
 */
package com.welmeto.xsq.widget.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Description：dialog对话框基类
 */
public abstract class BaseDialogModel {
    public Dialog dialog;
    public CaptainDialog.Builder builder;
    public Activity context;

    public Dialog getDialog() {
        return dialog;
    }

    public CaptainDialog.Builder getBuilder() {
        return builder;
    }

}
