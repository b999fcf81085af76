/*
 * Three empty callbacks on api.e, spelled out because this package has its own e. A null third
 * argument selects the List form, since an int cannot be null.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class b {
	public void a(com.gizwits.gizwifisdk.api.e device, GizWifiErrorCode code) {}

	public void a(com.gizwits.gizwifisdk.api.e device, GizWifiErrorCode code, int value) {}

	public void a(com.gizwits.gizwifisdk.api.e device, GizWifiErrorCode code, List<GizWifiDevice> list) {}
}
