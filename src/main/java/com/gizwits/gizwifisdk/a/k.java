/*
 * Adds three empty callbacks to GizWifiDeviceListener. The class is abstract, so it is used only
 * through a subclass.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.api.y;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public abstract class k extends GizWifiDeviceListener {
	public void a(int value, List<Object> list) {}

	/**
	 * The two y forms differ in where y and the error code go, which lets them share the name a.
	 */
	public void a(y result, GizWifiErrorCode code, List<GizWifiDevice> list) {}

	public void a(GizWifiErrorCode code, y result, List<Object> list) {}
}
