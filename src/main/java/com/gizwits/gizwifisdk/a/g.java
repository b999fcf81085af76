package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.s;
import com.gizwits.gizwifisdk.api.z;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class g {
	public void a(z device, GizWifiErrorCode code, List<s> list) {}

	public void a(GizWifiErrorCode code, z device, List<p> list) {}
}
