// Stand-in for the SDK's device object: the app's handle on a lamp of standin.SdkCloud.
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import standin.SdkCloud;

/** One is made per did; a parcel carries the did and gives back that same object. */
public class GizWifiDevice implements Parcelable {
    final SdkCloud.Lamp lamp;

    public GizWifiDevice(SdkCloud.Lamp lamp) {
        this.lamp = lamp;
    }

    public String getDid() { return lamp.did; }

    public String getProductKey() { return lamp.productKey; }

    /** MAC address. */
    public String n() { return lamp.mac; }

    public String getProductName() { return lamp.productName; }

    public String getAlias() { return lamp.alias; }

    /** Wi-Fi module firmware version. */
    public String f() { return lamp.moduleVersion; }

    /** MCU firmware version. */
    public String g() { return lamp.mcuVersion; }

    /** Bound to the user of the SDK session. */
    public boolean u() { return SdkCloud.isBound(lamp); }

    public GizWifiDeviceNetStatus w() { return SdkCloud.netStatus(lamp); }

    /** One listener per device: each call replaces the last. */
    public void setListener(GizWifiDeviceListener listener) { lamp.listener = listener; }

    public void a(boolean subscribe) { SdkCloud.subscribe(lamp, subscribe); }

    /** Status request: the lamp reports its whole state. */
    public void a(List<String> attrs) { SdkCloud.write(lamp, null, 0); }

    /** Status request, as a(null). */
    public void m() { SdkCloud.write(lamp, null, 0); }

    /** Writes data points; the lamp reports its whole state back with this sn. */
    public void a(ConcurrentHashMap<String, Object> data, int sn) { SdkCloud.write(lamp, data, sn); }

    /** Sets the alias (null keeps it). */
    public void a(String remark, String alias) { SdkCloud.setCustomInfo(lamp, remark, alias); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeString(lamp.did); }

    public static final Creator<GizWifiDevice> CREATOR = new Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) { return SdkCloud.device(in.readString()); }

        @Override
        public GizWifiDevice[] newArray(int size) { return new GizWifiDevice[size]; }
    };
}
