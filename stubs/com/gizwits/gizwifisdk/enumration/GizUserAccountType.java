// Stand-in for the SDK's account kinds.
package com.gizwits.gizwifisdk.enumration;

public enum GizUserAccountType {
    GizUserPhone, GizUserEmail, GizUserOther
}
