/*
 * Holds values that one screen sets and another reads, as static fields that live as long as the
 * process and start null.
 */
package com.zaldadex.zaldadex.login;

import com.zaldadex.zaldadex.model.WifiConfig;

/**
 * State shared between screens through static fields.
 */
public class LoginState {
    /**
     * The logged-in user's token, set from the login result; ApiClient sends it as
     * X-Gizwits-User-token.
     */
    public static String userToken;

    /**
     * The room chosen on the rooms screen, read by the room editor.
     */
    public static WifiConfig selectedRoom;
    public static com.zaldadex.zaldadex.activity.timer.SchedulerBean scheduler;
}
