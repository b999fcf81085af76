/*
 * Drives one lamp's control screen end to end. Each test creates a user and a bound lamp in
 * SdkCloud, logs in, and taps the lamp on the Lamps tab. It then acts on the control screen or one
 * of its pages and reads back SdkCloud's record of the lamp's attributes to see what the app sent.
 * The did field links the setup in lamps() to the reads in lamp(), so lamps() or open() must run
 * first in every test. Touches are built as down, move and up events at fractions of a view's
 * size, and settle() follows each action so queued work finishes before the assertions.
 */
package com.zaldadex.zaldadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.controlFragment.ControlActivity;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.RoomHelper;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.SdkCloud;

/** One lamp's control screen and its pages. */
public class LampControlTest extends AppTest {

    /**
     * Device id of the lamp made by lamps(); lamp() reads its attributes through it, so it is null
     * until a test has created a lamp.
     */
    private String did;

    /** Logs in with one bound lamp of the product (switched on when on): the Lamps tab. */
    private Activity lamps(String productKey, boolean powered, boolean on) throws Exception {
        String uid = SdkCloud.addUser("alice@example.com", "secret1");
        // powered decides whether the lamp starts reachable, while the ON_OFF attribute applied
        // next is the state the control screen's switch mirrors.
        did = SdkCloud.makeLamp(productKey, "AA:01", "Lamp", "1", "1", powered);
        SdkCloud.bind(did, uid);
        SdkCloud.applyAttrs(did, Collections.singletonMap("ON_OFF", on));
        return tab(logIn("alice@example.com", "secret1"), "A");
    }

    private static void tapLamp(Activity lamps) {
        ListView list = lamps.findViewById(R.id.listView);
        // Builds a fresh row for position 0 from the adapter instead of taking a laid-out child,
        // so the click works even before the list has been measured; the first bound lamp is the
        // one opened.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
    }

    /** Taps the lamp: its control screen. */
    private ControlActivity open(String productKey, boolean powered, boolean on) throws Exception {
        Activity lamps = lamps(productKey, powered, on);
        tapLamp(lamps);
        // next() expects the tap to have started ControlActivity; the settle() after it lets the
        // subscription and the first attribute report land before callers assert.
        ControlActivity control = next(lamps, ControlActivity.class);
        settle();
        return control;
    }

    private Map<String, Object> lamp() {
        return SdkCloud.attrsOf(did);
    }

    /** A finger put down on the view at (x, y), moved to and lifted at (x2, y2), fractions of its size. */
    static void touch(View view, float x, float y, float x2, float y2) {
        // Fractions are scaled by the view's current size, so the view must already be laid out:
        // on a 400-pixel-wide view, x = 0.3 becomes 120 pixels. The move comes 50 ms and the lift
        // 100 ms after the press, all one gesture sharing the down time t.
        float w = view.getWidth(), h = view.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * w, y * h, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2 * w, y2 * h, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
        settle();
    }

    @Test
    public void openingALampShowsItsControlsTitledByProduct() throws Exception {
        // This product key titles the screen color_light; with the lamp powered and on, the
        // translucent offline cover is hidden and the main switch is checked.
        ControlActivity control = open("ef6094d4db7b4275bae7a353a0b87152", true, true);
        assertEquals(control.getString(R.string.color_light), ((TextView) control.findViewById(R.id.tv_titleBar)).getText());
        assertEquals(View.GONE, control.findViewById(R.id.llTranslucent).getVisibility());
        assertTrue(((CheckBox) control.findViewById(R.id.cb_switch)).isChecked());
    }

    @Test
    public void anUnsubscribedOrOfflineLampShowsTheOfflineState() throws Exception {
        Activity lamps = lamps("ef6094d4db7b4275bae7a353a0b87152", false, false);
        // With the cloud unreachable the subscription fails, so the app shows its fixed failure
        // toast and starts no control screen.
        SdkCloud.setCloudReachable(false);
        tapLamp(lamps);
        assertEquals("订阅失败", toast());
        assertNull(shadowOf(lamps).getNextStartedActivity());
        // Once the cloud answers, an unpowered lamp still opens, but with the cover shown and
        // cb_switch1 invisible; powering it while the screen is open removes the cover without
        // reopening.
        SdkCloud.setCloudReachable(true);
        tapLamp(lamps);
        ControlActivity control = next(lamps, ControlActivity.class);
        settle();
        assertEquals(View.VISIBLE, control.findViewById(R.id.llTranslucent).getVisibility());
        assertEquals(View.INVISIBLE, control.findViewById(R.id.cb_switch1).getVisibility());
        SdkCloud.setPowered(did, true);
        settle();
        assertEquals(View.GONE, control.findViewById(R.id.llTranslucent).getVisibility());
    }

    @Test
    public void theSwitchesTurnTheLampOffAndOn() throws Exception {
        ControlActivity control = open("ef6094d4db7b4275bae7a353a0b87152", true, true);
        // Turning the lamp off brings up the cover with cb_switch1 visible on it; tapping that
        // sends ON_OFF true and hides the cover again.
        click(control, R.id.cb_switch);
        settle();
        assertEquals(false, lamp().get("ON_OFF"));
        assertEquals(View.VISIBLE, control.findViewById(R.id.llTranslucent).getVisibility());
        assertEquals(View.VISIBLE, control.findViewById(R.id.cb_switch1).getVisibility());
        click(control, R.id.cb_switch1);
        settle();
        assertEquals(true, lamp().get("ON_OFF"));
        assertEquals(View.GONE, control.findViewById(R.id.llTranslucent).getVisibility());
        // Page A has its own switch; turning the lamp off from there also relabels tv_switch and
        // unchecks the control screen's switch, so both views follow the same lamp state.
        Activity page = tab(control, "A");
        click(page, R.id.cb_switch);
        settle();
        assertEquals(false, lamp().get("ON_OFF"));
        assertEquals(page.getString(R.string.close), ((TextView) page.findViewById(R.id.tv_switch)).getText());
        assertFalse(((CheckBox) control.findViewById(R.id.cb_switch)).isChecked());
    }

    @Test
    public void theTabsSwitchTheLampMode() throws Exception {
        ControlActivity control = open("ef6094d4db7b4275bae7a353a0b87152", true, true);
        String[] modes = {"SunlightMode", "ColorMode", "MeteorMode"};
        int[] tabs = {R.id.cb_sunlight, R.id.cb_IPL, R.id.cb_streamer};
        // The order 1, 2, 0 visits every tab, each click moving away from the one before and
        // ending on the first. The tab index is also the index of the mode name and of the pager
        // page: index 2 is cb_streamer, MeteorMode and page 2.
        for (int mode : new int[]{1, 2, 0}) {
            click(control, tabs[mode]);
            settle();
            assertEquals(modes[mode], lamp().get("ModeChange"));
            assertEquals(mode, ((android.support.v4.view.ViewPager) control.findViewById(R.id.noScrollViewPager)).getCurrentItem());
            assertTrue(((CheckBox) control.findViewById(tabs[mode])).isChecked());
        }
    }

    @Test
    public void sunlightOnlyLampsDisableColourAndStreamer() throws Exception {
        // This second product key only supports sunlight: the title becomes led_light and the
        // colour and streamer tabs are disabled.
        ControlActivity control = open("b25ca9d0110e4278b368d437267821a0", true, true);
        assertEquals(control.getString(R.string.led_light), ((TextView) control.findViewById(R.id.tv_titleBar)).getText());
        assertFalse(control.findViewById(R.id.cb_IPL).isEnabled());
        assertFalse(control.findViewById(R.id.cb_streamer).isEnabled());
        assertTrue(control.findViewById(R.id.cb_sunlight).isEnabled());
    }

    @Test
    public void eachPageSliderSetsTheBrightness() throws Exception {
        ControlActivity control = open("ef6094d4db7b4275bae7a353a0b87152", true, true);
        int[] tabs = {R.id.cb_sunlight, R.id.cb_IPL, R.id.cb_streamer};
        float[] to = {0.3f, 0.5f, 0.7f};
        // Each page has its own seekbar; page 0 lives in tab A, 1 in B and 2 in C, and each drag
        // ends at a different fraction so every page sends a new value.
        for (int page = 0; page < 3; page++) {
            click(control, tabs[page]);
            settle();
            SeekBar seekBar = tab(control, "ABC".substring(page, page + 1)).findViewById(R.id.seekbar);
            touch(seekBar, 0.05f, 0.5f, to[page], 0.5f);
            // The brightness sent is the slider's progress plus 10, so a progress of 40 arrives as
            // 50 and the lowest progress, 0, still sends 10.
            assertEquals(seekBar.getProgress() + 10, lamp().get("Brightness"));
        }
    }

    @Test
    public void theSunlightDialSetsTheColourTemperature() throws Exception {
        View dial = tab(open("ef6094d4db7b4275bae7a353a0b87152", true, true), "A").findViewById(R.id.cpv);
        // A press and lift at one point near the bottom centre of the dial sends T = 100; one near
        // the upper right sends 25. Touching the dial also puts the lamp into SunlightMode.
        touch(dial, 0.5f, 0.9f, 0.5f, 0.9f);
        assertEquals(100, lamp().get("T"));
        touch(dial, 0.8f, 0.2f, 0.8f, 0.2f);
        assertEquals(25, lamp().get("T"));
        assertEquals("SunlightMode", lamp().get("ModeChange"));
    }

    @Test
    public void theColourWheelSetsTheColour() throws Exception {
        ControlActivity control = open("ef6094d4db7b4275bae7a353a0b87152", true, true);
        click(control, R.id.cb_IPL);
        settle();
        // Tapping the wheel near its bottom centre gives R 128, G 0, B 255, sent together with
        // ColorMode and kept in LightControlActivity's static red, green and blue.
        touch(tab(control, "B").findViewById(R.id.cpv), 0.5f, 0.9f, 0.5f, 0.9f);
        assertEquals(Arrays.asList("ColorMode", 128, 0, 255),
                Arrays.asList(lamp().get("ModeChange"), lamp().get("R"), lamp().get("G"), lamp().get("B")));
        assertEquals(Color.rgb(128, 0, 255), Color.rgb(LightControlActivity.red, LightControlActivity.green, LightControlActivity.blue));
    }

    @Test
    public void theColourWheelTurnsToTheLampsColour() throws Exception {
        ControlActivity control = open("ef6094d4db7b4275bae7a353a0b87152", true, true);
        Map<String, Object> attrs = new HashMap<>(Collections.singletonMap("ModeChange", "ColorMode"));
        attrs.put("R", 128); // between green (240 degrees on the ring) and yellow (300)
        attrs.put("G", 255);
        attrs.put("B", 0);
        RoomHelper.lastClickTime = 0;
        SdkCloud.applyAttrs(did, attrs);
        settle();
        // Here the lamp's report, not a touch, moves the wheel: its angle field must end within 1
        // degree of 270.
        assertEquals(270f, ReflectionHelpers.getField(tab(control, "B").findViewById(R.id.cpv), "angle"), 1f);
    }

    /**
     * IDs that the colour chooser reuses for its four swatches, in the order the test fills them.
     */
    private static final int[] SWATCHES = {R.id.cb_switch, R.id.cb_sunlight, R.id.cb_IPL, R.id.cb_streamer};

    private static String swatches(Activity chooser) {
        StringBuilder hex = new StringBuilder();
        for (int id : SWATCHES) {
            // Each swatch's background is a GradientDrawable; masking with 0xFFFFFF drops alpha,
            // so 0xFF8000FF prints as 8000FF and four swatches make 24 hex characters.
            int color = ((GradientDrawable) chooser.findViewById(id).getBackground()).getColor().getDefaultColor();
            hex.append(String.format("%06X", color & 0xFFFFFF));
        }
        return hex.toString();
    }

    @Test
    public void theStreamerTakesFourColoursAndASpeedKeptForNextTime() throws Exception {
        ControlActivity control = open("ef6094d4db7b4275bae7a353a0b87152", true, true);
        click(control, R.id.cb_streamer);
        settle();
        Activity page = tab(control, "C");
        // lg on the streamer page opens the colour chooser; each swatch is selected in turn and
        // then the wheel is tapped at that swatch's own point.
        click(page, R.id.lg);
        Activity chooser = next(page, DeviceControlIPLChooseColorActivity.class);
        settle();
        float[][] points = {{0.5f, 0.9f}, {0.1f, 0.5f}, {0.2f, 0.2f}, {0.8f, 0.2f}};
        for (int i = 0; i < 4; i++) {
            click(chooser, SWATCHES[i]);
            touch(chooser.findViewById(R.id.cpv), points[i][0], points[i][1], points[i][0], points[i][1]);
        }
        String colours = swatches(chooser);
        // The four swatch colours joined as hex are exactly what the lamp receives as MeteorValue;
        // splitting them into six-character pieces checks that all four differ.
        assertEquals(colours, lamp().get("MeteorValue"));
        assertEquals(4, new java.util.HashSet<>(Arrays.asList(colours.split("(?<=\\G.{6})"))).size());
        SeekBar speed = chooser.findViewById(R.id.seekbar);
        touch(speed, 0.05f, 0.5f, 0.6f, 0.5f);
        // Speed follows the same progress-plus-10 rule as brightness.
        assertEquals(speed.getProgress() + 10, lamp().get("MeteorSpeed"));
        int chosen = speed.getProgress();
        // Pausing and resuming must leave the chosen speed on the slider.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chooser); // to the background and back
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chooser);
        assertEquals(chosen, speed.getProgress());
        chooser.onBackPressed();
        settle();

        // With the static meteorData cleared, reopening the chooser must still show the same four
        // colours, so they are kept for next time somewhere other than that field.
        LightControlActivity.meteorData = new byte[12];
        click(page, R.id.lg);
        assertEquals(colours, swatches(next(page, DeviceControlIPLChooseColorActivity.class)));
    }
}
