/*
 * Callback for a WheelView item selection, giving the chosen item index.
 */
package com.zaldadex.zaldadex.widget;

public interface OnWheelItemSelectedListener
{
	void onWheelItemSelected(WheelView wheel, int itemIndex);
}
