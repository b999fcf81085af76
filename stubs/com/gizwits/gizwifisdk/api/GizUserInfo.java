// Stand-in for the SDK's account summary, as standin.SdkCloud hands it out with a sharing record.
package com.gizwits.gizwifisdk.api;

public class GizUserInfo {
    private final String uid, remark, email, phone, bindTime;

    public GizUserInfo(String uid, String remark, String email, String phone, String bindTime) {
        this.uid = uid;
        this.remark = remark;
        this.email = email;
        this.phone = phone;
        this.bindTime = bindTime;
    }

    /** When the guest accepted, else null. */
    public String b() { return bindTime; }

    /** User name: the stand-in's accounts have none besides phone and e-mail. */
    public String c() { return null; }

    public String d() { return remark; }

    public String e() { return email; }

    public String f() { return uid; }

    public String g() { return phone; }
}
