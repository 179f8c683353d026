/*
 * Draws the scan overlay and handles the torch button. onDraw takes the frame from getFrameRect,
 * shades the four areas around it, outlines it, plots buffered result points relative to its
 * corner, and places the torch icon below it, recording the icon's bounds in lightRect.
 * onTouchEvent hit-tests against those recorded bounds, so the button responds only after a draw
 * has placed it. Points can be added from any thread, because the list is synchronized and the
 * redraw is posted.
 */
package mining.app.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框：四周半透明遮罩、框线、可能的结果点，框下方的闪光灯按钮。
 */
public class CaptureView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int POINT_COLOR = 0xC0FFBD21;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds at most the 20 most recent points. It is locked on itself because points may arrive
     * off the UI thread while onDraw iterates over them.
     */
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private Bitmap lightNormal, lightChecked;
    private boolean lightOpen;
    /**
     * Once unLight clears this flag, the button is neither drawn nor tappable.
     */
    private boolean lightEnable = true;
    /**
     * Bounds of the torch icon from the last draw; it is empty when the icon is hidden, so touches
     * miss it.
     */
    private final Rect lightRect = new Rect();
    private OnLightClickListener onLightClickListener;

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 扫描框在本视图中的位置：居中的正方形，边长为宽高较小者的 5/8。
     */
    public Rect getFrameRect() {
        // Before layout the width and height are 0, so the display size is used in their place.
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // On a 1080x1920 view the side is 675, left is (1080-675)/2 = 202 and top is (1920-675)/2
        // = 622.
        int size = Math.min(w, h) * 5 / 8;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            // The oldest point is dropped as soon as more than 20 are held.
            if (possibleResultPoints.size() > 20) {
                possibleResultPoints.remove(0);
            }
        }
        // Uses postInvalidate rather than invalidate, so this method can be called from a non-UI
        // thread.
        postInvalidate();
    }

    /**
     * Only changes the icon shown; the click listener is not told.
     */
    public void changeLightBtnState(boolean isOpen) {
        lightOpen = isOpen;
        invalidate();
    }

    /**
     * 没有闪光灯时不显示按钮。
     */
    public void unLight() {
        lightEnable = false;
        invalidate();
    }

    public void setLightIcon(@DrawableRes int normalLightIcon, @DrawableRes int checkedLightIcon) {
        setLightIcon(BitmapFactory.decodeResource(getResources(), normalLightIcon),
                BitmapFactory.decodeResource(getResources(), checkedLightIcon));
    }

    public void setLightIcon(Bitmap normalLightIcon, Bitmap checkedLightIcon) {
        this.lightNormal = normalLightIcon;
        this.lightChecked = checkedLightIcon;
        invalidate();
    }

    public void setOnLightClickListener(OnLightClickListener l) {
        this.onLightClickListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four fills cover everything outside the frame: full-width bands above and below it, and
        // side bands level with it.
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(POINT_COLOR);
        synchronized (possibleResultPoints) {
            for (ResultPoint p : possibleResultPoints) {
                // Point coordinates are treated as offsets from the frame's top-left corner.
                canvas.drawCircle(frame.left + p.getX(), frame.top + p.getY(), 4, paint);
            }
        }
        Bitmap light = lightOpen ? lightChecked : lightNormal;
        if (lightEnable && light != null) {
            int left = (w - light.getWidth()) / 2;
            // The icon is centred horizontally and sits half its own height below the frame.
            int top = frame.bottom + light.getHeight() / 2;
            lightRect.set(left, top, left + light.getWidth(), top + light.getHeight());
            canvas.drawBitmap(light, left, top, null);
        } else {
            lightRect.setEmpty();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap flips the state before notifying, so the listener receives the new state.
        if (event.getAction() == MotionEvent.ACTION_UP && lightEnable
                && lightRect.contains((int) event.getX(), (int) event.getY())) {
            lightOpen = !lightOpen;
            invalidate();
            if (onLightClickListener != null) {
                onLightClickListener.onClick(lightOpen);
            }
            return true;
        }
        // Claims ACTION_DOWN only inside the icon, so the matching ACTION_UP is delivered to this
        // view; all other touches pass through.
        return event.getAction() == MotionEvent.ACTION_DOWN && lightRect.contains((int) event.getX(), (int) event.getY());
    }

    public interface OnLightClickListener {
        void onClick(boolean isOpen);
    }
}
