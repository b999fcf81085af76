// Stand-in for the SDK's entry point: the one GizWifiSDK object, answered by standin.SdkCloud.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizThirdAccountType;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;

import java.util.List;

import standin.SdkCloud;

/** Results reach the SDK listener (a(m)) later, on the main thread; SdkCloud says which method of m gets which. */
public class GizWifiSDK {
    private static final GizWifiSDK INSTANCE = new GizWifiSDK();

    private GizWifiSDK() {
    }

    public static GizWifiSDK sharedInstance() { return INSTANCE; }

    /** The device list as last answered. */
    public List<GizWifiDevice> getDeviceList() { return SdkCloud.deviceList(); }

    /** Registers by phone (with the SMS code) or e-mail (code null). */
    public void a(String account, String password, String code, GizUserAccountType type) {
        SdkCloud.register(account, password, code, type);
    }

    /** Phone: new password with the SMS code. E-mail: sends a reset mail (code and password null). */
    public void b(String account, String code, String newPassword, GizUserAccountType type) {
        SdkCloud.resetPassword(account, code, newPassword, type);
    }

    /** Sends an SMS code. */
    public void a(String appSecret, String phone) { SdkCloud.sendSmsCode(phone); }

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
