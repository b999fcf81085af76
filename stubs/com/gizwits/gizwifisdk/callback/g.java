// Stand-in for the SDK callback g: the first commit's a.g, also taking the device under its readable type.
package com.gizwits.gizwifisdk.callback;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.s;
import com.gizwits.gizwifisdk.api.z;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class g extends com.gizwits.gizwifisdk.a.g {
    public void a(GizWifiDevice device, GizWifiErrorCode code, List<s> list) {}

    public void a(GizWifiErrorCode code, GizWifiDevice device, List<p> list) {}

    @Override
    public void a(z device, GizWifiErrorCode code, List<s> list) { a((GizWifiDevice) device, code, list); }

    @Override
    public void a(GizWifiErrorCode code, z device, List<p> list) { a(code, (GizWifiDevice) device, list); }
}
