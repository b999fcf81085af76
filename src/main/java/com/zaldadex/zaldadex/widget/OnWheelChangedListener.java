/*
 * Callback for a WheelView value change, giving the old and new values.
 */
package com.zaldadex.zaldadex.widget;

public interface OnWheelChangedListener
{
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
