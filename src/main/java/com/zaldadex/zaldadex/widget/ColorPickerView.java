/*
 * Shows a colour ring painted with a sweep gradient around a filled centre disc, and turns touches
 * into a picked colour. Drawing and touch handling both shift the origin to (width / 2, height / 2
 * - 50), so the hit tests for the ring, the centre disc and a rectangular shade bar below the ring
 * use the same frame as the shapes. A touch on the ring maps its angle to a colour from hueColors,
 * which becomes the centre colour and the middle stop of shadeColors. A touch in the bar blends
 * that colour toward black or white according to x. Results reach the ColorPickerListener as RGB
 * components and a lightness percentage.
 */
package com.zaldadex.zaldadex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zaldadex.zaldadex.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    private final String tag = "ColorPicker";
    private final boolean enabled = true;
    /**
     * Holds the configured height less 36 px; together with width it sets the measured size and
     * the drawing origin.
     */
    private int height;
    private int width;
    /**
     * 色环颜色
     **/
    private int[] hueColors = {
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    /**
     * 亮度条颜色
     **/
    private int[] shadeColors = {};
    private Paint ringPaint;
    private Paint centerPaint;
    private Paint outlinePaint;
    private Paint lightPaint;
    private int pointerColor;
    private float ringRadius;
    private float centerRadius;
    private float minY;
    private float minX;
    private float maxX;
    private float maxY;
    private ColorPickerListener listener;
    /**
     * touchInRing and touchInBar record where the gesture began, so a drag that starts on the ring
     * never changes the shade, and a drag that starts in the bar never changes the hue.
     */
    private boolean touchInRing = true;
    private boolean touchInBar;
    /**
     * highlighted means the finger is on the centre disc after starting there; lightHighlighted
     * means it started there and has since moved off.
     */
    private boolean highlighted;
    private boolean lightHighlighted;
    private List<Integer> presetColorList = new ArrayList<>();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
        int width = (int) typedArray.getDimension(R.styleable.ColorPickerView_pickerWidth, dipToPx(context, 360));
        int height = (int) typedArray.getDimension(R.styleable.ColorPickerView_pickerHeight, dipToPx(context, 360));
        int shaderMode = typedArray.getInt(R.styleable.ColorPickerView_shaderMode, 0);
        String presetColor = typedArray.getString(R.styleable.ColorPickerView_presetColors);

        typedArray.recycle();
        this.height = height - 36;
        this.width = width;
        setMinimumHeight(height - 36);
        setMinimumWidth(width);
        // shaderMode 0 uses the hue wheel, 1 a fixed five-stop palette, and any other value the
        // presetColors attribute, a list of colour strings separated by "|".
        if (shaderMode == 0) {
            hueColors = new int[]{
                    0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
            };
        } else if (shaderMode == 1) {
            hueColors = new int[]{
                    0xFFFEFF92, 0xFFFD7303, 0xFFFEFF92, 0xFF009EFF, 0xFFFEFF92
            };
        } else {
            // Color.parseColor throws on a bad entry and leaves hueColors as it was, the hue wheel.
            // SweepGradient needs at least two colours, so a single colour is taken twice.
            try {
                if (!TextUtils.isEmpty(presetColor)) {
                    String[] split = presetColor.split("\\|");
                    for (int i = 0; i < split.length; i++) {
                        presetColorList.add(Color.parseColor(split[i]));
                    }
                    if (presetColorList.size() == 1) {
                        presetColorList.add(presetColorList.get(0));
                    }
                    hueColors = new int[presetColorList.size()];
                    for (int i = 0; i < presetColorList.size(); i++) {
                        hueColors[i] = presetColorList.get(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The gradient is centred on (0, 0) because onDraw translates the canvas so that the
        // ring's centre is the origin.
        Shader shader = new SweepGradient(0, 0, hueColors, null);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(shader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dipToPx(context, 15));

        // Centre line of the ring stroke, placed so the stroke's outer edge sits at 70% of the
        // half width; width 1000 px with a 30 px stroke gives 500 * 0.7 - 15 = 335.
        ringRadius = (float) (width / 2) * 0.7f - ringPaint.getStrokeWidth() * 0.5f;

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(pointerColor);
        centerPaint.setStrokeWidth(5);

        // The centre disc is 70% of the ring's inner edge; with the numbers above, (335 - 15) *
        // 0.7 = 224.
        centerRadius = (ringRadius - ringPaint.getStrokeWidth() / 2f) * 0.7f;

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.parseColor("#72A1D1"));
        outlinePaint.setStrokeWidth(1);

        // Shade stops run black, current centre colour, white; the middle entry is replaced on
        // each pick on the ring.
        shadeColors = new int[]{
                0xFF000000, centerPaint.getColor(), 0xFFFFFFFF
        };
        lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setStrokeWidth(5);

        // Bar hit region in the translated frame: x spans the ring's outer diameter, and y starts
        // 30 dp below the ring's outer edge and is 15 dp tall. minX equals -maxX, which
        // shadeColorAt relies on.
        minX = 0 - ringRadius - ringPaint.getStrokeWidth() * 0.5f;
        minY = ringRadius + ringPaint.getStrokeWidth() * 0.5f + outlinePaint.getStrokeMiter() * 0.5f + dipToPx(context, 30);
        maxX = ringRadius + ringPaint.getStrokeWidth() * 0.5f;
        maxY = minY + dipToPx(context, 15);

    }

    /**
     * [线形插值]
     *
     * @param stard 开始值
     * @param end   结束值
     * @param unit  比例
     */
    private int interpolate(int stard, int end, float unit) {
        // Rounds the step; going from 0 to 255 at 0.5 gives 0 + round(127.5) = 128.
        return stard + Math.round(unit * (end - stard));
    }

    /**
     * [取色环上比例 p 处的颜色]
     */
    private int colorAt(int[] colors, float p) {
        // The clamped ends return a stop directly without notifying the listener; only interior
        // positions report RGB.
        if (p <= 0) {
            return colors[0];
        }
        if (p >= 1) {
            return colors[colors.length - 1];
        }
        // Scales p to a stop index; with 7 stops, p = 0.25 becomes 1.5, so stops 1 and 2 are mixed
        // half and half.
        p = p * (colors.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolate(Color.red(c0), Color.red(c1), p);
        int g = interpolate(Color.green(c0), Color.green(c1), p);
        int b = interpolate(Color.blue(c0), Color.blue(c1), p);
        if (listener != null) {
            listener.onColorChanged(r, g, b);
        }
        return Color.argb(a, r, g, b);
    }

    /**
     * [判断是否在矩形内]
     *
     * @param x 坐标X
     * @param y 坐标Y
     * @return true:在矩形内
     */
    private boolean isInBounds(float x, float y) {
        return (x <= maxX && x >= minX && y <= maxY && y >= minY);
    }

    /**
     * [判断是否在圆内]
     *
     * @param x            坐标X
     * @param y            坐标Y
     * @param circleRadius 半径
     * @return true:在圆内
     */
    private boolean isInCircle(float x, float y, float circleRadius) {
        // Both sides carry π, so this is a plain squared-distance test, and a point exactly on the
        // edge counts as outside.
        return Math.PI * (x * x + y * y) < Math.PI * circleRadius * circleRadius;

    }

    /**
     * [判断是否在圆环内]
     *
     * @param x            坐标X
     * @param y            坐标Y
     * @param outterRadius 外层半径
     * @param innerRadius  内层半径
     * @return true:在圆环内
     */
    private boolean isInRing(float x, float y, float outterRadius, float innerRadius, boolean traverseFlag) {
        double mag = Math.PI * (x * x + y * y);
        boolean inRing = mag < Math.PI * outterRadius * outterRadius && mag > Math.PI * innerRadius * innerRadius;
        if (inRing) {
            int yPct = (int) ((ringRadius + y) / ringRadius * 50);
            // onTouchEvent always passes true, so any touch inside the ring reports lightness,
            // whatever the gesture began on.
            if (traverseFlag && listener != null) {
                listener.onLightnessChanged(yPct);
                Log.v(tag, "色环内, 坐标11111111: " + yPct);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * [触摸点坐标下的颜色计算]
     */
    private int shadeColorAt(int[] colors, float x) {
        int e0, e1;
        float p;
        // The left half blends black into the picked colour and the right half blends the picked
        // colour into white; x = -maxX gives black, x = 0 the picked colour and x = maxX white.
        if (x < 0) {
            e0 = colors[0];
            e1 = colors[1];
            p = (x + maxX) / maxX;
        } else {
            e0 = colors[1];
            e1 = colors[2];
            p = (x) / maxX;
        }

        int a = interpolate(Color.alpha(e0), Color.alpha(e1), p);
        int r = interpolate(Color.red(e0), Color.red(e1), p);
        int g = interpolate(Color.green(e0), Color.green(e1), p);
        int b = interpolate(Color.blue(e0), Color.blue(e1), p);
        if (listener != null) {
            listener.onColorChanged(r, g, b);
        }
        return Color.argb(a, r, g, b);
    }

    public int dipToPx(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must match the offset applied in onTouchEvent, or taps would not line up with the drawn
        // shapes.
        canvas.translate(width / 2, height / 2 - 50);
        /* 画圆 */
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        /* 高亮和微亮状态的不同处理 */
        if (highlighted || lightHighlighted) {
            // setAlpha rewrites the paint's colour, so the colour is saved first and restored once
            // the outline has been drawn.
            int c = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            if (highlighted) {
                centerPaint.setAlpha(0xFF);
            } else if (lightHighlighted) {
                centerPaint.setAlpha(0x90);
            }
            // Draws an outline just outside the disc, at full alpha while the finger is on it and
            // at 0x90 once it has moved off.
            canvas.drawCircle(0, 0,
                    centerRadius + centerPaint.getStrokeWidth(), centerPaint);

            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(c);
        }
        /* 画色环 */
        canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius,
                ringRadius), ringPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int w, int h) {
        // width and height carry no mode bits, so View reads them as UNSPECIFIED and falls back to
        // the minimum size set in the constructor.
        super.onMeasure(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - width / 2;
        float y = event.getY() - height / 2 + 50;
        boolean inRing = isInRing(x, y, ringRadius + ringPaint.getStrokeWidth()
                / 2, ringRadius - ringPaint.getStrokeWidth() / 2, true);
        boolean inBar = isInBounds(x, y);
        boolean inCircle = isInCircle(x, y, centerRadius);

        switch (event.getAction()) {
            // There is no break: DOWN falls through to MOVE so that the first touch already picks
            // a colour.
            case MotionEvent.ACTION_DOWN:
                touchInRing = inRing;
                touchInBar = inBar;
                highlighted = inCircle;
            case MotionEvent.ACTION_MOVE:
                if (touchInRing && inRing) {
                    // atan2 gives -π to π; dividing by 2π and adding 1 to negatives yields 0 to 1
                    // measured clockwise from the positive x axis, matching the sweep gradient; a
                    // touch straight below the centre gives 0.25.
                    float unit = (float) ((float) Math.atan2(y, x) / (2 * Math.PI));
                    if (unit < 0) {
                        unit += 1;
                    }

                    centerPaint.setColor(colorAt(hueColors, unit));
                    // The shade bar blends through the colour picked last on the ring.
                    shadeColors[1] = centerPaint.getColor();
                    Log.v(tag, "色环内, 坐标: " + x + "," + y);
                } else if (touchInBar && inBar) {
                    centerPaint.setColor(shadeColorAt(shadeColors, x));
                }
                Log.v(tag, "[MOVE] 高亮: " + highlighted + "微亮: "
                        + lightHighlighted + " 中心: " + inCircle);

                // Coming back onto the disc restores the full highlight and leaving it drops to
                // the dim state; a gesture that began outside the disc never highlights.
                if ((highlighted && inCircle) || (lightHighlighted && inCircle)) {
                    highlighted = true;
                    lightHighlighted = false;
                } else if ((highlighted || lightHighlighted)) {
                    highlighted = false;
                    lightHighlighted = true;
                } else {
                    highlighted = false;
                    lightHighlighted = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (highlighted && inCircle) {
                }
                // UP clears all gesture state so that the next DOWN starts fresh.
                if (touchInRing) {
                    touchInRing = false;
                }
                if (touchInBar) {
                    touchInBar = false;
                }
                if (highlighted) {
                    highlighted = false;
                }
                if (lightHighlighted) {
                    lightHighlighted = false;
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    public void setListener(ColorPickerListener l) {
        listener = l;
    }

    public interface ColorPickerListener {
        /**
         * 当选择的值改变
         */
        void onColorChanged(int r, int g, int b);

        /**
         * 当亮度值改变
         */
        void onLightnessChanged(int yPct);
    }

}
