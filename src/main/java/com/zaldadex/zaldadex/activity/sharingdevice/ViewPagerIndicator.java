/*
 * Titles become TextView children; onMeasure sizes each one to the view's width divided by
 * visibleTabCount, and dispatchDraw draws the bar after the children. Pager scroll events update
 * barPosition and barOffset and redraw, selections recolour the titles, and all three events are
 * then passed on to the optional listener. Titles and pager may be set in either order, because
 * both paths highlight the pager's current page, or page 0 when there is no pager.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of tab titles over a ViewPager, each 1/visibleTabCount of the width wide, with a bar under
 * the page shown that follows the pager as it scrolls. Tapping a title turns to its page.
 */
public class ViewPagerIndicator extends LinearLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF757575;

    /**
     * Kept at 1 or more by the setter, because onMeasure and dispatchDraw divide by it.
     */
    private int visibleTabCount = 1;
    private ViewPager viewPager;
    private OnPageChangeListener listener;
    /**
     * Page the bar starts from; barOffset is the fraction, from 0 to 1, scrolled toward the next
     * page.
     */
    private int barPosition;
    private float barOffset;
    private final Paint barPaint = new Paint();

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        barPaint.setColor(COLOR_SELECTED);
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = Math.max(1, count);
        requestLayout();
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setViewPager do nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(page);
                    }
                }
            });
            // Width 0 is replaced by onMeasure with the per-tab width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        }
        highlight(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /** Follows the pager from now on and turns it to page position. */
    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        // The listener is added, not set, so other pager listeners stay in place; each call to
        // setViewPager adds one more.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                barPosition = position;
                barOffset = positionOffset;
                invalidate();
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        // The bar and highlight are set here as well, not left to the pager's events, so the view
        // starts right even when the page doesn't change.
        pager.setCurrentItem(position);
        barPosition = position;
        barOffset = 0;
        highlight(position);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 1080 px wide with visibleTabCount 3 gives 360 px per tab; titles beyond the
        // third lie past the right edge.
        int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / visibleTabCount;
        for (int i = 0; i < getChildCount(); i++) {
            // The layout params are changed in place before super measures, so the new widths
            // count in this same pass.
            getChildAt(i).getLayoutParams().width = tabWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float tabWidth = getWidth() / (float) visibleTabCount;
        // Example: at barPosition 1 with barOffset 0.5 and 360 px tabs, the bar spans 540 to 900
        // px.
        float left = (barPosition + barOffset) * tabWidth;
        // 3 dp converted to pixels; the bar sits along the bottom edge.
        float barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        canvas.drawRect(left, getHeight() - barHeight, left + tabWidth, getHeight(), barPaint);
    }
}
