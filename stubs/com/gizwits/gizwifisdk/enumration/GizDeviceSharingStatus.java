// Stand-in for the SDK's invitation states, in the order the app reads by ordinal().
package com.gizwits.gizwifisdk.enumration;

public enum GizDeviceSharingStatus {
    GizDeviceSharingWaiting, GizDeviceSharingAccepted, GizDeviceSharingRefused, GizDeviceSharingCancelled
}
