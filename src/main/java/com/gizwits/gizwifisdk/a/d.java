package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.z;
import com.gizwits.gizwifisdk.enumration.GizOTAFirmwareType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class d {
	public void a(z device, GizOTAFirmwareType type, GizWifiErrorCode code) {}

	public void a(z device, GizWifiErrorCode code, GizOTAFirmwareType type) {}

	public void a(z device, GizWifiErrorCode code, ConcurrentHashMap<String, String> hardVer,
			ConcurrentHashMap<String, String> softVer) {}

	public void a(z device, ConcurrentHashMap<String, String> hardVer, ConcurrentHashMap<String, String> softVer) {}
}
