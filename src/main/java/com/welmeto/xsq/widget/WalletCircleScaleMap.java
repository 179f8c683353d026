/*
 * Draws a wallet as a ring split between the frozen amount and the remaining balance. setData
 * turns the two amount strings into arc angles out of 350 degrees, stores them as Items in angles
 * and requests a redraw. onDraw then paints a grey ring when there are no items, one full ring for
 * a single item, or both slices separated by 5-degree gaps. Frozen slices are drawn as a thicker
 * band than balance slices.
 */
package com.welmeto.xsq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.xsq.model.base.Wallet;

import java.util.ArrayList;
import java.util.List;

public class WalletCircleScaleMap extends View {

    private int textColor = 0xFFFFFFFF;
    private float textSize = 40;

    private float roundWidth = 10;

    private int max = 100;

    private int balanceColor = 0xFFFEB58C;
    private int frozenColor = 0xFF23B3E8;

    private float balanceAngle = 0;
    private float frozenAngle = 0;

    private int gap = 5;

    /**
     * Holds the frozen entry first, then the balance entry; onDraw relies on that order. The list
     * is set in the constructor and replaced in setData, so it is never null.
     */
    private List<Item> angles ;

    private Paint paint = new Paint();

    public WalletCircleScaleMap(Context context) {
        this(context, null);
    }

    public WalletCircleScaleMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletCircleScaleMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 设置画笔为空心
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        angles = new ArrayList<>();
    }

    /**
     * A null wallet is treated as empty, and empty amount strings become "0". The method ends with
     * postInvalidate, which may be called off the UI thread.
     */
    public synchronized void setData(Wallet data){
        if(data == null){
            data = new Wallet();
        }
        frozenAngle = 0;
        balanceAngle = 0;
        String balance = data.getLeftAmt();
        String frozen = data.getFrozenAmt();

        if(TextUtils.isEmpty(balance)){
            balance = "0";
        }

        if(TextUtils.isEmpty(frozen)){
            frozen = "0";
        }

        String total = BigDecimalUtils.add(balance, frozen);

        // Each positive amount gets 350 times its share of the total, with the share divided to 6
        // decimals; the missing 10 degrees are the two 5-degree gaps. For balance 30 and frozen
        // 70, frozen gets 245 and balance 105. When both amounts are zero, neither branch runs, so
        // there is never a division by a zero total.
        if(BigDecimalUtils.compareTo(frozen, "0") == 1) {
            try {
                frozenAngle = Float.parseFloat(BigDecimalUtils.mul("350", BigDecimalUtils.div(frozen, total, 6)));
            } catch (Exception e) {
                // Any failure while dividing or parsing is printed and leaves this angle at 0.
                e.printStackTrace();
            }
        }

        if(BigDecimalUtils.compareTo(balance, "0") == 1){

            try {
                balanceAngle = Float.parseFloat(BigDecimalUtils.mul("350", BigDecimalUtils.div(balance, total, 6)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // far is what remains of the 350 degrees. When rounding makes the two angles overshoot,
        // far is negative and the excess is taken off the larger angle; equal angles are left as
        // they are.
        String far = BigDecimalUtils.sub("350", BigDecimalUtils.add(""+frozenAngle, ""+balanceAngle));

        if(BigDecimalUtils.compareTo("0", far) == 1){

            if(balanceAngle > frozenAngle){
                balanceAngle = Float.parseFloat(BigDecimalUtils.add(""+balanceAngle, far));
            } else if (frozenAngle > balanceAngle){
                frozenAngle = Float.parseFloat(BigDecimalUtils.add(""+frozenAngle, far));

            }
        }

        // Keeps a tiny slice visible. With frozen 0.1 and balance 999.9, the frozen angle is
        // 0.035; it is raised to 1 and balance drops to 349.
        if(frozenAngle > 0 && balanceAngle > 0){

            if(frozenAngle < 1){
                frozenAngle = 1;
                balanceAngle = 349;
            } else if( balanceAngle < 1){
                balanceAngle = 1;
                frozenAngle = 349;
            }

        }



        angles = new ArrayList<Item>();
        if(frozenAngle > 0){
            angles.add(new Item(frozenAngle, 0, frozenColor));
        }

        if(balanceAngle > 0){
            angles.add(new Item(balanceAngle, 1, balanceColor));
        }

        postInvalidate();
    }

    class Item {
        float angle ;
        int type ; // 0 frozen  1 balance

        public Item(float angle, int type, int color) {
            this.angle = angle;
            this.type = type;
            this.color = color;
        }

        int color ;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 消除锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 圆环的大小
        if(angles.size() == 0){
            // With no items, which happens before the first setData or when both amounts are zero,
            // this grey ring's outer edge reaches the view's edge.
            int centre = getWidth() / 2;
            int radius = (int) (centre - roundWidth / 2); // 圆环的半径
            paint.setColor(0xFFCDCDCD);
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        }else if(angles.size() == 1){
            drawArc(canvas, 0, 360, angles.get(0), false);
        } else {
            // Starts at the top (-90) and first advances by one gap. With 245 and 105 degrees,
            // frozen runs from -85 to 160, a transparent arc covers 160 to 165, and balance runs
            // from 165 to 270. The last transparent arc covers 270 to 275, the same span as the
            // skipped first 5 degrees.
            float start = -90;
            float sweep = gap; // 每个弧度偏移量为5

            int len = angles.size();
            for(int i=0; i<len; i++){
                Item item = angles.get(i);
                start += sweep;
                sweep = item.angle ;
                drawArc(canvas, start, sweep, item, false);
                start += sweep ;
                sweep = gap ;
                drawArc(canvas, start, sweep, null, true);
            }
        }
    }



    private void drawArc(Canvas canvas, float start, float sweep, Item item, boolean gap){
        // Both centre coordinates come from the width. Frozen and gap arcs use radius centre minus
        // two widths with a stroke three widths thick. Balance arcs use radius centre minus one
        // width with a one-width stroke. Both bands therefore share an outer edge half a width
        // inside; with roundWidth 10, frozen is 30 px thick and balance 10 px.
        int centre = getWidth() / 2;
        int radius = (int) (centre - roundWidth); // 圆环的半径

        if (gap) {
            radius = (int) (centre - roundWidth * 2); // 圆环的半径
            paint.setStrokeWidth(roundWidth * 3);
            // Transparent paint under the default transfer mode leaves the canvas unchanged, so
            // gap arcs draw nothing visible.
            paint.setColor(Color.TRANSPARENT);
        } else {
            if (item.type == 0) {
                radius = (int) (centre - roundWidth * 2); // 圆环的半径
                paint.setStrokeWidth(roundWidth * 3);
                paint.setColor(item.color);
            } else if (item.type == 1) {
                paint.setStrokeWidth(roundWidth);
                paint.setColor(item.color);
            }
        }
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, start, sweep, false, paint);
    }


}
