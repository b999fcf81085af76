// Stand-in for the SDK's scheduler kinds.
package com.gizwits.gizwifisdk.enumration;

public enum GizSchedulerType {
    GizSchedulerOneTime, GizSchedulerWeekRepeat
}
