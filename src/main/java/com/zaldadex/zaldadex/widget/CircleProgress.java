/*
 * Draws a ring of filled dots as a looping busy indicator, styled from XML attributes that are
 * read once in the constructor. Each onDraw rotates the whole canvas one step further about the
 * view centre, draws circleCount dots graded between maxRadius and minRadius, then posts a delayed
 * invalidate, so every frame schedules the next one after refreshDelay milliseconds. The step
 * counter is the only state carried from one frame to the next.
 */
package com.zaldadex.zaldadex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaldadex.zaldadex.R;

public class CircleProgress extends View {

    private int circleCount;

    private int maxRadius;
    private int minRadius;

    private int refreshDelay;
    private int step;

    /**
     * Rotation per frame in degrees; 360 / circleCount is integer division, so 10 dots give 36 but
     * 7 dots give 51 rather than 51.43.
     */
    private float angleStep;
    private boolean clockwise;

    private int color;

    private Paint paint;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);

        circleCount = typedArray.getInt(R.styleable.CircleProgress_circleCount, 10);
        maxRadius = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_maxRadius, dipToPx(10));
        minRadius = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_minRadius, dipToPx(2));
        refreshDelay = typedArray.getInt(R.styleable.CircleProgress_refreshDelay, 200);
        clockwise = typedArray.getBoolean(R.styleable.CircleProgress_clockwise, true);
        color = typedArray.getColor(R.styleable.CircleProgress_circleColor, Color.BLACK);

        typedArray.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        angleStep = 360 / circleCount;
        step = 0;
    }

    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wraps step back to 0 so the rotation only ever takes values 0 to circleCount - 1 times
        // angleStep.
        if (step == circleCount) step = 0;
        if (clockwise)
            canvas.rotate(angleStep * step, getWidth() / 2, getHeight() / 2);
        else
            canvas.rotate(-angleStep * step, getWidth() / 2, getHeight() / 2);

        step++;

        int squareWidth = getWidth() > getHeight() ? getHeight() : getWidth();

        // Dot centres lie on a circle inset by maxRadius from the shorter side, so even the
        // largest dot stays inside the view.
        int radius = squareWidth / 2 - maxRadius;

        // Size change between neighbouring dots; with maxRadius 10 px, minRadius 2 px and 10 dots
        // it is 0.8 px, so dot 9 gets 10 - 7.2 = 2.8 px.
        float radiusStep = (float) (maxRadius - minRadius) / circleCount;

        double angleStep = 2 * Math.PI / circleCount;

        if (clockwise) {
            for (int i = 0; i < circleCount; i++) {
                // y is subtracted because screen y grows downward, so higher i runs
                // counterclockwise on screen; the clockwise branch shrinks dots along that path
                // and the other branch grows them.
                canvas.drawCircle((float) (getWidth() / 2 + Math.cos(angleStep * i) * radius),
                        (float) (getHeight() / 2 - Math.sin(angleStep * i) * radius),
                        maxRadius - i * radiusStep, paint);
            }
        } else {
            for (int i = 0; i < circleCount; i++) {
                canvas.drawCircle((float) (getWidth() / 2 + Math.cos(angleStep * i) * radius),
                        (float) (getHeight() / 2 - Math.sin(angleStep * i) * radius),
                        minRadius + i * radiusStep, paint);
            }
        }

        // Because every draw posts another invalidate, the animation keeps running for as long as
        // the view is drawn.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, refreshDelay);
    }
}
