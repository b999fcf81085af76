/*
 * One callback with an empty body. api.m is spelled out because the bare name m means this
 * package's class.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class e {
	public void a(GizWifiDevice device, GizWifiErrorCode code, List<com.gizwits.gizwifisdk.api.m> list) {}
}
