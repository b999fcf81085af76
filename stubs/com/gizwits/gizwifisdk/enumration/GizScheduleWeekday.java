// Stand-in for the SDK's scheduler weekdays; index 0 is Sunday, as the app's repeat rows count.
package com.gizwits.gizwifisdk.enumration;

public enum GizScheduleWeekday {
    GizScheduleSunday, GizScheduleMonday, GizScheduleTuesday, GizScheduleWednesday,
    GizScheduleThursday, GizScheduleFriday, GizScheduleSaturday;

    public static GizScheduleWeekday a(int index) { return values()[index]; }
}
