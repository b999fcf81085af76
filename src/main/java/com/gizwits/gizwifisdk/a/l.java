package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.z;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class l {
	public void a(z device, int value) {}

	public void a(z device, int value, ConcurrentHashMap<String, String> map) {}

	public void a(z device, GizWifiDeviceNetStatus status) {}

	public void a(z device, ConcurrentHashMap<String, Object> map, int value) {}

	public void a(z device, boolean isOnline) {}

	public void a(GizWifiErrorCode code, z device) {}

	public void a(GizWifiErrorCode code, z device, String message) {}

	public void a(GizWifiErrorCode code, z device, ConcurrentHashMap<String, String> map) {}

	public void a(GizWifiErrorCode code, z device, ConcurrentHashMap<String, Object> map, int value) {}

	public void a(GizWifiErrorCode code, z device, boolean isOnline) {}

	public void b(z device, int value) {}

	public void b(GizWifiErrorCode code, z device) {}
}
