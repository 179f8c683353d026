/*
 * Compound LinearLayout that inflates layout_symbol_text_view and drives its symbol ImageView and
 * its TextView. The three-argument constructor inflates first. When XML attributes are present, it
 * then reads text, drawable, symbol size, text color and text size, sizes the symbol and fills
 * both views. symbolW and symbolH hold the symbol size in pixels or WRAP_CONTENT; each setter
 * stores one value and reapplies both to the image's layout params.
 */
package com.welmeto.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeto.framework.R;
import com.welmeto.framework.utils.DimenUtils;

public class SymbolTextView extends LinearLayout {


    private ImageView mSymbol;
    private TextView mText;

    public SymbolTextView(Context context) {
        this(context, null);
    }

    public SymbolTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SymbolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run before attribute handling or any setter, since those use mSymbol and
        // mText.
        initView();
        // Without attributes, the views keep the inflated layout's params and defaults.
        if (attrs != null) {

            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SymbolTextView, 0, 0);

            String text = ta.getString(R.styleable.SymbolTextView_stv_text);
            Drawable drawable = ta.getDrawable(R.styleable.SymbolTextView_stv_symbol);
            String w = ta.getString(R.styleable.SymbolTextView_stv_symbol_w);
            // A raw value of "-2" leaves symbolW at WRAP_CONTENT. Otherwise a pixel dimension is
            // read, and symbolW is kept when the attribute is unset. The field initializer has
            // already run, because initializers execute after super() and before this body.
            if(!TextUtils.equals("-2",w)){
                symbolW = ta.getDimensionPixelOffset(R.styleable.SymbolTextView_stv_symbol_w, symbolW);;
            }

            String h = ta.getString(R.styleable.SymbolTextView_stv_symbol_h);
            if(!TextUtils.equals("-2",h)){
                symbolH = ta.getDimensionPixelOffset(R.styleable.SymbolTextView_stv_symbol_h,symbolH);
            }

            // The defaults are #ff222222 and 12dp converted to pixels.
            int textColor = ta.getColor(R.styleable.SymbolTextView_stv_text_color, Color.parseColor("#ff222222"));

            // The size is read as whole pixels and applied with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            float textSize = ta.getDimensionPixelOffset(R.styleable.SymbolTextView_stv_text_size, DimenUtils.dip2px( getContext(),  12));

            // The TypedArray is recycled only after every attribute has been read.
            ta.recycle();

            mText.setTextColor(textColor);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

            initLayoutParams();
            setText(text);
            setSymbolDrawable(drawable);

        }

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_symbol_text_view, this);

        mSymbol = (ImageView) findViewById(R.id.lstv_iv);
        mText = (TextView) findViewById(R.id.lstv_tv);
    }

    public void setSymbolDrawable(Drawable drawable) {
        mSymbol.setImageDrawable(drawable);
    }

    public void setSymbolResource(@DrawableRes int resId) {
        mSymbol.setImageResource(resId);
    }

    public void setText(String text) {
        // Null or empty text shows an empty string; other text is parsed by Html.fromHtml, so
        // "<b>3</b>" renders bold.
        if (TextUtils.isEmpty(text)) {
            mText.setText("");
        } else {
            mText.setText(Html.fromHtml(text));
        }

    }

    private int symbolW = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int symbolH = ViewGroup.LayoutParams.WRAP_CONTENT;


    protected void initLayoutParams() {
        // Existing params from the inflated layout are reused with only width and height
        // overwritten, keeping their other settings; new params are built only when none exist.
        LayoutParams lp = (LayoutParams) mSymbol.getLayoutParams();

        if (lp == null) {
            lp = new LayoutParams(symbolW, symbolH);
        }else{
            lp.width = symbolW;
            lp.height = symbolH;
        }

        mSymbol.setLayoutParams(lp);
    }

    /**
     * Takes pixels or a LayoutParams constant such as WRAP_CONTENT, and applies it immediately.
     */
    public void setSymbolW(int symbolW) {
        this.symbolW = symbolW;
        initLayoutParams();
    }

    public void setSymbolH(int symbolH) {
        this.symbolH = symbolH;
        initLayoutParams();
    }

}
