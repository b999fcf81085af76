/*
 * Every touch passes through dispatchTouchEvent, which works in one of two modes. While
 * dragPosition is set it consumes each event, follows the row under the finger and reports moves.
 * Otherwise it decides whether a sideways gesture becomes a slide of the touched row, and cancels
 * the ListView's own handling when it does. RowAdapter wraps each row of the caller's adapter in a
 * Row, and on every bind it slides the Row shut and sets its drag transparency. Rows share
 * openRow, dragPosition, menu and the click listener with the list. setMenu must come before rows
 * exist, because a Row builds its buttons once.
 */
package com.zaldadex.zaldadex.widget.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide sideways to reveal the buttons of the SlideMenu, and whose rows can be
 * dragged to another place once startDrag is called (from a touch on a row's handle). Each row
 * of the adapter is wrapped in a frame that also holds the buttons.
 */
public class SlideAndDragListView extends ListView {

    public interface OnDragDropListener {
        /**
         * Called from startDrag after any open row is closed and before the rows are redrawn.
         */
        void onDragViewStart(int beginPosition);

        /** The dragged row moved from fromPosition to toPosition; the data should follow. */
        void onDragDropViewMoved(int fromPosition, int toPosition);

        /**
         * Called on lift or cancel with the last position the row moved to; this equals
         * beginPosition when the row never moved.
         */
        void onDragViewDown(int finalPosition);
    }

    public interface OnMenuItemClickListener {
        /**
         * buttonPosition counts the buttons of one direction from 0. Returns 1 when the click
         * removed the row, else 0; the row closes either way.
         */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    private SlideMenu menu;
    private OnDragDropListener dragDropListener;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Null until setAdapter gets a non-null adapter; startDrag does nothing while it is null.
     */
    private RowAdapter rowAdapter;

    /**
     * INVALID_POSITION when no drag is running; otherwise the position the dragged row now
     * occupies, which getView draws at half opacity.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * touchRow is the Row under the finger at ACTION_DOWN, or null; openRow is the one row left
     * slid open, or null.
     */
    private Row touchRow, openRow;
    private boolean sliding;
    /**
     * startOffset is touchRow's offset at ACTION_DOWN, so sliding an open row continues from where
     * it sits rather than from 0.
     */
    private float downX, downY, startOffset;
    private final int touchSlop;

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum finger travel, in pixels for this screen, before a move can become a slide.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(SlideMenu menu) {
        this.menu = menu;
    }

    public void setOnDragDropListener(OnDragDropListener listener) {
        dragDropListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call builds a new wrapper; null clears the list.
        rowAdapter = adapter == null ? null : new RowAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    /**
     * Lifts the row at position: until the finger is lifted, moving it over another row moves the
     * dragged row there.
     */
    public void startDrag(int position) {
        // Positions outside the caller's data are ignored, so a drag never starts on a missing
        // row.
        if (rowAdapter == null || position < 0 || position >= rowAdapter.getCount()) {
            return;
        }
        closeOpenRow();
        dragPosition = position;
        if (dragDropListener != null) {
            dragDropListener.onDragViewStart(position);
        }
        // Rebinding the rows is what gives the dragged row its half opacity.
        rowAdapter.notifyDataSetChanged();
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.slide(0);
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (dragPosition != INVALID_POSITION) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Probing at the horizontal centre finds the row whatever x the finger has;
                // between rows or outside them pointToPosition gives INVALID_POSITION and the move
                // is ignored.
                int to = pointToPosition(getWidth() / 2, (int) ev.getY());
                if (to != INVALID_POSITION && to != dragPosition) {
                    if (dragDropListener != null) {
                        dragDropListener.onDragDropViewMoved(dragPosition, to);
                    }
                    // Example: dragging row 2 over row 4 reports (2, 4) and dragPosition becomes
                    // 4; a fast move may skip row 3 and so report no (2, 3).
                    dragPosition = to;
                    rowAdapter.notifyDataSetChanged();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int end = dragPosition;
                // Cleared before the rebind so that every row, the dragged one included, goes back
                // to full opacity.
                dragPosition = INVALID_POSITION;
                if (dragDropListener != null) {
                    dragDropListener.onDragViewDown(end);
                }
                rowAdapter.notifyDataSetChanged();
                // The ListView still holds state from this gesture's ACTION_DOWN; passing it a
                // cancel rather than an up drops that state without a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
            }
            // Every event of a drag is consumed, so the list neither scrolls nor clicks meanwhile.
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Child indices count from the first visible row; a touch off every row gives
                // INVALID_POSITION, a negative index, for which getChildAt returns null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                // A touch on another row or on empty space closes the open row; a touch on the
                // open row keeps it so it can be slid back.
                if (openRow != touchRow) {
                    closeOpenRow();
                }
                startOffset = touchRow == null ? 0 : touchRow.offset;
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A slide starts only on a mostly horizontal move past the slop, and only if the
                // row is already off centre or has buttons on the side being revealed. Moving left
                // (dx < 0) reveals the right-hand buttons, so rightWidth decides.
                if (!sliding && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (startOffset != 0 || (dx < 0 ? touchRow.rightWidth : touchRow.leftWidth) > 0)) {
                    sliding = true;
                    // Keeps the parent from taking over the gesture once the row is sliding.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // A copy marked as cancel ends the ListView's press and scroll tracking for
                    // this gesture; the original event is left as it was.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // Example: a row open at -200 and a finger 50 px to the right give
                    // slide(-150); slide clamps the result.
                    touchRow.slide(startOffset + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    touchRow.settle();
                    // The row counts as open only if settle left it away from 0.
                    openRow = touchRow.offset != 0 ? touchRow : null;
                    return true;
                }
                break;
        }
        // Without a drag or a slide, events reach the ListView unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /** Hands the rows of the caller's adapter out wrapped in Rows. */
    private class RowAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // The rebind that follows slides every row back to 0, so no row stays open.
                    openRow = null;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    openRow = null;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are always Rows built here; anything else is replaced by a new Row.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            // Handing back the Row's previous content lets the caller's adapter reuse its own
            // view. The adapter forwards the view types, so the ListView only recycles a Row into
            // a position with the same type.
            View content = adapter.getView(position, row.content, row);
            if (content != row.content) {
                if (row.content != null) {
                    row.removeView(row.content);
                }
                row.content = content;
                // Content goes in at index 0, ahead of the two button bars in child order.
                row.addView(content, 0);
            }
            row.position = position;
            // A recycled Row may have been the open one; it is slid shut on the next line, so it
            // stops counting as open.
            if (row == openRow) {
                openRow = null;
            }
            // This call also sets the button bars' translations, moving them outside the row's
            // edges; a new Row gets that placement only here.
            row.slide(0);
            row.setAlpha(position == dragPosition ? 0.5f : 1f);
            return row;
        }
    }

    /** One list row: the caller's view over the menu buttons, which are kept outside until slid. */
    private class Row extends FrameLayout {
        View content;
        int position;
        float offset;
        /**
         * Sums of button widths per side; a side whose sum is 0 cannot be revealed.
         */
        int leftWidth, rightWidth;
        private final LinearLayout left, right;

        Row(Context context) {
            super(context);
            left = new LinearLayout(context);
            right = new LinearLayout(context);
            // Both bars span the row's height and sit at its left and right edges before
            // translation.
            addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
            addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            // Without a menu the Row has no buttons, both widths stay 0 and it cannot slide.
            if (menu == null) {
                return;
            }
            int leftCount = 0, rightCount = 0;
            for (MenuItem item : menu.getItems()) {
                // buttonPosition is counted per side in addItem order: items added right, left,
                // right get right 0, left 0 and right 1.
                boolean onLeft = item.direction > 0;
                addButton(item, onLeft ? left : right, onLeft ? leftCount++ : rightCount++);
                if (onLeft) {
                    leftWidth += item.width;
                } else {
                    rightWidth += item.width;
                }
            }
        }

        private void addButton(final MenuItem item, LinearLayout side, final int buttonPosition) {
            TextView button = new TextView(getContext());
            Drawable background = item.background;
            // Each button gets its own Drawable from the shared constant state, because a Drawable
            // holds bounds and a callback for one view only. Drawables without constant state are
            // used as they are.
            if (background != null && background.getConstantState() != null) {
                background = background.getConstantState().newDrawable();
            }
            button.setBackgroundDrawable(background);
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row closes before the listener runs. position is read at click time, so
                    // it is the row's current binding, not the one it had when the button was
                    // made.
                    slide(0);
                    openRow = null;
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(v, position, buttonPosition, item.direction);
                    }
                }
            });
            // The width is taken as pixels.
            side.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        /** Moves the row x pixels sideways (negative: left), the buttons following its edge. */
        void slide(float x) {
            boolean over = menu != null && menu.isSlideOver();
            // With slideOver the row may travel a full row width on a side that has buttons;
            // without it, only as far as that side's buttons. A side without buttons allows no
            // travel.
            float min = rightWidth == 0 ? 0 : over ? -getWidth() : -rightWidth;
            float max = leftWidth == 0 ? 0 : over ? getWidth() : leftWidth;
            offset = Math.max(min, Math.min(max, x));
            if (content != null) {
                content.setTranslationX(offset);
            }
            // Example: rightWidth 200 and offset -150 put the right bar at +50, so 150 px of it
            // show; at offset -200 it sits fully inside the row.
            right.setTranslationX(rightWidth + offset);
            left.setTranslationX(offset - leftWidth);
        }

        /** On release: open fully when more than half of the buttons show, else close. */
        void settle() {
            // Example: rightWidth 200 and offset -120 give -200, fully open; offset -80 gives 0,
            // closed. An offset pulled past the buttons with slideOver also settles at -200.
            slide(offset < -rightWidth / 2f ? -rightWidth : offset > leftWidth / 2f ? leftWidth : 0);
        }
    }
}
