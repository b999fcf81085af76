/*
 * Forwards to RoomHelper.dpToPx so the sharing screens use the one dp-to-pixel conversion kept
 * there.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.content.Context;

import com.zaldadex.zaldadex.net.RoomHelper;

public class DpUtil {
    /** dp to px, negative values too; the same conversion as RoomHelper.dpToPx. */
    public static int dipToPx(Context context, int dp) {
        return RoomHelper.dpToPx(context, dp);
    }
}
