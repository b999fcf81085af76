// Stand-in: an SDK type the first commit's listener classes name; the stand-in raises no such event.
package com.gizwits.gizwifisdk.enumration;

public enum GizEventType {
}
