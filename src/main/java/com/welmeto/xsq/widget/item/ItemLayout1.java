/*
 * Item row with a title, a divider line, a logo and a background view, inflated from layout_item.
 * The base constructor's init calls intiView to find these children by the ids from the provide
 * methods, then initAttrs to apply the ItemLayout1 XML attributes. Subclasses reuse the row by
 * overriding the ids or the layout and chaining to super. Every setter checks its view for null,
 * so a layout lacking an id silently ignores that setter.
 */
package com.welmeto.xsq.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.enums.EnumCustomViewVisibility;
import com.welmeto.xsq.widget.item.iteminterface.ItemLayout1Interface;

public class ItemLayout1 extends ItemLayout implements ItemLayout1Interface {
    @Override
    protected void intiView(View v) {
        // These lookups fill the fields that the attribute setters use, and init calls this before
        // initAttrs, so the views are present when attributes are applied.
        mTitle = (TextView) v.findViewById(provideTitleId());
        line = v.findViewById(provideLineId());
        logo = (ImageView) v.findViewById(provideLogoId());
        rootView = v.findViewById(provideBackgroundId());
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = null;
        if (attrs != null) {
            // Attributes are read by index into the ItemLayout1 styleable. With no AttributeSet,
            // only the logo and title are forced visible and everything else keeps the layout's
            // own values.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemLayout1);
        }

        if (typedArray != null) {
            // index 0 holds either a background resource or a plain color
            int bresID = typedArray.getResourceId(0, 0);
            if (bresID == 0) {
                // A color literal has no resource id, so getResourceId falls back to 0 and the
                // value is read again as a color; an absent attribute yields color 0, which is
                // fully transparent.
                bresID = typedArray.getColor(0, 0);
                ilBackgroundColor(bresID);
            } else {
                ilBackgroundResource(bresID);
            }
            // getDimensionPixelOffset returns whole pixels, so the size goes through the pixel
            // setter rather than setTitleSize, which treats its argument as sp.
            setTitleSizePx(typedArray.getDimensionPixelOffset(2, getResources().getDimensionPixelOffset(R.dimen.txt_size_lv3)));
            // Without this attribute the divider is hidden, while the title and logo default to
            // visible.
            lineVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(7), View.GONE));
            lineMarginRight(typedArray.getBoolean(6, Boolean.FALSE));
            titleVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(5), View.VISIBLE));
            setTitle(typedArray.getString(1));
            setTitleHint(typedArray.getString(3));
            setTitleColor(typedArray.getColor(4, getResources().getColor(R.color.txt_color_lv2)));
            logoVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(9), View.VISIBLE));
            // The default of 0 makes setLogo a no-op, so the layout keeps whatever image it
            // defines.
            setLogo(typedArray.getResourceId(8, 0));
            typedArray.recycle();
        } else {
            logoVisibility(View.VISIBLE);
            titleVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initExtend() {

    }

    private void setTitleSizePx(float size) {
        if (mTitle != null) mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private View line;

    private ImageView logo;
    private TextView mTitle;

    private View rootView;

    public ItemLayout1(Context context) {
        super(context);
    }

    public ItemLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int provideBackgroundId() {
        return R.id.relativeLayout1;
    }

    @Override
    public void ilBackgroundColor(int resID) {
        if (rootView != null) {
            rootView.setBackgroundColor(resID);
        }
    }

    @Override
    public void ilBackgroundResource(int resID) {
        if (rootView != null) {
            rootView.setBackgroundResource(resID);
        }
    }

    @Override
    public int provideTitleId() {
        return R.id.textView1;
    }

    @Override
    public void setTitle(String text) {
        if (mTitle != null) {
            mTitle.setText(text);
        }
    }

    @Override
    public void setTitleHint(String text) {
        if (mTitle != null) {
            mTitle.setHint(text);
        }
    }

    @Override
    public void setTitleSize(float size) {
        if (mTitle != null) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    @Override
    public void setTitleColor(int color) {
        if (mTitle != null) {
            mTitle.setTextColor(color);
            // The hint color is set to txt_color_lv3 whatever text color is passed.
            mTitle.setHintTextColor(getResources().getColor(R.color.txt_color_lv3));
        }
    }

    @Override
    public void titleVisibility(int visibility) {
        if (mTitle != null) {
            mTitle.setVisibility(visibility);
        }
    }

    @Override
    public int provideLineId() {
        return R.id.view1;
    }

    @Override
    public void lineVisibility(int visibility) {
        if (line != null) {
            line.setVisibility(visibility);
        }
    }

    @Override
    public void lineMarginRight(boolean visibility) {
        if (line != null) {
            // Top and bottom margins are reset to 0. With true the right margin copies the left,
            // so a left margin of 16px gives a right margin of 16px; otherwise the right margin
            // becomes 0.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) line.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, 0, visibility ? layoutParams.leftMargin : 0, 0);
            line.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int provideLogoId() {
        return R.id.imageView1;
    }

    @Override
    public void setLogo(int resId) {
        // A zero id is ignored; setting an image also sets the logo's background to the
        // transparent color.
        if (resId != 0 && logo != null) {
            logo.setImageResource(resId);
            logo.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void logoVisibility(int visibility) {
        if (logo != null) logo.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item;
    }
}
