/*
 * Two empty callbacks share the name a. Java allows this because the device and the error code
 * swap places.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.s;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class g {
	public void a(GizWifiDevice device, GizWifiErrorCode code, List<s> list) {}

	public void a(GizWifiErrorCode code, GizWifiDevice device, List<p> list) {}
}
