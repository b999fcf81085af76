/*
 * Draws a picker wheel without child views. The rows live in a LinearLayout that is never
 * attached, and onDraw rebuilds, measures, lays out and paints it by hand, shifted so the current
 * item sits between the two lines. Touch moves feed scrollBy, which turns pixel offsets into
 * whole-item steps and keeps the remainder in scrollingOffset. Item changes, drag start and end,
 * and taps are reported to three listener lists. The first row's height drives every size and step
 * calculation.
 */
package com.zaldadex.zaldadex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zaldadex.zaldadex.adapter.NumberWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows around the current item, which sits in the middle
 * between two lines. Dragging scrolls it; on release it settles on the nearest item. Rows are
 * views from the adapter kept in a detached LinearLayout, recycled through WheelRecycler.
 */
public class WheelView extends View {
    private NumberWheelAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;

    /**
     * Never added to the view tree, so its measure, layout and draw calls all come from this view.
     */
    private final LinearLayout itemsLayout;
    // item position shown by the first child of itemsLayout
    private int firstItem;
    private final WheelRecycler recycler = new WheelRecycler(this);

    // pixels the rows are moved down from their resting place during a drag
    private int scrollingOffset;
    private boolean scrolling;
    private float downY, lastY;
    private final int touchSlop;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelItemSelectedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFC2C2C2);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(NumberWheelAdapter adapter) {
        viewAdapter = adapter;
        resetItems();
    }

    public NumberWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        resetItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the item at index in the middle. A cyclic wheel wraps the index, a non-cyclic one
     * clamps it to the first or last item.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Dropping any partial drag offset makes the new item snap to the centre. E.g. a cyclic
        // wheel of 10 items turns index -1 into 9, and a non-cyclic one turns index 12 into 9; an
        // empty or missing adapter makes the call do nothing.
        scrollingOffset = 0;
        changeItem(cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1)));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelItemSelectedListener listener) {
        clickingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void resetItems() {
        itemsLayout.removeAllViews();
        recycler.clearAll();
        requestLayout();
        invalidate();
    }

    private void changeItem(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            for (OnWheelChangedListener l : changingListeners) {
                l.onWheelChanged(this, old, index);
            }
        }
        invalidate();
    }

    /**
     * Fills itemsLayout with the rows from half the visible count above the current item to half
     * below it, plus one on each side for rows moved in by a drag.
     */
    private void buildItems() {
        if (itemsCount() == 0) {
            itemsLayout.removeAllViews();
            return;
        }
        // E.g. current item 10 with 5 visible gives positions 7 to 13; positions may fall below 0
        // or past the end.
        ItemsRange range = new ItemsRange(currentItem - visibleItems / 2 - 1, visibleItems + 2);
        firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        // When no kept row remains, firstItem is set just past the range, so the loop below
        // prepends the whole range.
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getLast() + 1;
        }
        while (firstItem > range.getFirst()) {
            firstItem--;
            itemsLayout.addView(itemView(firstItem), 0);
        }
        for (int item = firstItem + itemsLayout.getChildCount(); item <= range.getLast(); item++) {
            itemsLayout.addView(itemView(item));
        }
    }

    private View itemView(int item) {
        int count = itemsCount();
        if (cyclic) {
            // Cyclic positions wrap, e.g. -1 with 10 items shows item 9. count is never 0 here
            // because buildItems returns before building any row.
            return viewAdapter.getItem(((item % count) + count) % count, recycler.getCachedView(), itemsLayout);
        }
        if (item < 0 || item >= count) {
            // Out-of-range rows come from the recycler's empty-view pool and are blanked by the
            // adapter through index -1.
            return viewAdapter.getItem(-1, recycler.getEmptyView(), itemsLayout);
        }
        return viewAdapter.getItem(item, recycler.getCachedView(), itemsLayout);
    }

    private void measureItems(int widthSpec) {
        buildItems();
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int itemHeight() {
        View first = itemsLayout.getChildAt(0);
        int height = first == null ? 0 : first.getMeasuredHeight();
        // Before any row is measured, this falls back to an even share of the view height, never
        // below 1, so scrollBy can divide by it.
        return height > 0 ? height : Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        measureItems(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST));
        int width = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
        // Height is one row times the visible count, e.g. 40 px rows and 5 items ask for 200 px.
        int height = Math.max(itemHeight() * visibleItems, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        // The rows are rebuilt on every draw, so they follow currentItem after each scroll step
        // without a separate layout pass.
        measureItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        int h = itemHeight();
        int centerTop = (getHeight() - h) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Puts the current item's row top at centerTop plus the drag offset. E.g. height 200, rows
        // 40, current 10 and firstItem 7 translate by 80 - 120 = -40, so row 10 lands at 80.
        canvas.translate(0, centerTop + scrollingOffset - (currentItem - firstItem) * h);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    /**
     * Moves the rows by dy pixels; each whole row passed moves the current item by one (down
     * means towards smaller items). A non-cyclic wheel stops at its first and last item.
     */
    private void scrollBy(int dy) {
        int h = itemHeight();
        int count = itemsCount();
        scrollingOffset += dy;
        // Integer division truncates toward zero, so only whole rows count. E.g. rows of 40 and an
        // offset of 95 give item current - 2 and leave an offset of 15.
        int steps = scrollingOffset / h;
        int item = currentItem - steps;
        if (cyclic) {
            item = ((item % count) + count) % count;
        } else if (item < 0) {
            // Past the first item, only the steps that remain are taken, and the clamp below drops
            // any offset that would pull beyond it.
            steps = currentItem;
            item = 0;
        } else if (item >= count) {
            steps = currentItem - count + 1;
            item = count - 1;
        }
        scrollingOffset -= steps * h;
        // A non-cyclic wheel cannot be dragged beyond its ends, so leftover offset pointing
        // outwards is discarded.
        if (!cyclic && ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        changeItem(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag begins only after the finger moves more than the touch slop from the down
                // point, so small jitters stay taps.
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    // Moves by the distance since the last event, not since the down point.
                    scrollBy((int) (event.getY() - lastY));
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // settle on the nearest item
                    int h = itemHeight();
                    // More than half a row in either direction completes the move to that row;
                    // otherwise the wheel springs back. E.g. rows of 40 and an offset of 25 scroll
                    // 15 more, landing on the previous item.
                    scrollBy(scrollingOffset > h / 2 ? h - scrollingOffset
                            : scrollingOffset < -h / 2 ? -h - scrollingOffset : -scrollingOffset);
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap selects the row under the finger. E.g. height 200, rows 40 and a tap
                    // at y 170 give round(70 / 40) = 2 rows past the current item.
                    int item = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    // Taps only report the item to listeners, and currentItem itself does not
                    // change. On a non-cyclic wheel, taps on blank rows are ignored.
                    if (cyclic || (item >= 0 && item < itemsCount())) {
                        item = ((item % itemsCount()) + itemsCount()) % itemsCount();
                        for (OnWheelItemSelectedListener l : clickingListeners) {
                            l.onWheelItemSelected(this, item);
                        }
                    }
                }
                break;
        }
        return true;
    }
}
