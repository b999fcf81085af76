// Stand-in for the SDK's entry point (readable name; api.aa is the same singleton), answered by standin.SdkCloud.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizUserAccountType;

import java.util.ArrayList;
import java.util.List;

import standin.SdkCloud;

/** Results reach the SDK listener (aa.a(m)) later, on the main thread; SdkCloud says which method of m gets which. */
public class GizWifiSDK {
    static final aa INSTANCE = new aa();

    GizWifiSDK() {
    }

    public static GizWifiSDK a() { return INSTANCE; }

    public static GizWifiSDK sharedInstance() { return INSTANCE; }

    public List<GizWifiDevice> getDeviceList() { return new ArrayList<GizWifiDevice>(SdkCloud.deviceList()); }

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
}
