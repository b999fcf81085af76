// Stand-in for the SDK's entry point (obfuscated name): the one GizWifiSDK object, answered by standin.SdkCloud.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizThirdAccountType;

import java.util.List;

import standin.SdkCloud;

public class aa extends GizWifiSDK {
    aa() {
    }

    public static aa a() { return INSTANCE; }

    /** The device list as last answered. */
    public List<z> d() { return SdkCloud.deviceList(); }

    /** Called by the app at start and resume; no result is read, and the stand-in has nothing to do for it. */
    public void c() {}

    public void b(String userName, String password) { SdkCloud.login(userName, password); }

    public void a(GizThirdAccountType type, String thirdUid, String thirdToken, String thirdSecret) {
        SdkCloud.thirdLogin(type, thirdUid, thirdToken);
    }

    /** The user's lamps, plus powered lamps bound to nobody of the given product keys. */
    public void a(String uid, String token, List<String> productKeys) {
        SdkCloud.requestDeviceList(uid, token, productKeys);
    }

    /** Unbinds the lamp. */
    public void a(String uid, String token, String did) { SdkCloud.unbind(uid, token, did); }

    public void a(String contact, String content, boolean flag) { SdkCloud.feedback(contact, content, flag); }

    /** Changes the password of the token's user. */
    public void b(String token, String oldPassword, String newPassword) {
        SdkCloud.changePassword(token, oldPassword, newPassword);
    }

    public void a(com.gizwits.gizwifisdk.a.m listener) { SdkCloud.listen(listener); }
}
