// Stand-in for the SDK's scheduler calls: a lamp's schedulers, kept in memory with the stand-in lamp (standin.SdkCloud).
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;
import java.util.stream.Collectors;

import standin.SdkCloud;

/** Every call answers g.a(result, device, the lamp's schedulers) (null on failure), later on the main thread. */
public class q {
    private static volatile com.gizwits.gizwifisdk.a.g listener;
    private static int lastId;

    public static void a(com.gizwits.gizwifisdk.a.g schedulerListener) { listener = schedulerListener; }

    /** Lists the schedulers. */
    public static void a(String uid, String token, GizWifiDevice device) {
        answer(SdkCloud.check(uid, token, device.lamp), device.lamp);
    }

    /** Creates one; it gets its id. */
    public static void a(String uid, String token, GizWifiDevice device, p scheduler) {
        GizWifiErrorCode result = SdkCloud.check(uid, token, device.lamp);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            scheduler.id = String.valueOf(++lastId);
            scheduler.lamp = device.lamp;
            device.lamp.schedulers.add(scheduler.copy());
        }
        answer(result, device.lamp);
    }

    /** Deletes one by id. */
    public static void a(String uid, String token, GizWifiDevice device, String schedulerId) {
        GizWifiErrorCode result = SdkCloud.check(uid, token, device.lamp);
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && !device.lamp.schedulers.remove(find(device.lamp, schedulerId))) {
            result = GizWifiErrorCode.GIZ_OPENAPI_FORM_INVALID;
        }
        answer(result, device.lamp);
    }

    /** Stored scheduler with that id, or null. */
    static p find(SdkCloud.Lamp lamp, String id) {
        return lamp.schedulers.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    static void answer(GizWifiErrorCode result, SdkCloud.Lamp lamp) {
        List<p> list = result != GizWifiErrorCode.GIZ_SDK_SUCCESS ? null
                : lamp.schedulers.stream().map(p::copy).collect(Collectors.toList());
        SdkCloud.post(() -> {
            com.gizwits.gizwifisdk.a.g x = listener;
            if (x != null) {
                x.a(result, lamp.device, list);
            }
        });
    }
}
