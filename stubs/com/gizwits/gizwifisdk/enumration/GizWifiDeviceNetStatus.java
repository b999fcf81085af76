// Stand-in for the SDK's lamp network states: off the network, on it, or controllable (bound, subscribed, powered).
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
    GizDeviceOffline, GizDeviceOnline, GizDeviceControlled
}
