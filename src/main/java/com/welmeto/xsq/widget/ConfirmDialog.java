/*
 * The Builder collects texts, an optional extra view, button labels with listeners and cancel
 * settings. create inflates dialog_confirm_alert into a new ConfirmDialog. Empty texts hide their
 * views, a button shows only when it has a listener, and the button row is hidden when neither
 * button has one. A click calls the listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.welmeto.xsq.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

/**
 * Alert with an optional title, message, tips line, extra view and up to two buttons. The buttons
 * do not close the dialog themselves; their listeners do.
 */
public class ConfirmDialog extends Dialog {

    /**
     * theme is a style resource; the Builder always passes R.style.CustomDialog.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence tips;
        private View expandView;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnCancelListener onCancelListener;
        /**
         * Default true, so both the back key and a touch outside cancel the dialog.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTips(CharSequence tips) {
            this.tips = tips;
            return this;
        }

        /**
         * Only one extra view is kept; a second call replaces the first.
         */
        public Builder addExpandView(View view) {
            this.expandView = view;
            return this;
        }

        /**
         * The text appears only when listener is non-null; a null listener hides the button
         * whatever the text.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialog create() {
            // Each create builds a new dialog and layout, so one Builder may be used more than
            // once.
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.CustomDialog);
            // Inflated with no parent, so the layout root's size attributes are not applied and
            // the dialog theme decides the window size.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_alert, null);
            setText((TextView) layout.findViewById(R.id.confirm_title), title);
            setText((TextView) layout.findViewById(R.id.confirm_message), message);
            setText((TextView) layout.findViewById(R.id.confirm_tips), tips);
            FrameLayout expand = (FrameLayout) layout.findViewById(R.id.confirm_expand);
            if (expandView != null) {
                // A view can have only one parent, and addView on a view that still has one throws
                // IllegalStateException. Detaching first also lets the same view move into the
                // dialog from a second create.
                if (expandView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) expandView.getParent()).removeView(expandView);
                }
                expand.addView(expandView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                expand.setVisibility(View.VISIBLE);
            } else {
                expand.setVisibility(View.GONE);
            }
            setButton(dialog, (Button) layout.findViewById(R.id.confirm_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.confirm_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // Hides the whole button area, which would otherwise remain as empty space.
            if (positiveButtonClickListener == null && negativeButtonClickListener == null) {
                layout.findViewById(R.id.confirm_buttons).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // One flag governs both the back key and touches outside the window.
            dialog.setCanceledOnTouchOutside(cancelable);
            if (onCancelListener != null) {
                // Set only when given; otherwise the dialog keeps its default.
                dialog.setOnCancelListener(onCancelListener);
            }
            return dialog;
        }

        private void setText(TextView tv, CharSequence text) {
            // Null and "" both hide the view, so an unset field takes up no space.
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }
        }

        private void setButton(final Dialog dialog, Button button, CharSequence text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            // The click does not dismiss the dialog; the listener must call dismiss if the dialog
            // should close.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which lets one listener serve both buttons.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
