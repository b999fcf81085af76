/*
 * Exercises the room screens, with the lamps held by SdkCloud and the rooms (groups) reached
 * through rest(). It covers listing and refreshing rooms, creating and editing them, the refusals
 * for empty, repeated and surplus names, and controlling every lamp of a room at once from its
 * three mode tabs. Rooms are set up and read back directly through rest(), so each test compares
 * what the screens did with the server's own record. Lists, finished screens, toasts and lamp
 * attributes can change after settle() returns, so the helpers poll with waitFor.
 */
package com.zaldadex.zaldadex.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.HomeRoomActivity;
import com.zaldadex.zaldadex.activity.MainActivity;
import com.zaldadex.zaldadex.model.WifiConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import standin.OpenApiServer;
import standin.SdkCloud;

public class RoomJobsTest extends AppTest {

    /**
     * The main screen after log-in; logInWithLamps sets it, and every helper that opens the rooms
     * tab taps on it.
     */
    private Activity main;
    /**
     * Device ids of the two lamps. On the add and edit screens lamp A is row 0 and lamp B is row
     * 1, as the tick expectations below rely on.
     */
    private String lampA, lampB;

    /** Logged in with two powered lamps bound to the user. */
    private void logInWithLamps() throws Exception {
        main = logIn("bob@example.com", "secret1");
        // The lamps are bound to the uid saved at log-in, so they belong to the account the
        // screens show.
        String uid = main.getSharedPreferences("set", 0).getString("uid", "");
        lampA = SdkCloud.makeLamp("ef6094d4db7b4275bae7a353a0b87152", "A0", "Lamp A", "1", "1", true);
        lampB = SdkCloud.makeLamp("ef6094d4db7b4275bae7a353a0b87152", "B0", "Lamp B", "1", "1", true);
        SdkCloud.bind(lampA, uid);
        SdkCloud.bind(lampB, uid);
        settle();
    }

    /** A room made in the stand-in with these lamps; its id. */
    private static String room(String name, String... dids) throws Exception {
        String id = new JSONObject(rest("POST", "group", new JSONObject().put("group_name", name).toString())).getString("id");
        // The devices are added in a second request only when there are any, so room("Hall") makes
        // an empty room.
        if (dids.length > 0) rest("POST", "group/" + id + "/devices", new JSONObject().put("dids", new JSONArray(dids)).toString());
        return id;
    }

    /** The stand-in's rooms: name -> dids. */
    private static String rooms() throws Exception {
        // Each room becomes its name, the JSON array of its devices and a ';', in the order the
        // server lists them. For example, a Kitchen with lamp B and an empty Hall give
        // Kitchen[{"did":"…"}];Hall[];
        StringBuilder out = new StringBuilder();
        JSONArray groups = new JSONArray(rest("GET", "group", null));
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            out.append(g.getString("group_name")).append(new JSONArray(rest("GET", "group/" + g.getString("id") + "/devices", null))).append(';');
        }
        return out.toString();
    }

    private Activity roomsTab() {
        click(main, R.id.rl_nav_room);
        settle();
        return tab(main, "B");
    }

    @Test
    public void roomsTabListsTheRoomsWithTheirLampsAndRefreshes() throws Exception {
        logInWithLamps();
        room("Kitchen", lampA, lampB);
        room("Hall");
        Activity home = roomsTab();
        final ListView list = (ListView) home.findViewById(R.id.listView);
        // A room's lamps arrive after the room itself, so the wait covers both the row count and
        // the first room's lamp count.
        waitFor(() -> list.getCount() == 2 && ((WifiConfig) list.getAdapter().getItem(0)).getDeviceIds().size() == 2);
        settle();
        WifiConfig kitchen = (WifiConfig) list.getAdapter().getItem(0);
        assertEquals("Kitchen", kitchen.getGroupName());
        assertTrue(kitchen.getDeviceIds().contains(lampA) && kitchen.getDeviceIds().contains(lampB));
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvDeviceName);
        assertEquals("Hall", name.getText().toString());

        room("Bedroom", lampB);
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        waitFor(() -> list.getCount() == 3);
        assertEquals("Bedroom", ((WifiConfig) list.getAdapter().getItem(2)).getGroupName());
        assertTrue(!((SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void roomsTabEndsItsWorkerThreadWithTheMainScreen() throws Exception {
        logInWithLamps();
        // Reads the private workerHandler by reflection to reach the thread its looper runs on.
        // Destroying the main screen must end that thread within 2 seconds.
        java.lang.reflect.Field worker = HomeRoomActivity.class.getDeclaredField("workerHandler");
        worker.setAccessible(true);
        Thread thread = ((Handler) worker.get(roomsTab())).getLooper().getThread();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        thread.join(2000);
        assertTrue(!thread.isAlive());
    }

    /** Taps these rows of the screen's lamp list. */
    private static void tick(Activity screen, int... rows) {
        ListView lamps = (ListView) screen.findViewById(R.id.sl2);
        // Each tap toggles its row, so a row tapped twice ends up unticked.
        for (int row : rows) lamps.performItemClick(lamps.getAdapter().getView(row, null, lamps), row, row);
    }

    /** Saves the edited room and follows it back to the main screen. */
    private static void save(EditRoom edit) {
        click(edit, R.id.rl_add);
        // The edit screen may start its next screen only some time after the tap, so the test
        // waits for that before following it.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        next(edit, MainActivity.class);
    }

    /** AddRoom from the rooms tab, with the name typed and these lamp rows ticked, saved. */
    private AddRoom addRoom(String name, int... rows) {
        Activity home = roomsTab();
        click(home, R.id.rl_add);
        AddRoom add = next(home, AddRoom.class);
        type(add, R.id.remarkname, name);
        tick(add, rows);
        click(add, R.id.rl_add);
        settle();
        return add;
    }

    @Test
    public void createRoomWithTickedLamps() throws Exception {
        logInWithLamps();
        // Row 0 is tapped twice and so ends unticked, which leaves only lamp B in the saved room.
        AddRoom add = addRoom("Kitchen", 0, 1, 0);
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.add_success), toast());
        assertEquals("Kitchen[{\"did\":\"" + lampB + "\"}];", rooms());
    }

    /** Waits for the toast with this text. */
    private static void assertToast(String text) {
        // The toast can come later than the tap, so the wait polls until it shows this text.
        waitFor(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    @Test
    public void createRoomRefusals() throws Exception {
        logInWithLamps();
        // An empty name is refused before anything is created.
        assertToast(addRoom("").getString(R.string.toastroomname));
        room("Kitchen");
        assertToast(addRoom("Kitchen", 0).getString(R.string.name_repeat));
        // Kitchen plus rooms 1 to MAX_GROUPS−1 bring the count to exactly MAX_GROUPS, so one more
        // must be refused. The final count also shows that the two refusals above created nothing.
        for (int i = 1; i < OpenApiServer.MAX_GROUPS; i++) room("Room " + i);
        AddRoom add = addRoom("One more");
        assertToast(add.getString(R.string.room_max));
        assertTrue(!add.isFinishing());
        assertEquals(OpenApiServer.MAX_GROUPS, new JSONArray(rest("GET", "group", null)).length());
    }

    /** Taps the room's row on the rooms tab once its lamps are known: its control screen. */
    private RoomControlActivity openRoom(int row, int lamps) {
        Activity home = roomsTab();
        final ListView list = (ListView) home.findViewById(R.id.listView);
        // Waits until the row exists and its lamp count is known, since the control screen works
        // on the lamps that the row holds.
        waitFor(() -> list.getCount() > row && ((WifiConfig) list.getAdapter().getItem(row)).getDeviceIds().size() == lamps);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        RoomControlActivity control = next(home, RoomControlActivity.class);
        settle();
        return control;
    }

    /** A finger put down on the view and lifted. */
    private static void tap(View view, float x, float y) {
        // The finger goes down at time 0 and up 20 ms later at the same point, so the view sees a
        // tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Waits until both lamps hold the value, and checks it. */
    private void bothLamps(String key, Object value) {
        // The lamps may take the command some time after the tap, so the wait comes first; the
        // asserts then report which key differed.
        waitFor(() -> value.equals(SdkCloud.attrsOf(lampA).get(key)) && value.equals(SdkCloud.attrsOf(lampB).get(key)));
        assertEquals(key, value, SdkCloud.attrsOf(lampA).get(key));
        assertEquals(key, value, SdkCloud.attrsOf(lampB).get(key));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void controlRoomReachesEveryLamp() throws Exception {
        logInWithLamps();
        room("Kitchen", lampA, lampB);
        RoomControlActivity control = openRoom(0, 2);
        bothLamps("ModeChange", "ColorMode");
        // The translucent cover is shown before the switch is used, and switching both lamps on
        // hides it.
        assertEquals(View.VISIBLE, control.findViewById(R.id.llTranslucent).getVisibility());
        click(control, R.id.cb_switch1);
        bothLamps("ON_OFF", true);
        assertEquals(View.GONE, control.findViewById(R.id.llTranslucent).getVisibility());
        assertEquals(control.getString(R.string.open), text(control, R.id.tv_switch));

        click(control, R.id.cb_sunlight);
        bothLamps("ModeChange", "SunlightMode");
        assertEquals(control.getString(R.string.color_temperature_light), text(control, R.id.tv_titleBar));
        Activity sunlight = tab(control, "A");
        click(sunlight, R.id.cb_switch);
        bothLamps("ON_OFF", false);
        tap(sunlight.findViewById(R.id.cpv), 0, 100);
        // A tap at x 0, y 100 on the colour wheel must set T to 43 on both lamps.
        bothLamps("T", 43);
        SeekBar brightness = (SeekBar) sunlight.findViewById(R.id.seekbar);
        brightness.setProgress(40);
        // setProgress alone does not count as the user letting go, so the stop-tracking callback
        // is called by hand. A progress of 40 must reach the lamps as 50, just as a speed of 30
        // later reaches them as 40.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        bothLamps("Brightness", 50);

        click(control, R.id.cb_IPL);
        Activity colour = tab(control, "B");
        // Both lamps are switched on in SdkCloud directly, so the first tap on the colour tab's
        // switch must turn them off and the second must turn them on again.
        SdkCloud.applyAttrs(lampA, Collections.singletonMap("ON_OFF", true));
        SdkCloud.applyAttrs(lampB, Collections.singletonMap("ON_OFF", true));
        click(colour, R.id.cb_switch);
        bothLamps("ON_OFF", false);
        click(colour, R.id.cb_switch);
        bothLamps("ON_OFF", true);
        tap(colour.findViewById(R.id.cpv), 0, 100);
        bothLamps("B", 202);
        // Besides B, the same wheel tap must leave colour mode set, R at 0 on lamp A and G at 255
        // on lamp B.
        assertEquals(Arrays.asList("ColorMode", 0, 255), Arrays.asList(SdkCloud.attrsOf(lampA).get("ModeChange"),
                SdkCloud.attrsOf(lampA).get("R"), SdkCloud.attrsOf(lampB).get("G")));
        click(colour, R.id.rl_more);
        // More on the colour tab starts a screen that carries one of the room's lamps as the
        // GizWifiDevice extra.
        assertTrue(Arrays.asList(SdkCloud.device(lampA), SdkCloud.device(lampB)).contains(
                shadowOf(colour).getNextStartedActivity().getParcelableExtra("GizWifiDevice")));

        click(control, R.id.cb_streamer);
        bothLamps("ModeChange", "MeteorMode");
        assertEquals(control.getString(R.string.streamer), text(control, R.id.tv_titleBar));
        Activity streamer = tab(control, "C");
        click(streamer, R.id.cb_switch);
        bothLamps("ON_OFF", false);
        click(streamer, R.id.cb_switch);
        bothLamps("ON_OFF", true);
        click(streamer, R.id.lg);
        DeviceControlIPLChooseRoomColorActivity picker = next(streamer, DeviceControlIPLChooseRoomColorActivity.class);
        click(picker, R.id.cb_switch);
        tap(picker.findViewById(R.id.cpv), 0, 100);
        // The picked colour is read back from the switch background. For example, a shown colour
        // of 0xFF12AB34 gives "12AB34" followed by eighteen zeros, because the alpha byte is
        // masked off.
        int shown = ((GradientDrawable) picker.findViewById(R.id.cb_switch).getBackground()).getColor().getDefaultColor();
        bothLamps("MeteorValue", String.format("%06X", shown & 0xFFFFFF) + "000000000000000000");
        SeekBar speed = (SeekBar) picker.findViewById(R.id.seekbar);
        speed.setProgress(30);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        bothLamps("MeteorSpeed", 40);

        click(control, R.id.cb_switch);
        bothLamps("ON_OFF", false);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(control);
        // Destroying the room control screen must also destroy the three mode tab screens it held.
        assertTrue(sunlight.isDestroyed() && colour.isDestroyed() && streamer.isDestroyed());
    }

    /** EditRoom of the first room, from its control screen. */
    private EditRoom editRoom(int lamps) {
        RoomControlActivity control = openRoom(0, lamps);
        click(control, R.id.rl_more);
        return next(control, EditRoom.class);
    }

    @Test
    public void editRoomRenamesAndChangesLamps() throws Exception {
        logInWithLamps();
        room("Kitchen", lampA);
        EditRoom edit = editRoom(1);
        assertEquals("Kitchen", text(edit, R.id.remarkname));
        type(edit, R.id.remarkname, "Dining");
        // Lamp A was in the room, so row 0 ends unticked and row 1 ticked, and the renamed room
        // holds lamp B only.
        tick(edit, 0, 1);
        save(edit);
        assertEquals("Dining[{\"did\":\"" + lampB + "\"}];", rooms());
    }

    @Test
    public void editRoomRenamesAnEmptyRoomAndAddsLamps() throws Exception {
        logInWithLamps();
        room("Kitchen");
        EditRoom edit = editRoom(0);
        type(edit, R.id.remarkname, "Dining");
        tick(edit, 1);
        save(edit);
        assertEquals("Dining[{\"did\":\"" + lampB + "\"}];", rooms());
    }

    @Test
    public void editRoomRefusesEmptyAndRepeatedNames() throws Exception {
        logInWithLamps();
        room("Kitchen", lampA);
        room("Hall");
        EditRoom edit = editRoom(1);
        type(edit, R.id.remarkname, "");
        click(edit, R.id.rl_add);
        assertToast(edit.getString(R.string.room_name));
        type(edit, R.id.remarkname, "Hall");
        click(edit, R.id.rl_add);
        assertToast(edit.getString(R.string.name_repeat));
        // Neither refusal leaves the screen, and the server still holds both rooms unchanged.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        assertEquals("Kitchen[{\"did\":\"" + lampA + "\"}];Hall[];", rooms());
    }

    @Test
    public void editRoomTakesOutEveryLampKeepingTheName() throws Exception {
        logInWithLamps();
        room("Kitchen", lampA, lampB);
        EditRoom edit = editRoom(2);
        // Both lamps were in the room, so tapping each row takes them all out while the name
        // stays.
        tick(edit, 0, 1);
        save(edit);
        assertEquals("Kitchen[];", rooms());
    }
}
