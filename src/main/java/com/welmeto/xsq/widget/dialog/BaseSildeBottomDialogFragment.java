/*
 * Bottom-sheet dialog base. The subclass's getContentView() builds the view, onInitContentView()
 * then sets it up, and isCreate marks the time from that point until onDestroyView(). onStart()
 * pins the window to the bottom at full width with the slide-in animation, and show(manager) adds
 * the fragment under its simple class name.
 */
package com.welmeto.xsq.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalralor.androidxsq001.R;

/**
 * A DialogFragment that slides up from the bottom at full width, like BaseSildeBottomPopupWindow.
 * Subclasses give the content view and set it up.
 */
public abstract class BaseSildeBottomDialogFragment extends DialogFragment {
    private boolean isCreate;

    public abstract View getContentView(LayoutInflater inflater);

    public abstract void onInitContentView(View cv);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme gives the frame; outside touches cancel the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cv = getContentView(inflater);
        onInitContentView(cv);
        // The flag is raised only after subclass setup, so isCreate() is false while
        // onInitContentView runs.
        isCreate = true;
        return cv;
    }

    @Override
    public void onDestroyView() {
        isCreate = false;
        super.onDestroyView();
    }

    /**
     * True while the content view exists.
     */
    public boolean isCreate() {
        return isCreate;
    }

    @Override
    public void onStart() {
        // The window settings come after super.onStart(), once the dialog has a window with its
        // content.
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
    }

    /**
     * Shows the dialog unless it is already added.
     */
    public void show(FragmentManager manager) {
        if (!isAdded()) {
            // The tag is the simple class name, so each subclass has one fixed tag.
            show(manager, getClass().getSimpleName());
        }
    }
}
