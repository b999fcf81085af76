// Stand-in for the SDK's sharing record: one invitation of a lamp, as standin.SdkCloud lists it.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizDeviceSharingStatus;

public class v {
    private final int id;
    private final String did, created, expires;
    private final GizUserInfo user;
    private final GizDeviceSharingStatus status;

    /** user: the guest in a list of invitations sent by me, the owner in one sent to me. */
    public v(int id, String did, GizUserInfo user, GizDeviceSharingStatus status, String created, String expires) {
        this.id = id;
        this.did = did;
        this.user = user;
        this.status = status;
        this.created = created;
        this.expires = expires;
    }

    public int c() { return id; }

    public String d() { return did; }

    public GizUserInfo f() { return user; }

    public GizDeviceSharingStatus g() { return status; }

    public String h() { return created; }

    public String i() { return expires; }
}
