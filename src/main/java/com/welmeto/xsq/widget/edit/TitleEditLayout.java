/*
 * Edit row with a title, a right-hand content layout and a bottom line, built from
 * layout_edit_title. initView lets the superclass set up its views first. It then finds these
 * three extra views by the ids that the provide methods return and keeps them in fields. The
 * visibility and title setters then act on those stored views.
 */
package com.welmeto.xsq.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.widget.edit.editinterface.TitleEditLayoutInterface;

public class TitleEditLayout extends EditView implements TitleEditLayoutInterface {
    private View line;
    private LinearLayout rLayout;
    private TextView titleView;

    public TitleEditLayout(Context context) {
        super(context);
    }

    public TitleEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_edit_title;
    }

    @Override
    protected void initView(View root) {
        // The superclass setup runs first; the three lookups use the ids from the provide methods
        // below, so any changed id must still match the layout file.
        super.initView(root);
        line = root.findViewById(provideLineId());
        rLayout = (LinearLayout) root.findViewById(provideRLayoutId());
        titleView = (TextView) root.findViewById(provideTitleLayoutId());
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        // Styled attributes are obtained only when attrs is non-null and are recycled at once; no
        // values are read from them here.
        TypedArray t = null;
        if (attrs != null)
            t = getContext().obtainStyledAttributes(attrs, R.styleable.EditLayout1);
        if (t != null) {
            t.recycle();
        }
    }

    @Override
    public int provideLineId() {
        return R.id.view1;
    }

    @Override
    public int provideRLayoutId() {
        return R.id.linearLayout2;
    }

    @Override
    public int provideTitleLayoutId() {
        // This id comes from the mining.app.zxing R class, not from the app's own R.
        return mining.app.zxing.R.id.title;
    }

    @Override
    public int provideDelId() {
        return R.id.del;
    }

    @Override
    public int provideEditTextId() {
        return R.id.editText1;
    }


    @Override
    public void lineVisibility(int visibility) {
        ViewUtils.changeVisibility(line, visibility);
    }

    @Override
    public void rLayoutVisibility(int visibility) {
        ViewUtils.changeVisibility(rLayout, visibility);
    }

    @Override
    public LinearLayout getRLayout() {
        return rLayout;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitle(String text) {
        // titleView is null when the layout has no view with that id, and the setter then does
        // nothing.
        if (titleView != null)
            titleView.setText(text);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        ViewUtils.changeVisibility(titleView, visibility);
    }
}
