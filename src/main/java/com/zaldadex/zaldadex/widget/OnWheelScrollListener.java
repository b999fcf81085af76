/*
 * Callbacks for the start and the end of a WheelView scroll.
 */
package com.zaldadex.zaldadex.widget;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
