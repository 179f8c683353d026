/*
 * Shows a product image with an optional tag overlaid on it: a colored or drawable background plus
 * auto-fitting text. The four image setters all pass straight to the inner drawee view. Tag
 * attributes are read from XML in configAttribute before initView inflates the children, because
 * initView applies them from the res* fields. The setGoodsImg* setters apply a value and also
 * store it in those fields, while the setTab* setters apply it to the view without storing it.
 */
package com.welmeto.xsq.widget.img;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.widget.adapter.DraweeViewInterface;
import com.welmeto.xsq.utils.SystemUtils;
import com.welmeto.xsq.widget.text.autofit.AutofitTextView;

public class GoodsImg extends RelativeLayout implements DraweeViewInterface {

    private AutofitTextView tabTxt;
    private View tabBg;
    /**
     * Receives every image setter call; it stays null until initView inflates the layout, so no
     * setter may be called before construction finishes.
     */
    private SimpleDraweeView sdv;

    // 标签属性值
    private Drawable resTabBg;
    private int resTabBgColor;
    private CharSequence resTabTxt;
    private float resTabTxtSize;
    private int resTabTxtColor;
    /**
     * 1 shows the tag and 0 hides it; any other value leaves the tag's visibility as inflated.
     */
    private int resTabType;

    public GoodsImg(Context context) {
        super(context);
        initView();
    }

    public GoodsImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        configAttribute(attrs);
        initView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        sdv.setImageDrawable(drawable);
    }

    @Override
    public void setImageURI(Uri uri) {
        sdv.setImageURI(uri);
    }

    @Override
    public void setController(DraweeController controller) {
        sdv.setController(controller);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        sdv.setImageBitmap(bitmap);
    }

    /**
     * @param type 1 = TabView/0 = NoTabView
     */
    public void setGoodsImgType(int type) {
        resTabType = type;
        // Any type other than 0 or 1 matches no case, so only the stored field changes.
        switch (type) {
            case 1:
                tabBg.setVisibility(VISIBLE);
                break;
            case 0:
                tabBg.setVisibility(GONE);
                break;
        }
    }

    /**
     * @param tabBg 标签背景图
     */
    @SuppressLint("NewApi")
    public void setGoodsImgTabBg(Drawable tabBg) {
        // setBackground only exists from API 16 on, so older systems fall back to
        // setBackgroundDrawable; the version check is why the NewApi lint is suppressed.
        if (SystemUtils.getSystemVersion() < 16) {
            this.tabBg.setBackgroundDrawable(resTabBg = tabBg);
        } else {
            this.tabBg.setBackground(resTabBg = tabBg);
        }
    }

    /**
     * @param bgColor 标签背景色
     */
    public void setGoodsImgTabBgColor(int bgColor) {
        tabBg.setBackgroundColor(resTabBgColor = bgColor);
    }

    /**
     * @param text 标签文字
     */
    public void setGoodsImgTabText(CharSequence text) {
        tabTxt.setText(resTabTxt = text);
    }

    /**
     * @param textSize 标签文字大小
     */
    public void setGoodsImgTabTextSize(float textSize) {
        // The size is taken in raw pixels, matching the pixel value configAttribute reads;
        // setTabTextSize below uses the TextView default unit, scaled sp, instead.
        tabTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, resTabTxtSize = textSize);
    }

    /**
     * @param textColor 标签文字颜色
     */
    public void setGoodsImgTabTextColor(int textColor) {
        tabTxt.setTextColor(resTabTxtColor = textColor);
    }

    private void configAttribute(AttributeSet attrs) {
        // The one-argument constructor skips this, so the fields keep Java defaults: type 0, which
        // hides the tag.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.goodsImg, 0, 0);
        // Attributes are read by position in the goodsImg styleable array, so these indexes must
        // follow that array's order (size is at 4, text color at 3).
        resTabBg = a.getDrawable(0);
        resTabBgColor = a.getColor(1, 0xFFFFFFFF);
        resTabTxt = a.getText(2);
        // The 14dp default is converted to pixels here because initView later applies it with
        // COMPLEX_UNIT_PX.
        resTabTxtSize = a
                .getDimension(4, DimenUtils.dip2px(getContext(), 14));
        resTabTxtColor = a.getColor(3, 0xFFFFFFFF);
        resTabType = a.getInt(5, 0);
        a.recycle();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_goods_img, this);
        sdv = (SimpleDraweeView) itemView.findViewById(R.id.draweeView);
        // Fresco's ratio is width over height, so a 300 px wide view gets a height of 400 px.
        sdv.setAspectRatio(0.75f);
        tabBg = itemView.findViewById(R.id.tab_bg);
        tabTxt = (AutofitTextView) itemView.findViewById(R.id.tab_txt);

        // Visibility is set by setGoodsImgType and again by the switch; only case 1 then pushes
        // the stored attributes onto the children.
        setGoodsImgType(resTabType);
        switch (resTabType) {
            case 1:
                tabBg.setVisibility(VISIBLE);
                // A background drawable takes precedence over the background color, which defaults
                // to opaque white.
                if (resTabBg != null) {
                    setGoodsImgTabBg(resTabBg);
                } else {
                    tabBg.setBackgroundColor(resTabBgColor);
                }
                tabTxt.setText(resTabTxt);
                tabTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, resTabTxtSize);
                tabTxt.setTextColor(resTabTxtColor);
                break;
            case 0:
                tabBg.setVisibility(GONE);
                break;
        }
    }

    public void setTabBgColor(int color) {
        tabBg.setBackgroundColor(color);
    }

    public void setTabBgBackground(int resid) {
        tabBg.setBackgroundResource(resid);
    }

    public void setTabText(CharSequence text) {
        tabTxt.setText(text);
    }

    public void setTabTextColor(int color) {
        tabTxt.setTextColor(color);
    }

    public void setTabTextSize(float size) {
        // Uses the TextView default unit, scaled sp, not pixels as in setGoodsImgTabTextSize.
        tabTxt.setTextSize(size);
    }
}
