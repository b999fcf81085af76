/*
 * Four empty callbacks on an r. A null literal third argument selects the List<t> form, since int
 * and boolean cannot be null.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.r;
import com.gizwits.gizwifisdk.api.t;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class h {
	public void a(r device, GizWifiErrorCode code) {}

	public void a(r device, GizWifiErrorCode code, int type) {}

	public void a(r device, GizWifiErrorCode code, List<t> list) {}

	public void a(r device, GizWifiErrorCode code, boolean online) {}
}
