/*
 * One callback with an empty body; it does nothing unless overridden.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public class i {
	public void a(p deviceConstraint, GizWifiErrorCode code) {}
}
