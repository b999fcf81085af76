/*
 * An immutable span of positions. getLast counts from first, e.g. first -3 and count 7 give -3 to
 * 3; a count of 0 contains no position.
 */
package com.zaldadex.zaldadex.widget;

/**
 * A run of wheel item positions, first to first + count - 1. Positions may be negative or past
 * the end on a wheel that shows empty or wrapped items there.
 */
public class ItemsRange {
    private final int first;
    private final int count;

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
