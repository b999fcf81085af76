/*
 * Four empty callbacks, each taking a GizWifiDevice first. The first two differ only in the order
 * of firmware type and error code. A call that passes two null literals is ambiguous among the
 * three three-argument forms and needs casts.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizOTAFirmwareType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class d {
	public void a(GizWifiDevice device, GizOTAFirmwareType type, GizWifiErrorCode code) {}

	public void a(GizWifiDevice device, GizWifiErrorCode code, GizOTAFirmwareType type) {}

	public void a(GizWifiDevice device, GizWifiErrorCode code, ConcurrentHashMap<String, String> hardVer,
			ConcurrentHashMap<String, String> softVer) {}

	public void a(GizWifiDevice device, ConcurrentHashMap<String, String> hardVer, ConcurrentHashMap<String, String> softVer) {}
}
