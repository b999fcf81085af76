/*
 * Draws a gradient ring with a bitmap dial in the middle that turns with the finger, and maps the
 * dial's angle to an integer value and to a color sampled from the ring. The field angle, in
 * degrees, is shared by touch handling, the public setters and drawDial. rotateBy adds touch
 * deltas to it and derives currentValue through degreesPerUnit. During a drag the listener gets a
 * value and a color on each move, and on release the angle snaps to currentValue before the final
 * color and value are reported. setInnerColor works the other way, turning a color into an angle.
 */
package com.zaldadex.zaldadex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zaldadex.zaldadex.R;

public class TempControlView extends View {


    private PaintFlagsDrawFilter drawFilter;

    private Paint arcPaint;
    private Paint textPaint;
    private Paint valuePaint;
    private Paint bitmapPaint;

    /**
     * Dial rotation in degrees; drawDial rotates the bitmap by angle - 90, so an angle of 90 shows
     * it unrotated.
     */
    private float angle;
    private int arcRadius;
    private int radius;
    private int viewWidth;
    private int viewHeight;
    /**
     * Derived from angle in rotateBy; on release the angle snaps back to match this value.
     */
    private int currentValue = 15;
    private int minValue = 0;
    private int maxValue = 200;
    /**
     * Stops for the ring's sweep gradient and for color sampling; initPaints replaces this empty
     * array when shaderMode is 0 or 1.
     */
    private int[] gradientColors = new int[] {};
    private TempChangeListener tempChangeListener;

    /**
     * touchDownAngle is updated to the latest touch angle after every move, so rotateBy receives
     * only the step since the previous event.
     */
    private float touchDownAngle;
    private float touchMoveAngle;

    private boolean touching;
    private boolean moved;
    private int margin = dpToPx(10);
    private int angleRate = 1;
    /**
     * Degrees per value unit, 360 / (200 - 0) / 1 = 1.8 by default. Field initializers run in
     * order, so the bounds above are already set here. setRangeAndValue recomputes it over 270
     * degrees.
     */
    private float degreesPerUnit = ((float) 360 / (maxValue - minValue)) / angleRate;
    int offset = 0;


    /**
     * Decoded once, when the view is constructed.
     */
    private Bitmap dialBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aaaa);
    private Bitmap shadowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_rotate_shadow);

    public TempControlView(Context context) {
        this(context, null);
    }

    public TempControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    /**
     * Returns the angle of a point around the view centre in degrees, with 0 to the right and
     * growing clockwise because screen y grows downward. In a 200 by 200 view, (150, 150) gives 45
     * and (150, 50) gives 315.
     */
    private float touchAngle(final float touchX, final float touchY) {

        final float px = touchX - viewWidth / 2;
        final float py = touchY - viewHeight / 2;

        double touchAngle;
        if (px != 0) {
            float tx = Math.abs(py / px);

            if (px > 0) {
                if (py >= 0) {
                    touchAngle = Math.atan(tx);

                } else {
                    touchAngle = Math.PI * 2 - Math.atan(tx);
                }

            } else {
                if (py >= 0) {
                    touchAngle = Math.PI - Math.atan(tx);

                } else {
                    touchAngle = Math.atan(tx) + Math.PI;
                }
            }

        } else {
            // Straight above or below the centre: 90 below, and -90 above or exactly at the
            // centre.
            float ty = py > 0 ? 1f : -1f;
            touchAngle = Math.PI / 2 * ty;
        }

        return (float) (touchAngle * 180 / Math.PI);
    }

    /**
     * Turns a color into a full-strength hue by setting its smallest channel to 0 and its largest
     * to 255 while keeping the middle one; red 200, green 100, blue 50 gives 255, 100, 0.
     */
    private int toPureHue(int color) {

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        Log.e("TAG", "colorFilter: " + r + "----------" + g + "---------" + b);
        // Index 0 is blue, 1 is green and 2 is red, the order that minChannelIndex and
        // maxChannelIndex report and also the byte position, 8 * index, inside an ARGB int.
        int[] channels = new int[]{b, g, r};
        int minIndex = minChannelIndex(b, g, r);
        int maxIndex = maxChannelIndex(b, g, r);
        int pureColor;
        // The two indexes match only when all three channels are equal, and such grays map to
        // opaque red.
        if (minIndex == maxIndex) {
            pureColor = Color.argb(255, 255, 0, 0);
        } else {
            channels[minIndex] = 0;
            channels[maxIndex] = 255;
            pureColor = Color.argb(255, channels[2], channels[1], channels[0]);
        }
        int rr = Color.red(pureColor);
        int gg = Color.green(pureColor);
        int bb = Color.blue(pureColor);
        Log.e("TAG", "result: " + rr + "----------" + gg + "---------" + bb);
        return pureColor;
    }

    /**
     * Maps a pure hue, as returned by toPureHue, to a ring angle in degrees. It finds the stop
     * equal to the hue's full channel alone and the stop where the middle channel is also full,
     * then steps away from the first stop's angle by the middle channel's share of one interval.
     * Stops lie 360 / (stops - 1) degrees apart, which is 60 with 7 stops. Equal channels give 90.
     */
    private float colorToAngle(int color) {
        float angle;
        // 多少种渐变
        int angle_interval = 360 / (gradientColors.length - 1);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int[] channels = new int[]{b, g, r};
        int minIndex = minChannelIndex(b, g, r);
        int maxIndex = maxChannelIndex(b, g, r);
        // maxIndex代表最大值所在的位置
        int target_value = 255 << maxIndex * 8;
        // Together with the shift above, this yields an opaque color with only the largest channel
        // at 255, which the loop compares with each stop.
        target_value += -16777216; // 保持第一位数是FF
        if (maxIndex == minIndex)
            angle = 90;
        else {
            int tempMinIndex = 0;
            int tempMaxIndex = 0;
            // Indexes 0, 1 and 2 sum to 3, so this is the remaining channel.
            int middleIndex = 3 - maxIndex - minIndex;
            // The last stop is left out of the search, so a value repeated there matches only at
            // its earlier position; if no stop matches, the index stays 0.
            for (int i = 0; i < gradientColors.length - 1; i++) {
                if (gradientColors[i] - target_value == 0)
                    tempMaxIndex = i;
                if (gradientColors[i] - target_value == 255 << middleIndex * 8)
                    tempMinIndex = i;
            }
            // A middle channel of 128 with 60-degree intervals gives (int)(128 / 255 * 60) = 30.
            // If the full-channel stop is index 0 and the mixed one is not index 1, the angle
            // becomes 0 - 30 = -30, and 60 after the 90 added below.
            int middleValue = (int) (((float) channels[middleIndex] / 255) * angle_interval);
            // Forward when the mixed stop comes right after the full channel's stop, else back: yellow
            // lies before the closing red, so red with some green turns back from 0.
            if (tempMaxIndex + 1 == tempMinIndex) {
                angle = tempMaxIndex * angle_interval + middleValue;
            } else {
                angle = tempMaxIndex * angle_interval - middleValue;
            }
            // A fixed 90-degree offset, which setInnerColor subtracts again; only results above
            // 360 wrap.
            angle += 90;
            if (angle > 360)
                angle -= 360;
        }
        return angle;
    }

    /**
     * Ties go to the higher index: blue wins only if it is strictly the smallest, and green only
     * if it is strictly below red; maxChannelIndex resolves ties the same way.
     */
    private int minChannelIndex(int b, int g, int r) {
        if (b < g && b < r) {
            return 0;
        }
        return g < r ? 1 : 2;
    }

    private int maxChannelIndex(int b, int g, int r) {
        if (b > g && b > r) {
            return 0;
        }
        return g > r ? 1 : 2;
    }

    /**
     * Interpolates linearly between neighbouring stops for v in 0..1 and tells the listener. Values
     * below 0, or at or above 1, return that end stop and skip the listener. Example: 7 stops and v
     * 0.25 gives f 1.5, halfway between stops 1 and 2.
     */
    private int sampleGradientFinal(int[] gradientColors, float v) {
        if (v < 0f) {
            return gradientColors[0];
        } else if (v >= 1f) {
            return gradientColors[gradientColors.length - 1];
        } else {
            float f = v * (gradientColors.length - 1);
            int index = (int) f;

            float p = f - index;
            int a = gradientColors[index];
            int b = gradientColors[index + 1];

            int aA = Color.alpha(a);
            int aR = Color.red(a);
            int aG = Color.green(a);
            int aB = Color.blue(a);

            int bA = Color.alpha(b);
            int bR = Color.red(b);
            int bG = Color.green(b);
            int bB = Color.blue(b);

            int alpha = lerpInt(aA, bA, p);
            int red = lerpInt(aR, bR, p);
            int green = lerpInt(aG, bG, p);
            int blue = lerpInt(aB, bB, p);
            if (tempChangeListener != null)
                tempChangeListener.onColorSampledFinal(red, green, blue);

            return Color.argb(alpha, red, green, blue);
        }
    }

    /**
     * Rounds to the nearest integer, so going from 0 to 255 at p 0.5 gives 128.
     */
    private int lerpInt(int a, int b, float p) {
        return a + Math.round(p * (b - a));
    }

    /**
     * Adds a step to angle, holds it at 0 instead of letting it go negative, and wraps it above
     * 360, so 350 + 20 gives 10. The listener gets angle on a 0 to 200 scale, where 90 gives 50.
     * currentValue rounds angle / degreesPerUnit / angleRate, so with the default 1.8 degrees per
     * unit, 90 also gives 50.
     */
    private void rotateBy(final float deltaAngle) {

        angle += deltaAngle;
        if (angle < 0)
            angle = 0;
        else if (angle > 360)
            angle = angle % 360;

        int value = (int) ((angle % 360 * 200f) / 360);
        if (tempChangeListener != null)
            tempChangeListener.onValueChanged(value);
        currentValue = (int) (angle / degreesPerUnit / angleRate + 0.5) + minValue;

    }

    /**
     * Uses the same interpolation as sampleGradientFinal but reports through onColorSampled; it is
     * called while dragging.
     */
    private int sampleGradient(int[] gradientColors, float v) {
        if (v < 0f) {
            return gradientColors[0];
        } else if (v >= 1f) {
            return gradientColors[gradientColors.length - 1];
        } else {
            float f = v * (gradientColors.length - 1);
            int index = (int) f;

            float p = f - index;
            int a = gradientColors[index];
            int b = gradientColors[index + 1];

            int aA = Color.alpha(a);
            int aR = Color.red(a);
            int aG = Color.green(a);
            int aB = Color.blue(a);

            int bA = Color.alpha(b);
            int bR = Color.red(b);
            int bG = Color.green(b);
            int bB = Color.blue(b);

            int alpha = lerpInt(aA, bA, p);
            int red = lerpInt(aR, bR, p);
            int green = lerpInt(aG, bG, p);
            int blue = lerpInt(aB, bB, p);
            if (tempChangeListener != null)
                tempChangeListener.onColorSampled(red, green, blue);

            return Color.argb(alpha, red, green, blue);
        }
    }

    private void initPaints(Context context, AttributeSet attrs) {
        // 这段代码设置控件颜色
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
        // shaderMode 0 and 1 choose between two stop arrays, and any other value leaves the empty
        // array.
        int sel_state = a.getInt(R.styleable.ColorPickerView_shaderMode, 0);
        if (sel_state == 0)
            gradientColors = new int[]{0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000,};
        else if (sel_state == 1)
            gradientColors = new int[]{0xfffeff92, 0xfffd7303, 0xfffeff92, 0xff009eff, 0xfffeff92,};

        //圆环的画笔
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centred at 0, 0 because drawRing draws after moving the origin to the view centre.
        // Passing null positions spreads the stops evenly around the circle, clockwise from the
        // right.
        SweepGradient sweepGradient = new SweepGradient(0, 0, gradientColors, null);
        arcPaint.setShader(sweepGradient);
        arcPaint.setStrokeWidth(dpToPx(25));
        // While a shader is set it supplies the stroke's colors, so this color does not show.
        arcPaint.setColor(Color.parseColor("#3CB7EA"));
        arcPaint.setStyle(Paint.Style.STROKE);

        //圆环中文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(spToPx(25));
        textPaint.setColor(Color.parseColor("#E4A07E"));
        textPaint.setStyle(Paint.Style.STROKE);

        //圆环中图片的画笔
        bitmapPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Adds anti-aliasing and bitmap filtering to every draw on the canvas it is set on;
        // drawDial sets it before drawing the bitmap.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        //圆环中数字的画笔
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(spToPx(60));
        valuePaint.setColor(Color.parseColor("#E27A3F"));
        valuePaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Draws the full circle at arcRadius around the view centre with the sweep gradient, so the
     * ring's colors sit at the same angles that touchAngle and the sampling code compute.
     */
    private void drawRing(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        RectF oval = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        canvas.drawArc(oval, 0, 360, false, arcPaint);
        canvas.restore();

    }

    private void drawDial(Canvas canvas) {
        int dialW = dialBitmap.getWidth();
        int dialH = dialBitmap.getHeight();

        //通过Matrix控制Bitmap的位移，旋转等
        Matrix matrix = new Matrix();
        // Rotates the bitmap about its own centre, then moves it to the middle of the view.
        matrix.setTranslate(dialW / 2, dialH / 2);
        matrix.preRotate(angle - 90);
        matrix.preTranslate(-dialW / 2, -dialH / 2);
        matrix.postTranslate((viewWidth - dialW) / 2, (viewHeight - dialH) / 2);
        //取锯齿画笔
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(dialBitmap, matrix, bitmapPaint);


    }


    private int spToPx(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    public int dpToPx(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());


    }


    /**
     * Sets the range and value and places the dial to match, spreading the range over 270 degrees;
     * only the lower bound is applied to the value. For a range of 16 to 30 and a value of 20,
     * degreesPerUnit is 270 / 14, about 19.29, and angle is about 77.1.
     */
    public void setRangeAndValue(int range_min, int range_max, int value) {
        minValue = range_min;
        maxValue = range_max;
        if (value < range_min)
            currentValue = range_min;
        else
            currentValue = value;
        degreesPerUnit = ((float) 270 / (maxValue - minValue)) / angleRate;
        angle = (currentValue - minValue) * angleRate * degreesPerUnit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画圆环
        drawRing(canvas);
        drawDial(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The centre is the view's; the radius uses the shorter side so the ring fits, e.g. 300x400
        // gives 300.
        viewWidth = w;
        viewHeight = h;

        // At density 1, a 300 by 400 view gives radius 150 - 20 = 130 and arcRadius 120; the
        // ring's stroke is centred on arcRadius.
        radius = Math.min(h, w) / 2 - dpToPx(20);
        arcRadius = radius - dpToPx(10);

    }

    /**
     * Consumes every event by returning true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The dial jumps to the touched angle at once.
                touchDownAngle = touchAngle(event.getX(), event.getY());
                Log.e("ssssssss", touchDownAngle + "");
                angle = touchDownAngle;
                if (tempChangeListener != null) {
                    tempChangeListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                float xc = event.getX();
                float yc = event.getY();
                // Fraction of a turn clockwise from the right, the same start and direction as the
                // sweep gradient, so the sampled color is the one under the finger; straight below
                // the centre gives 0.25.
                float turn = (float) ((float) Math.atan2(yc - (viewHeight / 2), xc - (viewWidth / 2)) / (2 * Math.PI));
                if (turn < 0)
                    turn += 1;
                // 找个与touch角度最接近的颜色
                sampleGradient(gradientColors, turn);
                // 更新角度
                touchMoveAngle = touchAngle(xc, yc);
                // Passing only the step since the last event keeps the angle following the
                // finger's motion.
                rotateBy(touchMoveAngle - touchDownAngle);
                touchDownAngle = touchMoveAngle;
                // 重画
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMoveAngle = touchAngle(event.getX(), event.getY());
                rotateBy(touchMoveAngle - touchDownAngle);
                if (touching) {
                    // Snaps the dial to the angle of the rounded currentValue and reports that
                    // angle on the 0 to 200 scale.
                    angle = (currentValue - minValue) * angleRate * degreesPerUnit;
                    float ringAngle = angle % 360;
                    int value = (int) (200 * ringAngle / 360);
                    // Builds a point on the ring at that angle and turns it back into a turn
                    // fraction, so the final color is picked from the same stops.
                    double ringX = (viewWidth / 2) + (arcRadius) * Math.cos(ringAngle * 3.14 / 180);
                    double ringY = (viewHeight / 2) + (arcRadius) * Math.sin(ringAngle * 3.14 / 180);
                    // 找个与touch角度最接近的颜色
                    float tx = (float) ((float) Math.atan2(ringY - (viewHeight / 2), ringX - (viewWidth / 2)) / (2 * Math.PI));
                    if (tx < 0)
                        tx += 1;
                    sampleGradientFinal(gradientColors, tx);

                    invalidate();
                    if (tempChangeListener != null) {
                        tempChangeListener.onTouchUp(value);
                    }
                    touching = false;
                    moved = false;
                }
                break;
        }
        return true;
    }

    /**
     * Changes how values map to angle, but degreesPerUnit keeps the rate it was computed with
     * until setRangeAndValue or setTemp recomputes it.
     */
    public void setAngleRate(int rate) {
        angleRate = rate;
    }

    /**
     * Points the dial at a color: toPureHue strips it to a full hue, colorToAngle finds its ring
     * angle, and the 90 degrees that method adds is taken off again. No listener is called.
     */
    public void setInnerColor(int color) {
        Log.e("TAG", "setInnerColor: " + color);
        int pureHue = toPureHue(color);
        Log.e("TAG", "setInnerColor11111111: " + pureHue);
        if (pureHue != 0) {
            float hueAngle = colorToAngle(pureHue);
            Log.e("TAG", "setInnerColor: " + hueAngle);
            angle = hueAngle - 90;
            invalidate();

        }

    }

    public void setOnTempChangeListener(TempChangeListener listener) {
        this.tempChangeListener = listener;
    }

    public interface TempChangeListener {
        void onTouchDown();

        void onValueChanged(int value);

        void onColorSampled(int red, int green, int blue);

        void onTouchUp(int value);

        void onColorSampledFinal(int red, int green, int blue);
    }

    /**
     * Sets the raw rotation without updating currentValue or calling the listener.
     */
    public void setAngle(int degrees) {
        angle = degrees;
        invalidate();

    }

    /**
     * Keeps the current bounds, so it also resets degreesPerUnit to the 270-degree spread.
     */
    public void setTemp(int current_temp) {
        setRangeAndValue(minValue, maxValue, current_temp);

    }
}
