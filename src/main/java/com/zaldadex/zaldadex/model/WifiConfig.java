/*
 * Plain holder for one room's data, filled by setters. Every field starts null, and the device id
 * list is kept as given, so the caller that set it still shares the same list.
 */
package com.zaldadex.zaldadex.model;

import java.util.List;

/**
 * A room (group): its name, its group id and the dids of its devices.
 */
public class WifiConfig {
    private String groupName;
    private String groupId;
    private List<String> deviceIds;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }
}
