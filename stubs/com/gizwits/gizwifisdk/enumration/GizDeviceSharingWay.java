// Stand-in for the SDK's ways of sharing a lamp.
package com.gizwits.gizwifisdk.enumration;

public enum GizDeviceSharingWay {
    GizDeviceSharingByNormal
}
