// Stand-in for the SDK's firmware update (OTA) calls, answered by standin.SdkCloud (checkFirmware, updateFirmware).
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizOTAFirmwareType;

import standin.SdkCloud;

public class l {
    public static void a(com.gizwits.gizwifisdk.a.d listener) { SdkCloud.listen(listener); }

    public static void a(String uid, String token, GizWifiDevice device) { SdkCloud.checkFirmware(uid, token, device); }

    public static void a(String uid, String token, GizWifiDevice device, GizOTAFirmwareType type) {
        SdkCloud.updateFirmware(uid, token, device, type);
    }
}
