/*
 * Draws an animated on/off toggle as a rounded track with a round knob that stretches while
 * pressed and slides between the two ends. The int state holds 1 for off and 4 for on at rest,
 * with 2 and 3 as the brief states a tap passes through on the way open and closed. onSizeChanged
 * must run first to compute all geometry and paths. onDraw then counts slideProgress and
 * pressProgress down each frame, invalidates until both reach zero, and asks computeThumbOffset
 * for the knob position from the difference between state and previousState. A tap reaches
 * setOpenedAnimated through the default state listener, and SavedState keeps the opened flag
 * across recreation.
 */
package com.zaldadex.zaldadex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.zaldadex.zaldadex.R;

public class SwitchView extends View {
    /**
     * Drawn height as a fraction of drawn width; onMeasure uses it for the default height and
     * onSizeChanged uses it to letterbox the content to this shape.
     */
    private static final float ASPECT_RATIO = 0.68f;
    private static final int COLOR_ON = 0xff4bd763;
    private static final int COLOR_OFF = 0xff3ac652;
    /**
     * knobRadius is this share of half the thumb size, and the rest of that half, doubled, becomes
     * borderWidth, which therefore is always 5% of the thumb size.
     */
    private static final float PRESS_RATIO = 0.95f;
    /**
     * How far the knob stretches, as a share of knobRadius.
     */
    private static final float SLIDE_RATIO = 0.2f;
    private static final float SHADOW_RATIO = 0.1f;

    private float trackWidth;
    private float trackHeight;
    private float trackLeft;
    private float trackTop;
    private float trackRight;
    private float trackBottom;

    private float centerX;
    private float centerY;

    private float thumbLeft;
    private float thumbTop;
    private float thumbRight;
    private float thumbBottom;
    private float thumbSize;

    private float thumbLeftX;
    private float thumbRightX;
    private float thumbLeftInnerX;
    private float thumbRightInnerX;

    /**
     * Both run from 1 down to 0, losing 0.1 per drawn frame; slideProgress drives the white track
     * overlay and pressProgress drives the knob's position and stretch.
     */
    private float slideProgress;
    private float pressProgress;

    private float knobRadius;
    private float knobSlide;
    private float borderWidth;
    private float shadowOffset;
    private float shadowScale;

    private int viewWidth;
    private int viewHeight;

    private int contentLeft;
    private int contentTop;
    private int contentRight;
    private int contentBottom;

    private int onColor;
    private int onBorderColor;

    private RadialGradient shadowGradient;

    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);

    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path thumbPath = new Path();
    private final RectF thumbRect = new RectF();

    private View.OnClickListener clickListener;

    /**
     * 1 and 4 are the resting off and on states, and 2 and 3 are the passing states after a tap
     * toward open and closed; previousState is kept so computeThumbOffset can pick the motion from
     * the difference.
     */
    private int state;
    private int previousState;


    private boolean shadow;
    /**
     * True only once onSizeChanged has seen a content area of positive size; onDraw draws nothing
     * before that because the geometry fields are still unset.
     */
    private boolean sized = false;

    /**
     * Changes only when setState reaches 1 or 4, so during states 2 and 3 isOpened still reports
     * the earlier value.
     */
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        onColor = a.getColor(R.styleable.SwitchView_primaryColor, COLOR_ON);
        onBorderColor = a.getColor(R.styleable.SwitchView_primaryColorDark, COLOR_OFF);
        shadow = a.getBoolean(R.styleable.SwitchView_hasShadow, true);
        opened = a.getBoolean(R.styleable.SwitchView_isOpened, false);
        state = opened ? 4 : 1;
        previousState = state;
        a.recycle();
        // The theme lookup runs only when both colors came out equal to the defaults, which
        // includes the case where they were set to exactly those values, and only on API 21 or
        // later, where colorPrimary exists; a resolved value of zero keeps the current color.
        if (onColor == COLOR_ON && onBorderColor == COLOR_OFF) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
                    if (typedValue.data != 0) {
                        onColor = typedValue.data;
                    }
                    typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
                    if (typedValue.data != 0) {
                        onBorderColor = typedValue.data;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a capsule from two half-circle arcs that arcTo joins with straight edges. The left
     * arc stays put and the right one is shifted by knobSlide times progress, so 0 gives a circle
     * and 1 gives a knob stretched by knobSlide. Top and bottom come from thumbRect as set in
     * onSizeChanged, and left and right are inset by half borderWidth.
     */
    private void buildThumbPath(final float progress) {

        thumbPath.reset();
        thumbRect.left = thumbLeft + borderWidth / 2;
        thumbRect.right = thumbRight - borderWidth / 2;

        thumbPath.arcTo(thumbRect, 90, 180);

        thumbRect.left = thumbLeft + knobSlide * progress + borderWidth / 2;
        thumbRect.right = thumbRight + knobSlide * progress - borderWidth / 2;

        thumbPath.arcTo(thumbRect, 270, 180);

        thumbPath.close();
    }

    /**
     * Records the old state before switching so the next frame can animate from it; opened follows
     * only arrivals at 1 or 4.
     */
    private void setState(int nextState) {
        if (!opened && nextState == 4) {
            opened = true;
        } else if (opened && nextState == 1) {
            opened = false;
        }
        previousState = state;
        state = nextState;
        // postInvalidate may be called from any thread and schedules the redraw on the UI thread.
        postInvalidate();
    }

    /**
     * Returns the knob's x offset from thumbLeftX, which onDraw applies as a canvas translation.
     * progress is the interpolated pressProgress, falling from 1 to 0, so each formula starts at
     * the old position and ends at the new one. A tap from off goes 1, 2, 4 in one event, so the
     * frame sees a difference of +2 with state 4, and x moves from thumbLeftX to thumbRightX.
     */
    private float computeThumbOffset(final float progress) {

        float nextX = 0;
        switch (state - previousState) {

            case +1:
                if (state == 2) {
                    // START_OPEN
                    nextX = thumbLeftX;

                } else if (state == 4) {
                    // ON
                    nextX = thumbRightX - (thumbRightX - thumbRightInnerX) * progress;
                }
                break;

            case +2:
                if (state == 4) {
                    // OPEN
                    nextX = thumbRightX - (thumbRightX - thumbLeftX) * progress;
                } else if (state == 4) {
                    // ON
                    nextX = thumbRightInnerX - (thumbRightInnerX - thumbLeftX) * progress;
                }
                break;

            // Entering 3 from 4 moves the knob left from thumbRightX to thumbRightInnerX, a
            // distance of knobSlide, while it stretches, so its stretched right edge stays inside
            // the track.
            case -1:
                if (state == 3) {
                    nextX = thumbRightInnerX + (thumbRightX - thumbRightInnerX) * progress;
                } else if (state == 1) {
                    // OFF
                    nextX = thumbLeftX;
                }
                break;

            // Closing through state 3 reaches 1 with a difference of -2, so x runs from
            // thumbRightInnerX back to thumbLeftX.
            case -2:
                if (state == 1) {
                    // OFF
                    nextX = thumbLeftX + (thumbRightInnerX - thumbLeftX) * progress;

                } else if (state == 2) {
                    // START_OPEN
                    nextX = thumbLeftInnerX + (thumbRightX - thumbLeftInnerX) * progress;
                }
                break;

            // Differences of 3 come from setOpenedAnimated or setOpened moving straight between 1
            // and 4, and cover the whole travel.
            case +3:
                nextX = thumbRightX - (thumbRightX - thumbLeftX) * progress;
                break;

            case -3:
                nextX = thumbLeftX + (thumbRightX - thumbLeftX) * progress;
                break;

            // A difference of 0, or one not handled above, places the knob at the resting end of
            // state 1 or 4.
            default:
                if (state == 1) {
                    // OFF
                    nextX = thumbLeftX;

                } else if (state == 4) {
                    // ON
                    nextX = thumbRightX;
                }
                break;
        }

        return nextX - thumbLeftX;
    }

    /**
     * Moves to the resting state for the given value with animation, and does nothing if the view
     * is already there. pressProgress always restarts, while slideProgress restarts only when the
     * track color flips, that is from 1 or 2 to 4, or from 4 or 3 to 1.
     */
    public void setOpenedAnimated(boolean opened) {
        int finalState = opened ? 4 : 1;
        if (finalState != state) {
            if ((finalState == 4 && (state == 1 || state == 2)) || (finalState == 1 && (state == 4 || state == 3))) {
                slideProgress = 1f;
            }
            pressProgress = 1f;
            setState(finalState);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (sized) {

            float progress;
            // State 3 still counts as on, so a closing tap keeps the on colors until state 1 is
            // reached.
            final boolean onState = (state == 4 || state == 3 );

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(onState ? onColor : 0xffE3E3E3);
            canvas.drawPath(trackPath, paint);

            // Each frame takes 0.1 off both values, clamped at 0, so an animation started at 1
            // lasts about ten frames.
            slideProgress = slideProgress - .1f > 0f ? slideProgress - .1f : 0f;
            pressProgress = pressProgress - .1f > 0f ? pressProgress - .1f : 0f;

            // AccelerateInterpolator with factor 2 returns the input to the fourth power, so 0.5
            // gives 0.0625; because the input falls from 1, most of the change comes in the first
            // frames.
            progress = interpolator.getInterpolation(slideProgress);

            final float shadowProgress;
            final float translateProgress;
            // The white overlay scales toward 0 when on, uncovering the colored track, and toward
            // shadowScale when off, leaving a thin rim of the off color. Its pivot moves right of
            // centerX by up to trackRight - centerX - knobRadius.
            if (onState) {
                shadowProgress = progress;
                translateProgress = 1f - progress;

            } else {
                shadowProgress = 1f - progress;
                translateProgress = progress;
            }

            final float shadowCurrent = shadowProgress * shadowScale;
            final float shadowTranslate = translateProgress * (trackRight - centerX - knobRadius);

            canvas.save();
            canvas.scale(shadowCurrent, shadowCurrent, shadowTranslate + centerX, centerY);
            paint.setColor(0xffffffff);
            canvas.drawPath(trackPath, paint);
            canvas.restore();

            canvas.save();

            progress = interpolator.getInterpolation(pressProgress);

            // Shifts the canvas to the knob's position and down by shadowOffset, so the shadow
            // pass lands below the knob body, which is drawn after moving back up.
            canvas.translate(computeThumbOffset(progress), shadowOffset);

            final boolean pressing = state == 3 || state == 2;
            // In the passing states the stretch grows as progress falls, and at rest it shrinks
            // back, so after going from 2 to 4 the knob starts stretched and ends round.
            final float animatedProgress = (pressing ? (1f - progress) : progress);
            buildThumbPath(animatedProgress);

            if (shadow) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff333333);
                paint.setShader(shadowGradient);
                canvas.drawPath(thumbPath, paint);
                paint.setShader(null);
            }

            canvas.translate(0, -shadowOffset);
            canvas.scale(0.98f, 0.98f, thumbSize / 2f, thumbSize / 2f);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            canvas.drawPath(thumbPath, paint);

            paint.setStyle(Paint.Style.STROKE);
            // The outline is half borderWidth wide and is drawn over the white fill.
            paint.setStrokeWidth(borderWidth * .5f);
            paint.setColor(onState ? onBorderColor : 0xffbfbfbf);
            canvas.drawPath(thumbPath, paint);

            canvas.restore();

            // The paint is shared across passes; reset clears the shader, style and stroke width,
            // and anti-aliasing is switched on again at the start of the next frame.
            paint.reset();

            // Keeps requesting frames until both progress values reach 0, which is what runs the
            // animation.
            if (slideProgress > 0f || pressProgress > 0f) {
                invalidate();
            }
        }
    }

    /**
     * Without an exact width, the view asks for 56dp rounded to pixels plus horizontal padding,
     * capped by an AT_MOST limit, and derives the height from that width. At density 2 with no
     * padding this gives 112 by 76.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            w = widthSize;

        } else {
            w = (int) (56f * getResources().getDisplayMetrics().density + .5f) +
                    getPaddingLeft() + getPaddingRight();

            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(w, widthSize);
            }
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;

        } else {
            h = (int) (w * ASPECT_RATIO) + getPaddingTop() + getPaddingBottom();

            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(h, heightSize);
            }
        }

        setMeasuredDimension(w, h);
    }

    /**
     * Expects the SavedState built by onSaveInstanceState, and restores the resting state for its
     * opened flag without starting any animation.
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {

        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        opened = savedState.opened;
        this.state = opened ? 4 : 1;
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {

        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);

        savedState.opened = opened;

        return savedState;
    }

    /**
     * Fits a box of ASPECT_RATIO inside the padding, centred along the side with spare room, and
     * derives all track, knob and shadow geometry from it. For 200 by 100 with no padding, 200 *
     * 0.68 is not below 100, so the width is trimmed by (int)(200 - 100 / 0.68) = 52, giving
     * content from x 26 to 174.
     */
    @Override
    protected void
    onSizeChanged(final int w, final int h, final int oldw, final int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        sized = viewWidth > (getPaddingLeft() + getPaddingRight()) &&
                viewHeight > (getPaddingTop() + getPaddingBottom());

        if (sized) {

            final int absWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            final int absHeight = viewHeight - getPaddingTop() - getPaddingBottom();

            if (absWidth * ASPECT_RATIO < absHeight) {

                contentLeft = getPaddingLeft();
                contentRight = viewWidth - getPaddingRight();

                final int diff = (int) (absHeight - absWidth * ASPECT_RATIO);

                contentTop = getPaddingTop() + diff / 2;
                contentBottom = getHeight() - getPaddingBottom() - diff / 2;

            } else {

                final int diff = (int) (absWidth - absHeight / ASPECT_RATIO);

                contentLeft = getPaddingLeft() + diff / 2;
                contentRight = getWidth() - getPaddingRight() - diff / 2;

                contentTop = getPaddingTop();
                contentBottom = getHeight() - getPaddingBottom();
            }

            // About 9% of the content height, truncated, is kept free above and below the track
            // for the knob's dropped shadow; content 100 high gives 9 and a track 82 high.
            shadowOffset = (int) ((contentBottom - contentTop) * 0.09f);

            trackLeft = contentLeft;
            trackTop = contentTop + shadowOffset;
            trackRight = contentRight;
            trackBottom = contentBottom - shadowOffset;
            trackWidth = trackRight - trackLeft;
            trackHeight = trackBottom - trackTop;

            centerX = (trackRight + trackLeft) / 2f;
            centerY = (trackBottom + trackTop) / 2f;

            // The knob is as tall as the track. With thumbSize 82, knobRadius is 38.95, knobSlide
            // is 7.79 and borderWidth is 4.1; shadowScale works out to 0.95 for any size.
            thumbSize = trackHeight;

            thumbLeft = trackLeft;
            thumbTop = trackTop;
            thumbRight = thumbLeft + thumbSize;
            thumbBottom = trackBottom;

            knobRadius = thumbSize / 2f * PRESS_RATIO;
            knobSlide = knobRadius * SLIDE_RATIO;
            borderWidth = (thumbSize / 2f - knobRadius) * 2f;

            shadowScale = 1f - borderWidth / trackHeight;

            thumbLeftX = trackLeft;
            thumbLeftInnerX = thumbLeftX + knobSlide;

            // The knob rests at thumbLeftX when off and at thumbRightX when on, where its right
            // edge meets trackRight. The inner positions are knobSlide closer to the middle,
            // leaving room for the stretch.
            thumbRightX = trackRight - thumbSize;
            thumbRightInnerX = thumbRightX - knobSlide;

            // The track is a stadium shape: two half circles the height of the track, joined by
            // straight edges.
            trackPath.reset();
            final RectF rect = new RectF();
            rect.top = trackTop;
            rect.bottom = trackBottom;
            rect.left = trackLeft;
            rect.right = trackLeft + trackHeight;
            trackPath.arcTo(rect, 90, 180);
            rect.left = trackRight - trackHeight;
            rect.right = trackRight;
            trackPath.arcTo(rect, 270, 180);
            trackPath.close();

            // Only the top and bottom of thumbRect stay fixed from here on; buildThumbPath
            // rewrites left and right every frame.
            thumbRect.left = thumbLeft;
            thumbRect.right = thumbRight;
            thumbRect.top = thumbTop + borderWidth / 2;
            thumbRect.bottom = thumbBottom - borderWidth / 2;

            final float thumbCenterX = (thumbRight + thumbLeft) / 2f;
            final float thumbCenterY = (thumbBottom + thumbTop) / 2f;

            // The shadow is centred on the knob at rest in untranslated coordinates, and onDraw
            // translates the canvas, so the shadow follows the knob; it fades out at knobRadius.
            shadowGradient = new RadialGradient(thumbCenterX, thumbCenterY,
                    knobRadius, 0xff000000, 0, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are handled only at rest in state 1 or 4, and only while at least one progress
        // value is 0; otherwise the event goes straight to the superclass.
        if ((state == 4 || state == 1) && slideProgress * pressProgress == 0f) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on down is needed to receive the matching up.
                    return true;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    previousState = state;
                    pressProgress = 1f;
                    if (state == 1) {
                        // The default state listener calls setOpenedAnimated at once, so the view
                        // goes 1, 2, 4 within this event; closing goes 4, 3, 1 the same way.
                        setState(2);
                        stateListener.onOpened(this);
                    } else if (state == 4) {
                        setState(3);
                        stateListener.onClosed(this);
                    }

                    // With the default state listener, isOpened already reports the new value when
                    // the click listener runs.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps its own reference so onTouchEvent can call the listener on each accepted tap, while
     * still registering it with View.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        clickListener = listener;
    }

    /**
     * Replaces the default listener, which completes taps by calling setOpenedAnimated. A
     * replacement must call setOpenedAnimated or setOpened itself, or the view stays in state 2 or
     * 3 and ignores further taps.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("empty listener");
        this.stateListener = listener;
    }

    /**
     * Changes the resting state without restarting either progress value, so once any earlier
     * animation has finished, the knob and colors jump straight to the new end.
     */
    public void setOpened(final boolean opened) {
        final int finalState = opened ? 4 : 1;
        if (finalState != state) {
            setState(finalState);
        }
    }

    public void setShadow(final boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    /**
     * Carries only the opened flag; writeToParcel and the Parcel constructor must write and read
     * it in the same order, after the superclass data.
     */
    static final class SavedState extends BaseSavedState {

        private boolean opened;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            opened = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }

    public interface OnStateChangedListener {
        void onOpened(SwitchView view);

        void onClosed(SwitchView view);
    }

    /**
     * Default tap handling: finishes each passing state by animating to the matching resting
     * state.
     */
    private OnStateChangedListener stateListener = new OnStateChangedListener() {
        @Override
        public void onOpened(SwitchView view) {
            setOpenedAnimated(true);
        }

        @Override
        public void onClosed(SwitchView view) {
            setOpenedAnimated(false);
        }
    };
}
