// Stand-in for the SDK's device listener with readable names; it receives the same events as com.gizwits.gizwifisdk.a.l.
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDeviceListener extends com.gizwits.gizwifisdk.a.l {
    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {}

    public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {}

    @Override
    public void a(GizWifiDevice device, GizWifiDeviceNetStatus status) { didUpdateNetStatus(device, status); }

    @Override
    public void a(GizWifiErrorCode code, GizWifiDevice device, ConcurrentHashMap<String, Object> map, int sn) {
        didReceiveData(code, device, map, sn);
    }
}
