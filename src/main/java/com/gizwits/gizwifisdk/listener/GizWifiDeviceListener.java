/*
 * Base callback class whose methods all have empty bodies: a subclass overrides only the callbacks
 * it needs, and events for the rest are dropped here.
 */
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDeviceListener {
	/**
	 * Several overloads share a name and differ only in parameter types and order, so an override
	 * must match the exact signature, e.g. (GizWifiDevice, int) is not (GizWifiErrorCode,
	 * GizWifiDevice).
	 */
	public void a(GizWifiDevice device, int value) {}

	public void a(GizWifiDevice device, int value, ConcurrentHashMap<String, String> map) {}

	public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus status) {}

	public void a(GizWifiDevice device, ConcurrentHashMap<String, Object> map, int value) {}

	public void a(GizWifiDevice device, boolean isOnline) {}

	public void a(GizWifiErrorCode code, GizWifiDevice device) {}

	public void a(GizWifiErrorCode code, GizWifiDevice device, String message) {}

	public void a(GizWifiErrorCode code, GizWifiDevice device, ConcurrentHashMap<String, String> map) {}

	public void didReceiveData(GizWifiErrorCode code, GizWifiDevice device, ConcurrentHashMap<String, Object> map, int value) {}

	public void a(GizWifiErrorCode code, GizWifiDevice device, boolean isOnline) {}

	public void b(GizWifiDevice device, int value) {}

	public void b(GizWifiErrorCode code, GizWifiDevice device) {}
}
