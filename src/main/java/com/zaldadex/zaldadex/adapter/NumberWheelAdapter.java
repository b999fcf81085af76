/*
 * Supplies the number rows that WheelView draws, creating plain centred TextViews and relabelling
 * recycled ones. Index i always shows min + i, so a wheel's current index maps straight back to a
 * value.
 */
package com.zaldadex.zaldadex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items for the numbers min to max, shown through the format (e.g. "%02d") followed by the
 * label. Index 0 is min.
 */
public class NumberWheelAdapter {
    private final Context context;
    private final int min, max;
    private final String format;
    private String label = "";

    public NumberWheelAdapter(Context context, int min, int max, String format) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public int getItemsCount() {
        // Both ends are counted, e.g. min 0 and max 59 give 60 items.
        return max - min + 1;
    }

    /**
     * The row for the item at index, reusing convertView when given. An index outside 0 to
     * getItemsCount() - 1 gives a blank row of the same height (the ends of a non-cyclic wheel).
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // convertView must be a row this method made earlier, since it is cast to TextView without
        // a check.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            view.setTextColor(0xFF333333);
            // 8 dp above and below, converted to pixels, gives every row the same height, blank
            // ones included.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            view.setPadding(0, pad, 0, pad);
        }
        if (index < 0 || index >= getItemsCount()) {
            view.setText("");
        } else {
            int value = min + index;
            // For min 0, format "%02d" and label "min", index 5 shows "05min". A null format
            // prints the plain decimal value.
            view.setText((format != null ? String.format(format, value) : Integer.toString(value)) + label);
        }
        return view;
    }
}
