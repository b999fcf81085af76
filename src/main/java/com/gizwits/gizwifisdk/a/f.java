/*
 * Empty callbacks on api.m, spelled out because this package has its own m. A null literal third
 * argument is ambiguous between the GizDeviceSceneStatus and List<o> forms and needs a cast.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.o;
import com.gizwits.gizwifisdk.enumration.GizDeviceSceneStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class f {
	public void a(com.gizwits.gizwifisdk.api.m scene, GizWifiErrorCode code) {}

	public void a(com.gizwits.gizwifisdk.api.m scene, GizWifiErrorCode code, int type) {}

	public void a(com.gizwits.gizwifisdk.api.m scene, GizWifiErrorCode code, GizDeviceSceneStatus status) {}

	public void a(com.gizwits.gizwifisdk.api.m scene, GizWifiErrorCode code, List<o> list) {}
}
