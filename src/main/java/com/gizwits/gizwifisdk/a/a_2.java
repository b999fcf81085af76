/*
 * One callback with an empty body. api.e is spelled out because the bare name e means this
 * package's class.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class a_2 {
	public void a(GizWifiDevice device, GizWifiErrorCode code, List<com.gizwits.gizwifisdk.api.e> list) {}
}
