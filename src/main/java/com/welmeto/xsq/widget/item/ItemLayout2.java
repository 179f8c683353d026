/*
 * Extends the titled row with a right-side image, a right-side text and a frame container, all
 * found in the same layout_item resource because getLayoutId is not overridden. Lookups and
 * attributes chain to ItemLayout1: the extra views are found before super.intiView runs, and the
 * ItemLayout2 attributes are applied before super.initAttrs applies the ItemLayout1 set.
 */
package com.welmeto.xsq.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.enums.EnumCustomViewVisibility;
import com.welmeto.xsq.widget.item.iteminterface.ItemLayout2Interface;

public class ItemLayout2 extends ItemLayout1 implements ItemLayout2Interface {
    /**
     * These fields are assigned during the base constructor, so they carry no initializers.
     */
    private FrameLayout layout;
    private ImageView rImg;
    private TextView rTxt;

    public ItemLayout2(Context context) {
        super(context);
    }

    public ItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void intiView(View v) {
        rImg = (ImageView) v.findViewById(provideRImgId());
        rTxt = (TextView) v.findViewById(provideRTxtId());
        layout=(FrameLayout)v.findViewById(provideLayoutId());
        super.intiView(v);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = null;
        // Without an AttributeSet only the right image is forced visible; the text and the
        // container keep their layout state.
        if (attrs != null)
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemLayout2);
        if (typedArray != null) {
            rImgVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(1), View.VISIBLE));
            setRImg(typedArray.getResourceId(0, 0));
            rTxtVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(6), View.VISIBLE));
            setRTxt(typedArray.getString(4));
            setRTxtHint(typedArray.getString(5));
            // The pixel offset from XML goes through the private pixel setter, and the default
            // size is txt_size_lv4.
            setRTxtSizePX(typedArray.getDimensionPixelOffset(3, getResources().getDimensionPixelOffset(R.dimen.txt_size_lv4)));
            // The default txt_color_lv3 is applied to both the text and its hint by setRtxtColor.
            setRtxtColor(typedArray.getColor(2, getResources().getColor(R.color.txt_color_lv3)));
            // The container stays hidden unless the attribute makes it visible.
            layoutVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(7), View.GONE));
            typedArray.recycle();
        } else {
            rImgVisibility(View.VISIBLE);
        }
        // This runs last, so the ItemLayout1 attributes such as background and title apply after
        // the right-side ones.
        super.initAttrs(attrs);
    }

    @Override
    public int provideRImgId() {
        return R.id.imageView2;
    }

    @Override
    public void setRImg(int resId) {
        // A resource id of 0, the default for an absent attribute, leaves the current image.
        if (resId != 0 && rImg != null) rImg.setImageResource(resId);
    }

    @Override
    public void rImgVisibility(int visibility) {
        if (rImg != null) rImg.setVisibility(visibility);
    }

    @Override
    public int provideRTxtId() {
        return R.id.textView2;
    }

    @Override
    public void setRTxt(String printNoticeTo) {
        if (rTxt != null) rTxt.setText(printNoticeTo);
    }

    public String getRTxt(){
       // Returns null when the layout has no such text view, otherwise the displayed text as a
       // String.
       return rTxt==null?null:rTxt.getText().toString();
    }

    @Override
    public void setRTxtHint(String printHilNoticeTo) {
        if (rTxt != null) rTxt.setHint(printHilNoticeTo);
    }

    @Override
    public void setRTxtSize(float size) {
        if (rTxt != null) rTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void setRTxtSizePX(float size) {
        if (rTxt != null) rTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setRtxtColor(int color) {
        if (rTxt != null) {
            rTxt.setTextColor(color);
            rTxt.setHintTextColor(color);
        }
    }

    @Override
    public void rTxtVisibility(int visibility) {
        if (rTxt != null) rTxt.setVisibility(visibility);
    }

    @Override
    public FrameLayout getLayout(){
        // Exposes the container so callers can add their own content; it is null if the layout
        // lacks it.
        return layout;
    }

    @Override
    public int provideLayoutId() {
        return R.id.linearLayout2;
    }

    @Override
    public void layoutVisibility(int visibility) {
        if (layout != null) layout.setVisibility(visibility);
    }
}
