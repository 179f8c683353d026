/*
 * Input row built on EditView whose right side is a LinearLayout container that subclasses fill.
 * It inflates layout_edit_1, binds the divider and the container in initView, and sets the
 * container's visibility from the EditLayout2 attributes in initAttrs. The visibility methods
 * ignore calls while their views are still null, and getRLayout hands the container out so
 * subclasses can add views to it.
 */
package com.welmeto.xsq.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.enums.EnumCustomViewVisibility;
import com.welmeto.xsq.widget.edit.editinterface.EditLayout2Interface;

public class EditLayout2 extends EditView implements EditLayout2Interface {
    private View line;
    private LinearLayout rLayout;
    /**
     * Assigned only after the superclass constructor returns, so it is still null during any work
     * that constructor does.
     */
    public Context context;

    public EditLayout2(Context context) {
        super(context);
        this.context = context;
    }

    public EditLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
    }

    public EditLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both lookups return null when the inflated layout has no view with that id, and the
        // visibility methods and callers of getRLayout must allow for that.
        line = view.findViewById(provideLineId());
        rLayout = (LinearLayout) view.findViewById(provideRLayoutId());
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray ta = null;
        if(attrs != null)
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.EditLayout2);
        if(ta != null){
            // Defaults to VISIBLE, unlike the right image in EditLayout1, which falls back to
            // GONE.
            rLayoutVisibility(EnumCustomViewVisibility.getVisibility(ta.getString(0), View.VISIBLE));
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
     * 分割线
     *
     * @return R.id
     */
    @Override
    public int provideLineId() {
        return R.id.view1;
    }

    /**
     * 右侧布局
     *
     * @return R.id
     */
    @Override
    public int provideRLayoutId() {
        return R.id.linearLayout2;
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
     * 提供输入框id
     *
     * @return R.id
     */
    @Override
    public int provideEditTextId() {
        return R.id.editText1;
    }

    /**
     * 分割线显隐控制
     *
     * @param visibility
     */
    @Override
    public void lineVisibility(int visibility){
        if(line != null)
            line.setVisibility(visibility);
    }

    /**
     * 右侧布局显隐控制
     * @param visibility
     */
    @Override
    public void rLayoutVisibility(int visibility) {
        if(rLayout != null)
            rLayout.setVisibility(visibility);
    }

    @Override
    public LinearLayout getRLayout() {
        return rLayout;
    }
}
