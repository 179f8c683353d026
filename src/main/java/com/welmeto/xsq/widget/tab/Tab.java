/*
 * Draws a single-line text label over a filled background with a border, as a plain rectangle or a
 * rounded one. Colors, text size, padding and corner radius are read once at construction, from
 * XML attributes when given and otherwise from resource defaults. onMeasure measures the text into
 * mBound and sizes the view from it. onDraw then draws the border, the background inset by the
 * border width, and the text, all from that last measured bound. The setters convert resource ids
 * to values and request a redraw; only setTabTxt also requests a new measure.
 */
package com.welmeto.xsq.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalralor.androidxsq001.R;

/**
 * 有描边的Tab
 * <p>
 * 支持属性设置
 * <p>
 * 1.tabBg---------- 背景颜色
 * 2.tabTxt ---------- 标题
 * 3.tabTxtColor ---------- 标题颜色
 * 4.tabTxtSize ---------- 标题大小
 * 5.tabBorderColor ---------- 描边颜色
 * 6.tabPadding ------------  四周留白
 * 7.tabRadius ---------- 圆角弧度
 */

public class Tab extends View {

    /*
    * 标题
    * */
    private CharSequence resTabTxt = "";
    /*
    * 背景颜色
    * */
    private int resTabBg;
    /*
    * 标题颜色
    * */
    private int resTabTxtColor;
    /*
    * 标题大小
    * */
    private int resTabTxtSize;
    /*
    * 描边宽度
    * */
    private int resBorderWidth;
    /*
    * 额外增加的宽度
    * */
    private int margen;
    /*
    * 描边颜色
    * */
    private int resBorderColor;
    /*
    * 四周留白
    * */
    private int resPadding;
    /*
    * 圆角弧度
    * */
    private int resAngle;
    /**
     * 默认直角
     */
    private Mode mode = Mode.RECT;
    /*
    * 标题绘制偏移量
    * */
    private int tabOffset;

    private Paint mPaint;
    /**
     * Holds the text bounds from the last onMeasure, which the draw methods reuse; before the
     * first measure it is an empty rect.
     */
    private Rect mBound;

    public Tab(Context context) {
        super(context);
        // Without attributes the title stays the empty string, so nothing is drawn until setTabTxt
        // is called.
        initWidget(null);
    }


    public Tab(Context context, int margen) {
        super(context);
        // The int here is a dimension resource id, converted to pixels. The result is added only
        // to the measured width, not to the drawn rects, so it leaves blank space on the right.
        this.margen = getResources().getDimensionPixelOffset(margen);
        initWidget(null);
    }


    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        configAttribute(attrs);

        mPaint = new Paint();
        mBound = new Rect();
        Log.e("", "");
    }

    /**
     * 属性初始化配置
     * <p>
     * 如果XML不设置这些属性,默认从values资源文件夹获取
     *
     * @param attrs
     */
    private void configAttribute(AttributeSet attrs) {

        // tabOffset comes from resources in both branches and shifts the text up and left when
        // drawing.
        tabOffset = getResources().getDimensionPixelOffset(R.dimen.tab__offset);

        //使用XML方式设置属性
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.tab, 0, 0);
            // Read by styleable index. If the attribute is absent, getText returns null and
            // onMeasure then leaves the view at 0 by 0.
            resTabTxt = ta.getText(1);
            resTabBg = ta.getColor(0, getResources().getColor(R.color.tab__bg));
            resTabTxtColor = ta.getColor(2, getResources().getColor(R.color.tab__txt_color));
            resTabTxtSize = ta.getDimensionPixelOffset(3, getResources().getDimensionPixelOffset(R.dimen.tab__txt_size));
            resBorderColor = ta.getColor(5, getResources().getColor(R.color.tab__border_color));
            resPadding = ta.getDimensionPixelOffset(6, getResources().getDimensionPixelOffset(R.dimen.tab__padding));
            resAngle = ta.getDimensionPixelOffset(7, getResources().getDimensionPixelOffset(R.dimen.tab__radius));
            // The TypedArray is released once all values are copied out and must not be read after
            // this.
            ta.recycle();
        }
        //默认从values文件加载资源
        else {
            resTabBg = getResources().getColor(R.color.tab__bg);
            resTabTxtColor = getResources().getColor(R.color.tab__txt_color);
            // Without XML, the default text size is txt_size_lv5, while the XML path falls back to
            // tab__txt_size.
            resTabTxtSize = getResources().getDimensionPixelOffset(R.dimen.txt_size_lv5);
            resBorderColor = getResources().getColor(R.color.tab__border_color);
            resPadding = getResources().getDimensionPixelOffset(R.dimen.tab__padding);
            resAngle = getResources().getDimensionPixelOffset(R.dimen.tab__radius);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        //如果设置Tab没设置标题，则不显示出来
        if (resTabTxt != null) {
            //加载标题等参数
            mPaint.setTextSize(resTabTxtSize);
            // Fills mBound, which the draw methods read later.
            mPaint.getTextBounds(resTabTxt.toString(), 0, resTabTxt.length(), mBound);
            // Size comes from the content alone. For example, text bounds of 40 by 14, padding 8,
            // border 1 and margen 0 give a width of 2 + 16 + 40 = 58 and a height of 2 + 16 + 14 =
            // 32.
            width = resBorderWidth * 2 + resPadding * 2 + mBound.width() + margen;
            height = resBorderWidth * 2 + resPadding * 2 + mBound.height();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Null or empty text draws nothing, even if margen gives the view some width.
        if (!TextUtils.isEmpty(resTabTxt)) {
            drawUI(canvas);
        }
    }

    /**
     * 设置背景颜色
     *
     * @param resColor 资源颜色
     */
    public void setTabBgColor(@ColorRes int resColor) {
        this.resTabBg = getResources().getColor(resColor);
        invalidate();
    }

    /**
     * 设置标题
     *
     * @param tabTxt 标题
     */
    public void setTabTxt(CharSequence tabTxt) {
        this.resTabTxt = tabTxt;
        // The size and text bounds come from onMeasure, so a new title needs a new measure.
        requestLayout();
        invalidate();
    }

    /**
     * 设置标题大小
     *
     * @param resSize 大小
     */
    public void setTabTxtSize(@DimenRes int resSize) {
        // Only invalidates, so mBound and the measured size keep the old text size until something
        // triggers a new measure.
        this.resTabTxtSize = getResources().getDimensionPixelOffset(resSize);
        invalidate();
    }

    /**
     * 设置标题颜色
     *
     * @param resColor 资源文件
     */
    public void setTabTxtColor(@ColorRes int resColor) {
        this.resTabTxtColor = getResources().getColor(resColor);
        invalidate();
    }


    /**
     * 设置描边宽度
     *
     * @param resBorderWidth 资源文件
     */
    public void setTabBorderWidth(@DimenRes int resBorderWidth) {
        // The border width starts at 0 and is set only here. At 0 the background rect covers the
        // border rect exactly, so no border shows.
        this.resBorderWidth = getResources().getDimensionPixelOffset(resBorderWidth);
        invalidate();
    }

    /**
     * 设置描边颜色
     *
     * @param resBorderColor 资源文件
     */
    public void setTabBorderColor(@ColorRes int resBorderColor) {
        this.resBorderColor = getResources().getColor(resBorderColor);
        invalidate();
    }


    /**
     * 绘制TabUI
     *
     * @param canvas
     */
    private synchronized void drawUI(Canvas canvas) {

        // Order matters: the background is painted over the border rect, leaving only a frame of
        // border width visible at the edges.
        drawBorder(canvas);
        drawBg(canvas);
        drawTxt(canvas);

    }

    /**
     * 绘制描边
     *
     * @param canvas
     */
    private void drawBorder(Canvas canvas) {

        mPaint.setColor(resBorderColor);

        switch (mode) {
            case RECT:
                // The outer rect spans the full content box, 58 by 32 in the measure example.
                canvas.drawRect(0, 0, mBound.width() + 2 * resPadding + 2 * resBorderWidth, mBound.height() + 2 * resPadding + 2 * resBorderWidth, mPaint);
                break;

            case ROUND:
                // The same resAngle is used for both the x and y corner radii, and only in ROUND
                // mode.
                canvas.drawRoundRect(new RectF(0, 0, mBound.width() + 2 * resPadding + 2 * resBorderWidth, mBound.height() + 2 * resPadding + 2 * resBorderWidth), resAngle, resAngle, mPaint);
                break;
        }
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBg(Canvas canvas) {

        mPaint.setColor(resTabBg);

        switch (mode) {
            case RECT:
                // Inset by the border width on every side: with border 1, the background runs from
                // 1 to 57 across and from 1 to 31 down.
                canvas.drawRect(resBorderWidth, resBorderWidth, mBound.width() + 2 * resPadding + resBorderWidth, mBound.height() + 2 * resPadding + resBorderWidth, mPaint);
                break;

            case ROUND:
                canvas.drawRoundRect(new RectF(resBorderWidth, resBorderWidth, mBound.width() + 2 * resPadding + resBorderWidth, mBound.height() + 2 * resPadding + resBorderWidth), resAngle, resAngle, mPaint);
                break;
        }

    }

    /**
     * 绘制标题
     *
     * @param canvas
     */
    private void drawTxt(Canvas canvas) {

        mPaint.setColor(resTabTxtColor);
        // Both x and the baseline y are pulled back by tabOffset. Before that shift, the baseline
        // sits at padding plus border plus text height, 8 + 1 + 14 = 23 in the example.
        canvas.drawText(resTabTxt.toString(), resPadding + resBorderWidth - tabOffset, resPadding + resBorderWidth + mBound.height() - tabOffset, mPaint);
    }

    /**
     * Tab Mode
     * <p>
     * 矩形 或者 圆角
     */
    public enum Mode {
        /**
         * 直角
         */
        RECT,
        /**
         * 圆角
         */
        ROUND
    }

    /**
     * 设置Mode
     *
     * @param mode
     */
    public void setMode(final Mode mode) {
        // Changing mode only redraws, since the measured size does not depend on it.
        this.mode = mode;
        invalidate();
    }
}
