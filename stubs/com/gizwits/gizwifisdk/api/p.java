// Stand-in for the SDK's scheduler: data points to write at a time, once on a date or on weekdays (kept by api.q).
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;
import com.gizwits.gizwifisdk.enumration.GizSchedulerType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import standin.SdkCloud;

/** Changes made with the setters reach the lamp's stored copy only through a(uid, token, type). */
public class p {
    String id;
    SdkCloud.Lamp lamp;
    private final ConcurrentHashMap<String, Object> attrs;
    private String date;
    private String time;
    private List<GizScheduleWeekday> weekdays;
    private boolean enabled;
    private String remark;
    private GizSchedulerType type;
    private volatile com.gizwits.gizwifisdk.a.i listener;

    /** Once, on a date. */
    public p(ConcurrentHashMap<String, Object> attrs, String date, String time, boolean enabled, String remark) {
        this.attrs = attrs;
        this.date = date;
        this.time = time;
        this.enabled = enabled;
        this.remark = remark;
        type = GizSchedulerType.GizSchedulerOneTime;
    }

    /** Every week on the given days. */
    public p(ConcurrentHashMap<String, Object> attrs, String time, List<GizScheduleWeekday> weekdays, boolean enabled, String remark) {
        this(attrs, null, time, enabled, remark);
        this.weekdays = weekdays;
        type = GizSchedulerType.GizSchedulerWeekRepeat;
    }

    public String b() { return remark; }

    public String g() { return id; }

    public boolean h() { return enabled; }

    public ConcurrentHashMap<String, Object> f() { return attrs; }

    public List<GizScheduleWeekday> k() { return weekdays; }

    public GizSchedulerType n() { return type; }

    /** Called by the app before an edit; no result is read, and the stand-in has nothing to do for it. */
    public void j() {}

    public void a(com.gizwits.gizwifisdk.a.i schedulerListener) { listener = schedulerListener; }

    public void a(boolean enabled) { this.enabled = enabled; }

    public void a(String remark) { this.remark = remark; }

    public void f(String time) { this.time = time; }

    public void e(String date) { this.date = date; }

    public void b(List<GizScheduleWeekday> weekdays) { this.weekdays = weekdays; }

    /** Saves this scheduler, as it now stands, as the given type: i.a(this, result) to its listener, then the list (api.q). */
    public void a(String uid, String token, GizSchedulerType type) {
        GizWifiErrorCode result = lamp == null ? GizWifiErrorCode.GIZ_OPENAPI_FORM_INVALID : SdkCloud.check(uid, token, lamp);
        int at = result == GizWifiErrorCode.GIZ_SDK_SUCCESS ? lamp.schedulers.indexOf(q.find(lamp, id)) : 0;
        if (at < 0) {
            result = GizWifiErrorCode.GIZ_OPENAPI_FORM_INVALID;
        } else if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            this.type = type;
            lamp.schedulers.set(at, copy());
        }
        final GizWifiErrorCode answer = result;
        SdkCloud.post(() -> {
            com.gizwits.gizwifisdk.a.i x = listener;
            if (x != null) {
                x.a(this, answer);
            }
        });
        if (lamp != null) {
            q.answer(result, lamp);
        }
    }

    /** What it writes, when, and whether it is enabled: "{ON_OFF=true} 07:00 2024-05-01 enabled" (weekdays in place of a date). */
    @Override
    public String toString() { return attrs + " " + time + " " + (date != null ? date : weekdays) + (enabled ? " enabled" : " disabled"); }

    p copy() {
        p s = new p(new ConcurrentHashMap<String, Object>(attrs), date, time, enabled, remark);
        s.weekdays = weekdays == null ? null : new ArrayList<GizScheduleWeekday>(weekdays);
        s.type = type;
        s.id = id;
        s.lamp = lamp;
        return s;
    }
}
