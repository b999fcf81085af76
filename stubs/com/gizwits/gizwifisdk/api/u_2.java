// Stand-in for the SDK's lamp sharing calls, answered by standin.SdkCloud (which says which method of j gets which).
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizDeviceSharingType;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingWay;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;

import standin.SdkCloud;

public class u_2 {
    public static void a(com.gizwits.gizwifisdk.a.j listener) { SdkCloud.listen(listener); }

    /** Invitations sent by me (of one lamp, or all when did is null) or sent to me. */
    public static void a(String token, GizDeviceSharingType type, String did) { SdkCloud.listShares(token, type, did); }

    /** Invites the account (uid, phone or e-mail) to the lamp. */
    public static void a(String token, String did, GizDeviceSharingWay way, String account, GizUserAccountType type) {
        SdkCloud.share(token, did, account);
    }

    /** Cancels a waiting or accepted invitation; deletes a refused, cancelled or expired one. */
    public static void a(String token, int sharingId) { SdkCloud.cancelShare(token, sharingId, null, null); }

    /** Renames the guest of an invitation. */
    public static void a(String token, int sharingId, String remark) { SdkCloud.renameShare(token, sharingId, remark); }

    /** Takes the lamp back from a guest who accepted. */
    public static void a(String token, String did, String account) { SdkCloud.cancelShare(token, 0, did, account); }
}
