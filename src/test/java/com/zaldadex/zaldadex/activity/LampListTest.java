/*
 * Covers the Lamps tab: which lamps the signed-in user sees, pull-to-refresh, the empty view, and
 * adding a lamp by sending Wi-Fi details over UDP. Adding relies on a ProvisioningLamp from
 * SdkCloud that listens on a port the app's UdpBroadcaster is pointed at. It also reads
 * UdpBroadcaster's private static stopped flag to tell whether broadcasting is running. Lamp rows
 * are read back by building every adapter row and collecting its device name.
 */
package com.zaldadex.zaldadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.c.broadcast.UdpBroadcaster;
import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.ProvisioningLamp;
import standin.SdkCloud;

/** The Lamps tab: my lamps and adding a lamp over Wi-Fi. */
public class LampListTest extends AppTest {

    /**
     * Returns every row's name followed by a semicolon, in adapter order, such as "Desk;LED
     * lamp;"; an empty list gives the empty string.
     */
    static String names(Activity lamps) {
        ListView list = lamps.findViewById(R.id.listView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.tvDeviceName)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void myLampsListsTheBoundLampsByNameAndRefreshes() throws Exception {
        String uid = SdkCloud.addUser("alice@example.com", "secret1");
        String desk = SdkCloud.makeLamp("ef6094d4db7b4275bae7a353a0b87152", "AA:01", "Colour lamp", "1", "1", true);
        SdkCloud.bind(desk, uid);
        // This lamp is bound to another account, so it must not show in this user's list.
        SdkCloud.bind(SdkCloud.makeLamp("fe2ae47d56d5477facfd91eafeb243bf", "AA:02", "White lamp", "1", "1", true),
                SdkCloud.addUser("bob@example.com", "secret2"));
        HomeLampActivity lamps = (HomeLampActivity) tab(logIn("alice@example.com", "secret1"), "A");
        assertEquals("Colour lamp;", names(lamps));
        // With lamps present, the refreshable list is shown instead of the empty view.
        assertEquals(View.VISIBLE, lamps.findViewById(R.id.swipeRefreshLayout).getVisibility());

        // A new unpowered lamp is bound and the first one is changed in SdkCloud after the list
        // was loaded; only onRefresh() brings both into view.
        SdkCloud.bind(SdkCloud.makeLamp("b25ca9d0110e4278b368d437267821a0", "AA:03", "LED lamp", "1", "1", false), uid);
        SdkCloud.device(desk).a(null, "Desk");
        lamps.onRefresh();
        settle();
        assertEquals("Desk;LED lamp;", names(lamps));
        // The refresh indicator must be switched off once the new list arrives.
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) lamps.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // A refresh that cannot reach the cloud shows check_network.
        SdkCloud.setCloudReachable(false);
        lamps.onRefresh();
        settle();
        assertEquals(lamps.getString(R.string.check_network), toast());
    }

    @Test
    public void noLampShowsTheEmptyViewWhoseButtonAddsALamp() throws Exception {
        Activity lamps = tab(logIn("alice@example.com", "secret1"), "A");
        // With no bound lamp, the empty view shows and the refreshable list is gone; its button
        // leads to DeviceAddReadyActivity.
        assertEquals(View.VISIBLE, lamps.findViewById(R.id.llNoDevice).getVisibility());
        assertEquals(View.GONE, lamps.findViewById(R.id.swipeRefreshLayout).getVisibility());
        click(lamps, R.id.btnNoDevice);
        next(lamps, DeviceAddReadyActivity.class);
    }

    private ProvisioningLamp lampAwaitingWifi() throws Exception {
        // The lamp waits for the network Home with password wifi-pass; only a matching SSID and
        // password sent by the app make it join and bind.
        ProvisioningLamp lamp = SdkCloud.lampAwaitingWifi("ef6094d4db7b4275bae7a353a0b87152", "AA:09", "Colour lamp",
                "Home", "wifi-pass", "", "1", "1");
        // start() returns the port the lamp listens on; making it the broadcaster's default port
        // lets the app's broadcasts reach this lamp.
        UdpBroadcaster.BROADCAST_PORT_DEFAULT = lamp.start();
        return lamp;
    }

    private static boolean broadcasting() {
        // True while the broadcaster's stopped flag is false; the unboxing throws if the field is
        // null.
        return !(Boolean) ReflectionHelpers.getStaticField(UdpBroadcaster.class, "stopped");
    }

    @Test
    public void addLampSendsTheWifiToTheLampWhichJoinsTheList() throws Exception {
        ProvisioningLamp lamp = lampAwaitingWifi();
        Activity main = logIn("alice@example.com", "secret1");
        Activity lamps = tab(main, "A");
        click(lamps, R.id.iv_add);
        // The add icon opens a dialog whose add_lamp entry leads to the same add screen as the
        // empty view's button.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_lamp).performClick();
        DeviceAddReadyActivity add = next(lamps, DeviceAddReadyActivity.class);
        type(add, R.id.et_ssid, "Home");
        type(add, R.id.et_wifi_password, "wifi-pass");
        click(add, R.id.btn_start);
        assertTrue(broadcasting());
        // Waits until the add screen closes itself on success; lamp.stop() afterwards frees the
        // lamp's port.
        waitFor(add::isFinishing);
        lamp.stop();
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.add_device_success), toast());
        assertFalse(broadcasting());
        // Returning to the Lamps tab reloads the list, which now holds the newly bound lamp.
        click(main, R.id.rl_nav_lamp);
        settle();
        assertEquals("Colour lamp;", names(lamps));
    }

    @Test
    public void wrongWifiPasswordBindsNothingAndTimesOut() throws Exception {
        ProvisioningLamp lamp = lampAwaitingWifi();
        Activity lamps = tab(logIn("alice@example.com", "secret1"), "A");
        String uid = lamps.getSharedPreferences("set", 0).getString("uid", "");
        click(lamps, R.id.btnNoDevice);
        DeviceAddReadyActivity add = next(lamps, DeviceAddReadyActivity.class);
        type(add, R.id.et_ssid, "Home");
        type(add, R.id.et_wifi_password, "wrong-pass");
        click(add, R.id.btn_start);
        // Sixty rounds of one second of main-looper time each push the clock past the add screen's
        // timeout, while the 50 ms real sleeps let the broadcasting thread run between them.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        lamp.stop();
        // On timeout the screen stays open with the timeout message, stops broadcasting and
        // enables the start button for another try, and the lamp is not bound to the user.
        assertEquals(add.getString(R.string.add_device_timeout), ((TextView) add.findViewById(R.id.tv_message)).getText());
        assertFalse(add.isFinishing());
        assertFalse(broadcasting());
        assertTrue(add.findViewById(R.id.btn_start).isEnabled());
        assertTrue(SdkCloud.boundDids(uid).isEmpty());
    }

    @Test
    public void emptyWifiNameIsRefusedOnTheScreen() throws Exception {
        Activity lamps = tab(logIn("alice@example.com", "secret1"), "A");
        click(lamps, R.id.btnNoDevice);
        DeviceAddReadyActivity add = next(lamps, DeviceAddReadyActivity.class);
        type(add, R.id.et_wifi_password, "wifi-pass");
        click(add, R.id.btn_start);
        // An empty SSID is refused before anything starts: there is only a toast, no status
        // message, and the start button stays enabled.
        assertEquals(add.getString(R.string.toast_ssid_empty), toast());
        assertEquals("", ((TextView) add.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(add.findViewById(R.id.btn_start).isEnabled());
    }
}
