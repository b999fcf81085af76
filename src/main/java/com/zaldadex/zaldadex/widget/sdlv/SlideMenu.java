/*
 * Collects the buttons a row reveals, in the order addItem receives them. That order is also their
 * order within each side and the source of each button's buttonPosition. Rows read the list only
 * when they are built, so items added later reach new rows only.
 */
package com.zaldadex.zaldadex.widget.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a SlideAndDragListView row reveals when slid sideways.
 */
public class SlideMenu {
    private final boolean slideOver;
    private final List<MenuItem> items = new ArrayList<>();

    /**
     * slideOver: whether a row may be pulled past the width of its buttons (it settles back to
     * that width when let go).
     */
    public SlideMenu(boolean slideOver) {
        this.slideOver = slideOver;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    boolean isSlideOver() {
        return slideOver;
    }

    /**
     * Returns the live list, not a copy.
     */
    List<MenuItem> getItems() {
        return items;
    }
}
