/*
 * Draws a marker of three stroked concentric circles at a chosen point, or nothing while the clear
 * flag is set. showAt sets the centre and ring colour, unhides the marker and redraws. The setters
 * only change state, so showAt or invalidate is needed before a change shows. Radii and stroke
 * widths come from dimension resources read once in init.
 */
package com.zaldadex.zaldadex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zaldadex.zaldadex.R;

public class PickerView extends View {
    private boolean clear = true;    //为true时不绘制
    private int outerRadius, innerRadius, centerRadius; //外部圆环，内部圆环，中心圆点的半径
    private Paint outerPaint, ringPaint, centerPaint;   //外部圆环，内部圆环，中心圆点的画笔
    private int ringWidth, centerWidth; //内外圆环，中心圆点的宽度
    private int centerX, centerY;   //圆环的中心点坐标
    private int color;              //圆环的颜色

    public PickerView(Context context) {
        super(context);
        init(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化数据
     */
    private void init(Context context) {
        Resources resources = context.getResources();
        outerRadius = resources.getDimensionPixelOffset(R.dimen.out_circle_radius);
        ringWidth = resources.getDimensionPixelOffset(R.dimen.out_and_in_circle_width);
        // Each stroke is ringWidth wide and centred on its radius, so the coloured ring ends where
        // the outer ring begins; an outer radius of 60 and a width of 10 put the outer band at
        // 55-65 and the inner band at 45-55.
        innerRadius = outerRadius - ringWidth;
        centerRadius = resources.getDimensionPixelOffset(R.dimen.center_circle_radius);
        centerWidth = resources.getDimensionPixelOffset(R.dimen.center_circle_width);
        outerPaint = new Paint();
        outerPaint.setColor(Color.BLACK);
        // Calling setAlpha after setColor keeps the paint black but makes it 70/255 opaque; the
        // centre paint uses 90.
        outerPaint.setAlpha(70);
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(ringWidth);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Has no colour yet; showAt or setColor supplies one.
        ringPaint.setStrokeWidth(ringWidth);

        centerPaint = new Paint();
        centerPaint.setColor(Color.BLACK);
        centerPaint.setAlpha(90);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(centerWidth);
    }

    /**
     * 显示PickerView
     *
     * @param x     center x
     * @param y     center y
     * @param color color
     */
    public void showAt(float x, float y, int color) {
        clear = false;
        centerX = (int) x;
        centerY = (int) y;
        this.color = color;
        ringPaint.setColor(color);
        invalidate();
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("View", "onDraw: -----");
        if (clear == false) {
            Log.e("View", "onDraw: 1111111");
            // 画外圆
            canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
            // 画内圆
            canvas.drawCircle(centerX, centerY, innerRadius, ringPaint);
            // 画中心圆
            canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("View", "onTouchEvent:------ ");
        // Redraws on every touch event and leaves the event itself to View's handling.
        invalidate();
        return super.onTouchEvent(event);
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    /**
     * Updates the ring paint as well, so the next draw uses the new colour.
     */
    public void setColor(int color) {
        this.color = color;
        ringPaint.setColor(color);
    }

    /**
     * Does not redraw; follow it with invalidate to hide or show the marker at once.
     */
    public void setIsClear(boolean isClear) {
        this.clear = isClear;
    }
}
