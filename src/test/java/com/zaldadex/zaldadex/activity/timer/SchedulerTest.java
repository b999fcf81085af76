/*
 * Robolectric tests of the timer screens. timers() logs in, binds a new lamp and walks Lamps tab,
 * control, More, then the timers list, keeping the list's controller so tests can pause and resume
 * it to reload. Each timer lives in SdkCloud as two schedulers sharing one JSON remark: ON_OFF
 * true at the start time and ON_OFF false at the end. stored() renders them as strings for exact
 * comparison. fill and create drive the create and edit screens through their dialogs and wheels.
 * The custom repeat screen is built from the intent those screens started, and its result is
 * handed back by hand.
 */
package com.zaldadex.zaldadex.activity.timer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.q;
import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;
import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.MoreActivity;
import com.zaldadex.zaldadex.activity.controlFragment.ControlActivity;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.SwitchView;
import com.zaldadex.zaldadex.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import standin.SdkCloud;

/** Timer jobs: More → timers of a bound lamp; each timer is a pair of schedulers in the SDK stand-in. */
public class SchedulerTest extends AppTest {
    /**
     * All seven weekday names in alphabetical order, as the stored strings of an every-day timer
     * list them.
     */
    private static final String EVERY_DAY = "[GizScheduleFriday, GizScheduleMonday, GizScheduleSaturday, "
            + "GizScheduleSunday, GizScheduleThursday, GizScheduleTuesday, GizScheduleWednesday]";
    private String did;
    /**
     * Kept so tests can pause and resume the list, which is how it rereads the schedulers after a
     * create or edit.
     */
    private ActivityController<SchedulerListActivity> timers;

    /** Logs in, binds a lamp, opens it from the Lamps tab, then More → timers. */
    private SchedulerListActivity timers() throws Exception {
        did = SdkCloud.makeLamp("ef6094d4db7b4275bae7a353a0b87152", "A0B1C2D3E4F5", "Lamp", "1.0", "1.0", true);
        Activity main = logIn("amy@example.com", "secret1");
        // The lamp is bound to the uid that login saved in the "set" preferences. If none was
        // saved, the uid is empty.
        SdkCloud.bind(did, main.getSharedPreferences("set", 0).getString("uid", ""));
        settle();
        tapRow(tab(main, "A").findViewById(R.id.listView), 0);
        ControlActivity control = next(main, ControlActivity.class);
        click(control, R.id.rl_more);
        MoreActivity more = next(control, MoreActivity.class);
        click(more, R.id.rl_time_switch);
        // The intent is inspected rather than run. The list activity is then built from it with a
        // controller this test keeps.
        Intent asked = shadowOf(more).getNextStartedActivity();
        assertEquals(SchedulerListActivity.class.getName(), asked.getComponent().getClassName());
        timers = Robolectric.buildActivity(SchedulerListActivity.class, asked).setup();
        settle();
        return timers.get();
    }

    private static void tapRow(ListView list, int position) {
        // Idles the main looper for 50 ms first, so pending layout and posted work run before
        // getChildAt reads the row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        list.performItemClick(list.getChildAt(position), position, 0);
        settle();
    }

    /**
     * sl2 is the row list on the create, edit and repeat screens alike.
     */
    private static void tapRow(Activity screen, int position) { tapRow((ListView) screen.findViewById(R.id.sl2), position); }

    private static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Fills the create or edit screen's rows: name, start and end on the wheels, repeat from its menu. */
    private static void fill(Activity screen, String name, String start, String end, int repeatId) {
        // Row 0 is the name, rows 1 and 2 are start and end, and row 3 is the repeat menu, each
        // opening its own dialog.
        tapRow(screen, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.remarkname)).setText(name);
        tapDialog(R.id.llSure);
        String[] times = {start, end};
        for (int i = 0; i < 2; i++) {
            tapRow(screen, 1 + i);
            Dialog picker = ShadowDialog.getLatestDialog();
            ((WheelView) picker.findViewById(R.id.date_hour)).setCurrentItem(Integer.parseInt(times[i].substring(0, 2)));
            ((WheelView) picker.findViewById(R.id.date_min)).setCurrentItem(Integer.parseInt(times[i].substring(3)));
            tapDialog(R.id.date_enter);
        }
        tapRow(screen, 3);
        // repeatId is one menu choice. Choosing dingyi also starts the repeat activity for a
        // result, which the calling test has to answer itself.
        tapDialog(repeatId);
    }

    private static void add(Activity screen) {
        // lastClickTime is zeroed before each add, so several adds in one test are not held back
        // by the previous tap.
        RoomHelper.lastClickTime = 0;
        click(screen, R.id.rl_add);
        settle();
    }

    /** rl_add → create screen → filled and added; back on the timers list. */
    private SchedulerCreateActivity create(String name, String start, String end, int repeatId) {
        // rl_add on the list opens the create screen. The same id on the create screen is the add
        // button that add() taps.
        click(timers.get(), R.id.rl_add);
        SchedulerCreateActivity create = next(timers.get(), SchedulerCreateActivity.class);
        fill(create, name, start, end, repeatId);
        add(create);
        // The list reloads on resume, so the new timer shows without restarting the activity.
        timers.pause().resume();
        settle();
        return create;
    }

    /** Now plus minutes as HH:mm, first waiting while that falls outside today or the minute is about to turn. */
    private static String at(int minutes) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight plus the offset. At 23:59 plus 1 this gives 1440, which falls
        // outside today, so the method sleeps and retries until the clock turns over. Seconds from
        // 45 on also wait, so the minute cannot change before the app compares the time.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutes;
        if (minute < 0 || minute >= 1440 || now.get(Calendar.SECOND) >= 45) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Each retry reads the clock again. The recursion ends once the minute is in range and
            // the seconds are below 45.
            return at(minutes);
        }
        // 615 minutes gives "10:15", and 5 gives "00:05".
        return String.format("%02d:%02d", minute / 60, minute % 60);
    }

    /** The stand-in's schedulers of the lamp, as "{ON_OFF=..} time date-or-weekdays enabled". */
    private List<String> stored() {
        List<String> all = new ArrayList<>();
        for (p s : SdkCloud.schedulersOf(did)) {
            all.add(s.toString());
        }
        return all;
    }

    private static String row(Activity screen, int position, int id) {
        return ((TextView) ((ListView) screen.findViewById(R.id.sl2)).getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsOneRowPerPairWithItsSwitch() throws Exception {
        timers();
        String uid = timers.get().getSharedPreferences("set", 0).getString("uid", "");
        String[][] given = {{"Porch", "07:00", "08:00", "true"}, {"Garden", "19:00", "20:30", "false"}};
        for (String[] t : given) {
            // The remark carries name, the "start~end" label, the repeat label and both times.
            // Both schedulers of a pair get the same remark, and the list shows one row per pair.
            String remark = "{\"name\":\"" + t[0] + "\",\"mytime\":\"" + t[1] + "~" + t[2] + "\",\"tyte\":\"Weekdays\","
                    + "\"starttime\":\"" + t[1] + "\",\"endtime\":\"" + t[2] + "\",\"time\":1}";
            for (int i = 0; i < 2; i++) {
                ConcurrentHashMap<String, Object> attrs = new ConcurrentHashMap<>();
                // i == 0 makes the ON scheduler at t[1], and i == 1 the OFF scheduler at t[2].
                attrs.put("ON_OFF", i == 0);
                // t[3] sets the enabled flag that the row's switch is later expected to show.
                q.a(uid, SdkCloud.tokenOf(uid), SdkCloud.device(did), new p(attrs, t[1 + i],
                        Arrays.asList(GizScheduleWeekday.GizScheduleMonday), Boolean.parseBoolean(t[3]), remark));
            }
        }
        timers.pause().resume();
        settle();
        ListView list = timers.get().findViewById(R.id.sl2);
        // Four schedulers give two rows, one per remark.
        assertEquals(2, list.getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(given[i][0] + "(Weekdays)", row(timers.get(), i, R.id.mess));
            assertEquals(given[i][1] + "~" + given[i][2], row(timers.get(), i, R.id.timemess));
            SwitchView enabled = list.getChildAt(i).findViewById(R.id.redpoint);
            assertEquals(Boolean.parseBoolean(given[i][3]), enabled.isOpened());
        }
    }

    @Test
    public void createOnceTimerAddsOnAndOffSchedulersForToday() throws Exception {
        timers();
        String end = at(1);
        String start = at(0);
        // The start is the current minute, which passes the check that refuses at(-1) in the test
        // below.
        SchedulerCreateActivity create = create("Porch", start, end, R.id.onlyone);
        assertEquals(create.getString(R.string.add_successful), toast());
        assertTrue(create.isFinishing());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A once timer stores today's date where repeating timers store weekdays, and both
        // schedulers start enabled.
        assertEquals(Arrays.asList("{ON_OFF=true} " + start + " " + today + " enabled",
                "{ON_OFF=false} " + end + " " + today + " enabled"), stored());
        assertEquals("Porch(Once)", row(timers.get(), 0, R.id.mess));
    }

    @Test
    public void repeatChoicesGiveTheirWeekdays() throws Exception {
        timers();
        create("Daily", "07:00", "08:00", R.id.everyday);
        create("Work", "07:00", "08:00", R.id.weekday);
        click(timers.get(), R.id.rl_add);
        SchedulerCreateActivity create = next(timers.get(), SchedulerCreateActivity.class);
        fill(create, "Custom", "21:00", "22:30", R.id.dingyi);
        ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        // Cancelling the repeat screen without an answer leaves the repeat row at Once.
        shadowOf(create).receiveResult(asked.intent, Activity.RESULT_CANCELED, null); // left without an answer
        assertEquals("Once", row(create, 3, R.id.tvDeviceStatus));
        ScheduerRepeatActivity repeat = Robolectric.buildActivity(ScheduerRepeatActivity.class, asked.intent).setup().get();
        // Tapping rows 1 and 3 gives Monday and Wednesday, as the last stored scheduler shows.
        tapRow(repeat, 1);
        tapRow(repeat, 3);
        click(repeat, R.id.rl_back);
        // The result code and intent are copied from the repeat activity into the create screen,
        // because the two activities were built separately.
        shadowOf(create).receiveResult(asked.intent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        add(create);
        List<String> all = stored();
        // Three timers make six schedulers. Index 0 is the daily ON, index 3 is the weekday OFF,
        // and index 5 is the custom OFF.
        assertEquals(6, all.size());
        assertEquals("{ON_OFF=true} 07:00 " + EVERY_DAY + " enabled", all.get(0));
        assertEquals("{ON_OFF=false} 08:00 [GizScheduleFriday, GizScheduleMonday, GizScheduleThursday, "
                + "GizScheduleTuesday, GizScheduleWednesday] enabled", all.get(3));
        assertEquals("{ON_OFF=false} 22:30 [GizScheduleMonday, GizScheduleWednesday] enabled", all.get(5));
        assertTrue(create.isFinishing());
    }

    @Test
    public void badTimesOrNameAreRefusedAndNothingIsAdded() throws Exception {
        timers();
        click(timers.get(), R.id.rl_add);
        SchedulerCreateActivity create = next(timers.get(), SchedulerCreateActivity.class);
        // An end before the start is refused first, then an empty name, then a once timer starting
        // a minute in the past.
        fill(create, "Porch", "08:00", "07:30", R.id.everyday);
        add(create);
        assertEquals(create.getString(R.string.end_gt_start), toast());
        fill(create, "", "07:00", "08:00", R.id.everyday);
        add(create);
        assertEquals(create.getString(R.string.notempty), toast());
        fill(create, "Porch", at(-1), "23:59", R.id.onlyone);
        add(create);
        assertEquals(create.getString(R.string.gt_current), toast());
        // None of the three refused attempts stored any scheduler, and the screen stays open.
        assertEquals(Arrays.asList(), stored());
        assertFalse(create.isFinishing());
    }

    @Test
    public void editChangesBothSchedulersAndCloses() throws Exception {
        timers();
        create("Porch", "07:00", "08:00", R.id.everyday);
        tapRow(timers.get(), 0);
        SchedulerEditActivity edit = next(timers.get(), SchedulerEditActivity.class);
        assertEquals("Porch", row(edit, 0, R.id.tvDeviceStatus));
        fill(edit, "Garden", "18:30", "23:15", R.id.dingyi);
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        ScheduerRepeatActivity repeat = Robolectric.buildActivity(ScheduerRepeatActivity.class, asked.intent).setup().get();
        tapRow(repeat, 0);
        // Starting from the timer's every-day selection, tapping rows 0 and 6 leaves Monday to
        // Friday, as asserted below.
        tapRow(repeat, 6);
        click(repeat, R.id.rl_back);
        shadowOf(edit).receiveResult(asked.intent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        add(edit);
        String weekdays = " [GizScheduleFriday, GizScheduleMonday, GizScheduleThursday, GizScheduleTuesday, GizScheduleWednesday] enabled";
        // Editing replaces the pair rather than adding to it, so still exactly two schedulers
        // remain, with the new times and weekdays.
        assertEquals(Arrays.asList("{ON_OFF=true} 18:30" + weekdays, "{ON_OFF=false} 23:15" + weekdays), stored());
        for (p s : SdkCloud.schedulersOf(did)) {
            // Each scheduler's b() string must carry the new name, so both halves of the pair were
            // rewritten.
            assertTrue(s.b(), s.b().contains("\"name\":\"Garden\""));
        }
        assertTrue(edit.isFinishing());
        timers.pause().resume();
        settle();
        assertEquals("Garden(Custom)", row(timers.get(), 0, R.id.mess));
    }

    @Test
    public void switchDisablesBothSchedulers() throws Exception {
        timers();
        create("Porch", "07:00", "08:00", R.id.everyday);
        View toggle = ((ListView) timers.get().findViewById(R.id.sl2)).getChildAt(0).findViewById(R.id.redpoint);
        // The switch is toggled with a down and up touch pair at (10, 10) rather than
        // performClick.
        long t = SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        // Turning the switch off disables both schedulers of the pair and keeps their times and
        // weekdays.
        assertEquals(Arrays.asList("{ON_OFF=true} 07:00 " + EVERY_DAY + " disabled",
                "{ON_OFF=false} 08:00 " + EVERY_DAY + " disabled"), stored());
        // The row is looked up again after settle, so the assertion reads the view drawn after the
        // reload.
        SwitchView redrawn = ((ListView) timers.get().findViewById(R.id.sl2)).getChildAt(0).findViewById(R.id.redpoint);
        assertFalse(redrawn.isOpened());
    }

    @Test
    public void slideAndDeleteRemovesOnlyThatTimer() throws Exception {
        timers();
        create("Porch", "07:00", "08:00", R.id.everyday);
        create("Garden", "19:00", "20:00", R.id.everyday);
        ListView list = timers.get().findViewById(R.id.sl2);
        // Idles so the rows are laid out and getTop and getHeight give real positions.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View garden = list.getChildAt(1);
        // The vertical middle of the Garden row, so the swipe lands on that row only.
        int y = garden.getTop() + garden.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x 150 to x 50 over 60 ms slides the row open. The 500 ms idle then
        // lets the slide settle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // A positive scrollX shows the row slid open, exposing its delete2 button.
        assertTrue(garden.getScrollX() > 0);
        garden.findViewById(R.id.delete2).performClick();
        settle();
        assertEquals(Arrays.asList("{ON_OFF=true} 07:00 " + EVERY_DAY + " enabled",
                "{ON_OFF=false} 08:00 " + EVERY_DAY + " enabled"), stored());
        assertEquals(1, list.getCount());
        // Only Porch remains, and its every-day repeat is labelled "Every day".
        assertEquals("Porch(Every day)", row(timers.get(), 0, R.id.mess));
    }
}
