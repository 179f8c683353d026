/*
 * Base for item rows whose content comes from a layout resource chosen by a subclass and added as
 * this view's single child. Every constructor calls init, so the subclass hooks run in a fixed
 * order: view lookup, then attributes, then extra setup.
 */
package com.welmeto.xsq.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class ItemLayout extends RelativeLayout {

    public ItemLayout(Context context) {
        super(context);
        init(null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected final void init(AttributeSet attrs) {
        // This runs inside the superclass constructor, so subclass fields set by the hooks must
        // not have initializers, which would run later and reset them.
        View v = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        intiView(v);
        initAttrs(attrs);
        initExtend();
        addView(v);
    }

    protected abstract int getLayoutId();

    protected abstract void intiView(View v);

    protected abstract void initAttrs(AttributeSet attrs);

    protected abstract void initExtend();
}
