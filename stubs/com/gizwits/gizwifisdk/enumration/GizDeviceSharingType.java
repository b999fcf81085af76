// Stand-in for the SDK's sharing list kinds: invitations sent by me, or sent to me.
package com.gizwits.gizwifisdk.enumration;

public enum GizDeviceSharingType {
    GizDeviceSharingByMe, GizDeviceSharingToMe
}
