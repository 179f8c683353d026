/*
 * Builds a Dialog from a Builder, which is the only way to create one because the constructor is
 * private. The Builder collects the content view, size, theme and cancel-on-outside-touch setting,
 * and build() applies them in the constructor. The width and height go into the window attributes
 * after the content view is set.
 */
package com.welmeto.xsq.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welmeto.framework.utils.DimenUtils;

/**
 * A dialog around one content view, set up with a chained Builder (size, style, click handlers).
 */
public class CaptainDialog extends Dialog {

    private CaptainDialog(Builder builder) {
        // A resStyle of 0 leaves the choice of theme to Dialog.
        super(builder.context, builder.resStyle);
        if (builder.view != null) {
            setContentView(builder.view);
        }
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width and height are in pixels or WRAP_CONTENT/MATCH_PARENT; they default to
            // WRAP_CONTENT.
            lp.width = builder.width;
            lp.height = builder.height;
            window.setAttributes(lp);
        }
    }

    public static final class Builder {
        private Context context;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean cancelTouchout;
        private View view;
        private int resStyle = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int resView) {
            // Inflated with no parent, so the layout root's own width and height attributes are
            // not applied.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder heightpx(int val) {
            height = val;
            return this;
        }

        public Builder widthpx(int val) {
            width = val;
            return this;
        }

        public Builder heightdp(int val) {
            // Converts dp to pixels; for example 48 dp at density 2.0 becomes 96 px. Width has
            // only a pixel setter.
            height = DimenUtils.dip2px(context, val);
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        /**
         * Needs view(...) first; a missing id is ignored.
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            // Looks up the id in the view set so far; with no view, or an id not found, no
            // listener is set.
            View v = getView(viewRes);
            if (v != null) {
                v.setOnClickListener(listener);
            }
            return this;
        }

        public View getView(int viewRes) {
            return view == null ? null : view.findViewById(viewRes);
        }

        public View getRootView() {
            return view;
        }

        /**
         * Each call builds a new dialog around the same view object.
         */
        public Dialog build() {
            return new CaptainDialog(this);
        }
    }
}
