/*
 * Keeps removed WheelView item views for reuse in two lazily created pools. On a non-cyclic wheel,
 * views for positions outside the adapter go to the empty pool; all other views go to the cached
 * pool. recycleItems strips the children that fall outside a range, and getCachedView and
 * getEmptyView hand pooled views back, oldest first.
 */
package com.zaldadex.zaldadex.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler
{
	private WheelView wheel;

	private List<View> emptyItems;

	private List<View> cachedItems;

	public WheelRecycler(WheelView wheel)
	{
		this.wheel = wheel;
	}

	/**
	 * Returns null for a missing or empty list, so the caller must then create a new view.
	 */
	private View pollView(List<View> list)
	{
		View view = null;
		if ((list != null) && (list.size() > 0))
		{
			view = list.get(0);
			list.remove(0);
		}
		return view;
	}

	/**
	 * The list is created on first use, so callers must store the returned list.
	 */
	private List<View> addToList(View view, List<View> list)
	{
		if (list == null)
		{
			list = new LinkedList<>();
		}

		list.add(view);
		return list;
	}

	private void recycleView(View view, int index)
	{
		int whenceItem;
		int count = this.wheel.getViewAdapter().getItemsCount();
		if(((index < 0) || (index >= count)) && !this.wheel.isCyclic())
		{
			this.emptyItems = this.addToList(view, this.emptyItems);
			return;
		}
		// On a cyclic wheel, a negative index is raised by whole item counts until it is no longer
		// negative.
		for (whenceItem = index ; whenceItem < 0; whenceItem += count);
		int wrappedItem = whenceItem % count;
		this.cachedItems = this.addToList(view, this.cachedItems);
	}

	/**
	 * Returns the new first item position, since each removal at index 0 moves the next child to
	 * the front and advances firstItem. Example: with firstItem 3, children for items 3 to 7 and
	 * range 5 to 7, items 3 and 4 are removed, firstItem becomes 5 and the rest stay.
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range)
	{
		int index = 0;
		// position of the item shown by the child at index
		int item = firstItem;
		while (index < layout.getChildCount())
		{
			if (!range.contains(item))
			{
				this.recycleView(layout.getChildAt(index), item);
				layout.removeViewAt(index);
				if (index == 0)
				{
					firstItem++;
				}
			}
			else
			{
				index++;
			}
			item++;
		}

		return firstItem;
	}

	public View getCachedView()
	{
		return this.pollView(this.cachedItems);
	}

	public View getEmptyView()
	{
		return this.pollView(this.emptyItems);
	}

	/**
	 * Emptying the pools keeps both lists allocated for later additions.
	 */
	public void clearAll()
	{
		if (this.cachedItems != null)
		{
			this.cachedItems.clear();
		}
		if (this.emptyItems != null)
			this.emptyItems.clear();
	}
}
