/*
 * Input row built on EditView that adds an optional right-hand image: it supplies the layout and
 * the ids of the edit text, clear button, divider and image, binds the image in initView and
 * applies the image attributes in initAttrs. Every image method checks rImg for null, so calls
 * made before initView has bound it do nothing.
 */
package com.welmeto.xsq.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.enums.EnumCustomViewVisibility;
import com.welmeto.xsq.widget.edit.editinterface.EditLayout1Interface;

public class EditLayout1 extends EditView implements EditLayout1Interface {
    /**
     * Right-hand icon, looked up with provideRImgId() in the inflated view; it stays null until
     * initView runs, or if the layout has no view with that id.
     */
    private ImageView rImg;
    public EditLayout1(Context context) {
        this(context, null);
    }

    public EditLayout1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        rImg = (ImageView) view.findViewById(provideRImgId());
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        // The icon's visibility is read first, with View.GONE as the fallback, and the icon
        // resource second. A non-zero resource makes setRImg switch the icon to VISIBLE, so a
        // given image overrides the visibility attribute.
        TypedArray ta = null;
        if(attrs != null)
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.EditLayout1);
        if(ta != null){
            rImgVisibility(EnumCustomViewVisibility.getVisibility(ta.getString(1), View.GONE));
            setRImg(ta.getResourceId(0, 0));
            // The TypedArray is recycled after the last read, and nothing is read from it
            // afterwards.
            ta.recycle();
        }
    }

    /**
     * 初始化布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_edit_1;
    }

    /**
     * 提供输入框id
     *
     * @return R.id
     */
    @Override
    public int provideEditTextId() {
        return R.id.editText1;
    }

    /**
     * 提供清除按钮id
     *
     * @return R.id
     */
    @Override
    public int provideDelId() {
        return R.id.del;
    }

    /**
     * 分割线
     *
     * @return R.id
     */
    @Override
    public int provideLineId() {
        return R.id.view1;
    }

    /**
     * right图标
     * @return
     */
    @Override
    public int provideRImgId() {
        return R.id.imageView1;
    }

    /**
     * 右侧图标显隐控制
     * @param visibility
     */
    @Override
    public void rImgVisibility(int visibility) {
        if(rImg != null)
            rImg.setVisibility(visibility);
    }

    /**
     * 右侧图标设置
     * @param resId
     */
    @Override
    public void setRImg(int resId) {
        // A resource id of 0 means no image was given: the call is skipped and the current
        // visibility is kept.
        if(rImg != null && resId != 0){
            rImgVisibility(View.VISIBLE);
            rImg.setImageResource(resId);
        }
    }

    /**
     * 右侧图标回调
     * @param rImgtOnClickListener
     */
    @Override
    public void setRImgtOnClickListener(OnClickListener rImgtOnClickListener) {
        if(rImg != null)
            rImg.setOnClickListener(rImgtOnClickListener);
    }


}
