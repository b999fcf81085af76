package com.zaldadex.zaldadex.base;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.v;
import com.zaldadex.zaldadex.widget.AudioLevelController;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between screens: the music-mode recorder, and the sharing lists that
 * SharedDeviceListAcitivity and SharedDeviceManagerActivity fill for their fragments.
 */
public class AppState {

    /** Music mode is driving the lamp. */
    public static boolean controlled;

    /** The running music-mode recorder, or null. */
    public static AudioLevelController audioLevelController;

    /** The tab shown on the sharing screen. */
    public static int selectedIndex;

    /** Invitations to me (devices shared with me). */
    public static List<v> invitations = new ArrayList<>();

    /** The shares of one of my devices. */
    public static List<v> shares = new ArrayList<>();

    /** The users bound to one of my devices. */
    public static List<GizUserInfo> userList = new ArrayList<>();
}
