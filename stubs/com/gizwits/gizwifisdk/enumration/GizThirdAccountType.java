// Stand-in for the SDK's third-party sign-in kinds.
package com.gizwits.gizwifisdk.enumration;

public enum GizThirdAccountType {
    GizThirdFacebook, GizThirdTwitter, GizThirdWeChat
}
