// Stand-in: an SDK type the first commit's listener classes name; the stand-in has no device scenes.
package com.gizwits.gizwifisdk.enumration;

public enum GizDeviceSceneStatus {
}
