package com.zaldadex.zaldadex.model;

import java.util.List;

/**
 * A room (group): the name is kept in ssid, the group id in password and the dids of its
 * devices in deviceMacs. getGroupName, getGroupId and getDeviceIds read the same fields.
 */
public class WifiConfig {
    private String ssid;
    private String password;
    private List<String> deviceMacs;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setDeviceMacs(List<String> deviceMacs) {
        this.deviceMacs = deviceMacs;
    }

    public List<String> getDeviceMacs() {
        return deviceMacs;
    }

    public String getGroupName() {
        return ssid;
    }

    public String getGroupId() {
        return password;
    }

    public List<String> getDeviceIds() {
        return deviceMacs;
    }
}
