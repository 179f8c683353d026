/*
 * Has the same right-side image, text and frame container as ItemLayout2, but is inflated from
 * layout_item2, so the ids of both this class and ItemLayout1 are looked up in that resource. It
 * reads the ItemLayout2 attribute set first and then chains to ItemLayout1 for title, line, logo
 * and background. Each setter skips a view its layout lacks.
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

public class ItemLayout3 extends ItemLayout1 implements ItemLayout2Interface {
    /**
     * These fields are assigned from intiView during the base constructor, so they have no
     * initializers.
     */
    private FrameLayout layout;
    private ImageView rImg;
    private TextView rTxt;

    public ItemLayout3(Context context) {
        super(context);
    }

    public ItemLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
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
        if (attrs != null)
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemLayout2);
        if (typedArray != null) {
            // Absent visibility attributes leave the image and text visible and the container
            // hidden, as the defaults passed here show.
            rImgVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(1), View.VISIBLE));
            setRImg(typedArray.getResourceId(0, 0));
            rTxtVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(6), View.VISIBLE));
            setRTxt(typedArray.getString(4));
            setRTxtHint(typedArray.getString(5));
            // getDimensionPixelOffset yields pixels, hence the private pixel setter instead of
            // setRTxtSize, which takes sp.
            setRTxtSizePX(typedArray.getDimensionPixelOffset(3, getResources().getDimensionPixelOffset(R.dimen.txt_size_lv4)));
            setRtxtColor(typedArray.getColor(2, getResources().getColor(R.color.txt_color_lv3)));
            layoutVisibility(EnumCustomViewVisibility.getVisibility(typedArray.getString(7), View.GONE));
            typedArray.recycle();
        } else {
            rImgVisibility(View.VISIBLE);
        }
        // This is called after the right-side attributes, so ItemLayout1 handles its own attribute
        // set and the null case.
        super.initAttrs(attrs);
    }


    @Override
    protected int getLayoutId() {
        // Replaces layout_item from ItemLayout1; ItemLayout1's own ids must exist in this resource
        // for title, line, logo and background to work.
        return R.layout.layout_item2;
    }

    @Override
    public int provideRImgId() {
        return R.id.imageView2;
    }

    @Override
    public void setRImg(int resId) {
        // Zero resource ids are skipped, so an absent attribute keeps the layout's image.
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
            // The text and hint share one color, unlike the title, whose hint color is fixed.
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
