/*
 * One eagerly created shared holder, which starts with no device; setDevice overwrites whatever
 * device was held before.
 */
package com.zaldadex.zaldadex.model;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

/**
 * Holds the device opened last.
 */
public class DeviceHolder {

    private static final DeviceHolder instance = new DeviceHolder();
    private GizWifiDevice device;

    public static DeviceHolder getInstance() {
        return instance;
    }

    public void setDevice(GizWifiDevice device) {
        this.device = device;
    }
}
