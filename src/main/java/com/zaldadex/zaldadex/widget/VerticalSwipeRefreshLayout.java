/*
 * Lets horizontal drags reach child views by refusing to intercept once a move strays far enough
 * sideways from its down point.
 */
package com.zaldadex.zaldadex.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that does not intercept horizontal swipes.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private int touchSlop;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts. For example, with a touch
                // slop of 24 px, a drift over 84 px returns false so the child keeps the gesture,
                // while smaller drifts fall to SwipeRefreshLayout's own handling.
                float moveX = Math.abs(ev.getX() - downX);
                if (moveX > touchSlop + 60) {//加60的余量
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
