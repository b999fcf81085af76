package com.zaldadex.zaldadex.model;

import com.gizwits.gizwifisdk.api.z;

/**
 * Holds the device opened last.
 */
public class DeviceHolder {

    private static final DeviceHolder instance = new DeviceHolder();
    private z device;

    public static DeviceHolder getInstance() {
        return instance;
    }

    public void setDevice(z device) {
        this.device = device;
    }
}
