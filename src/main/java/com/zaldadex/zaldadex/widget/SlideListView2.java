/*
 * A ListView whose rows can be dragged sideways to show content kept off-screen by negative row
 * padding. ACTION_DOWN picks the row and mode and reads the slide limit from that row's padding.
 * ACTION_MOVE starts a slide once the finger has moved past the touch slop horizontally but not
 * vertically, and ACTION_UP snaps the row open or shut. The snap runs on a Scroller whose
 * positions computeScroll applies to the row, not to the list.
 */
package com.zaldadex.zaldadex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

@SuppressLint({"ClickableViewAccessibility", "Recycle"})
public class SlideListView2 extends ListView {

    public static int MODE_NONE = 0;
    public static int MODE_LEFT = 1;
    public static int MODE_RIGHT = 2;
    public static int MODE_BOTH = 3;


    private int slideMode = MODE_NONE;
    private boolean firstRowsFixed = false;       // 为true时前3项不可滑动

    private View slideView;                 // 当前滑动的条目
    // Positive pixel distances taken as minus the row's padding, so a row with right padding -200
    // can slide 200 px.
    private int leftMaxScroll = 0;          // 向左最大滑动距离
    private int rightMaxScroll = 0;         // 向右最大滑动距离

    private int downX;
    private int downY;
    private int touchedPosition;            // 当前点击的条目位置

    private Scroller scroller;              // 滑动动画
    private int touchSlop;

    private boolean isSliding = false;
    // Set when a row is opened and cleared by closeSlide, so it stays true while a row sits open.
    private boolean isAnimating = false;

    public SlideListView2(Context context) {
        this(context, null);
    }

    public SlideListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    /**
     * 手指离开屏幕之后，自动关闭或者打开侧边栏
     */
    private void settleSlide() {
        if (slideMode == MODE_NONE)
            return;

        if (slideView.getScrollX() > 0 && (slideMode == MODE_BOTH ||
                slideMode == MODE_RIGHT)) {
            // Opens once the row is past half the distance; with rightMaxScroll 200, a scrollX of
            // 120 opens and 80 closes. A drag beyond the limit, say 300, also opens and animates
            // back by -100.
            if (slideView.getScrollX() >= rightMaxScroll / 2) {
                openRight();
            } else {
                closeSlide();
            }
        } else if (slideView.getScrollX() < 0 && (slideMode == MODE_BOTH ||
                slideMode == MODE_LEFT)) {
            if (slideView.getScrollX() <= -leftMaxScroll / 2) {
                openLeft();
            } else {
                closeSlide();
            }
        } else {
            closeSlide();
        }
    }

    /**
     * 进行左侧滑动
     */
    private void openLeft() {
        isAnimating = true;
        int dx = leftMaxScroll + slideView.getScrollX();
        // The duration equals the distance in ms, so 50 px takes 50 ms; the target scrollX is
        // -leftMaxScroll.
        scroller.startScroll(slideView.getScrollX(), 0, -dx, 0, Math.abs(dx));
        postInvalidate();
    }

    /**
     * 进行右侧滑动
     */
    private void openRight() {
        isAnimating = true;
        int dx = rightMaxScroll - slideView.getScrollX();
        scroller.startScroll(slideView.getScrollX(), 0, dx, 0, Math.abs(dx));
        postInvalidate();
    }

    /**
     * 关闭侧边栏
     */
    private void closeSlide() {
        isAnimating = false;
        scroller.startScroll(slideView.getScrollX(), 0,
                -slideView.getScrollX(), 0, Math.abs(slideView.getScrollX()));
        postInvalidate();
    }

    /**
     * 设置侧边栏模式
     */
    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; postInvalidate keeps frames coming until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            slideView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes the list measure every row at full height; the shift
        // keeps the size clear of the top two bits, which hold the spec's mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        int x = (int) ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("touch-->down");
                downX = (int) ev.getX();
                downY = (int) ev.getY();

                // The mode is reset on each DOWN: first three rows fixed when firstRowsFixed is set,
                // right mode otherwise.
                touchedPosition = pointToPosition(downX, downY);
                if (firstRowsFixed && touchedPosition < 3) {
                    slideMode = MODE_NONE;
                } else
                    slideMode = MODE_RIGHT;

                if (slideMode == MODE_NONE)
                    return super.onTouchEvent(ev);

                // A DOWN while a row is open closes it and returns false, so the rest of that
                // gesture is not delivered here.
                if (isAnimating) {
                    closeSlide();
                    return false;
                }

                if (!scroller.isFinished()) {
                    return false;
                }

                Log.e("ssssssssss", touchedPosition + "");
                if (touchedPosition == AdapterView.INVALID_POSITION) {
                    return super.onTouchEvent(ev);
                }

                // Children are indexed from the first visible row, so the adapter position is
                // offset by it.
                slideView = getChildAt(touchedPosition -
                        getFirstVisiblePosition());
                // DOWN only sets NONE or RIGHT, and NONE has already returned, so only the right
                // branch runs here.
                if (slideMode == MODE_BOTH) {
                    leftMaxScroll = -slideView.getPaddingLeft();
                    rightMaxScroll = -slideView.getPaddingRight();
                } else if (slideMode == MODE_LEFT) {
                    leftMaxScroll = -slideView.getPaddingLeft();
                } else if (slideMode == MODE_RIGHT) {
                    rightMaxScroll = -slideView.getPaddingRight();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("touch-->move");
                if (!isSliding && touchedPosition != AdapterView.INVALID_POSITION &&
                        Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    // Only a leftward drag, which reveals the right side, starts a slide.
                    if ((downX - x) > 0 && (slideMode == MODE_BOTH || slideMode == MODE_RIGHT))
                        isSliding = true;
                    else
                        isSliding = false;

                    // Cancels ListView's own handling of the gesture so the drag is not taken as a
                    // click; the event goes through this method's default branch to super.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    int actionIndex = ev.getActionIndex();
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    onTouchEvent(cancelEvent);
                }

                if (isSliding) {
                    // Stops parents from taking the drag away.
                    requestDisallowInterceptTouchEvent(true);
                    int dx = downX - x;
                    // The row follows the finger without clamping; a rightward drag in right mode
                    // pins it at 0.
                    if (dx < 0 && (slideMode == MODE_BOTH || slideMode == MODE_LEFT)) {
                        slideView.scrollTo(dx, 0);
                    } else if (dx > 0 && (slideMode == MODE_BOTH || slideMode == MODE_RIGHT)) {
                        slideView.scrollTo(dx, 0);
                    } else {
                        slideView.scrollTo(0, 0);
                    }
                    // Skips super so the list does not scroll vertically while a row slides.
                    return true;
                }
            // When no slide is active, MOVE falls through to here; isSliding is false, so the
            // event only reaches super.
            case MotionEvent.ACTION_UP:
                System.out.println("touch-->up");
                if (isSliding) {
                    isSliding = false;
                    settleSlide();
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setFirstRowsFixed(boolean fixed) {
        // When set, rows 0 to 2 never slide.
        firstRowsFixed = fixed;
    }
}
