package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.z;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class c {
	public void a(z device, GizWifiErrorCode code, List<com.gizwits.gizwifisdk.api.g> list) {}
}
