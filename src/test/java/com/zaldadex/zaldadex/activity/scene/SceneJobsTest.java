/*
 * Drives the Lamps tab scene features through Robolectric. Each test seeds the cloud over rest,
 * logs in and opens the scene strip or the scene list, then walks the editor screens by taps,
 * drags and dialogs, and checks what the cloud stored and what the views show. start must run
 * first, because it sets main, lamps and did for every other helper. Child screens do not report
 * back by themselves, so each one's result is handed to its parent with back(), from the innermost
 * screen outward. Taps first clear RoomHelper.lastClickTime so its one-a-second guard never drops
 * them.
 */
package com.zaldadex.zaldadex.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.Consumer;

import standin.SdkCloud;

/** The scene jobs from the Lamps tab, against the OpenAPI and SDK stand-ins. */
public class SceneJobsTest extends AppTest {
    /**
     * Passed as the first argument of SdkCloud.makeLamp, so every test's lamp is made from it.
     */
    private static final String COLOUR_LAMP = "ef6094d4db7b4275bae7a353a0b87152";
    /**
     * Both are set by start: main is the screen returned by logIn, and lamps is the Lamps tab
     * screen that the scene strip and add button live on.
     */
    private Activity main, lamps;
    /**
     * Lamp id returned by makeLamp. It replaces the DID placeholder in seeded tasks and is the key
     * for reading the lamp's attributes back.
     */
    private String did;

    /** Logged in, with a powered colour lamp bound to the user and the given scenes in the cloud. */
    private void start(String... scenes) throws Exception {
        main = logIn("alice@example.com", "secret1");
        did = SdkCloud.makeLamp(COLOUR_LAMP, "AA01", "Colour lamp", "1", "1", true);
        // Binds to the uid that the login left in the "set" preferences; if none is stored, an
        // empty uid is passed.
        SdkCloud.bind(did, main.getSharedPreferences("set", 0).getString("uid", ""));
        for (String scene : scenes) {
            // The DID placeholder is swapped for the real lamp id, so scene templates built by
            // device() can be written before the lamp exists.
            rest("POST", "scene", scene.replace("DID", did));
        }
        lamps = tab(main, "A");
        // Opening the tab happens only after the scenes are posted, so the strip loads them on
        // this click.
        click(main, R.id.rl_nav_lamp);
        settle();
    }

    /**
     * Checked exceptions are wrapped so the call can sit inside waitFor lambdas, as the delete
     * test does.
     */
    private static JSONArray cloudScenes() {
        try {
            return new JSONArray(rest("GET", "scene", null));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a cloud scene body by string joining; tasks is a comma-joined list of task objects.
     * The remark holds the icon: the tests show remark "4" drawn as room_5_1 and "2" as room_3_1.
     */
    private static String scene(String name, String remark, String tasks) {
        return "{\"scene_name\":\"" + name + "\",\"remark\":\"" + remark + "\",\"tasks\":[" + tasks + "]}";
    }

    private static String device(String attrs) {
        // DID stays literal here and is replaced in start, so it only works for scenes seeded
        // through start.
        return "{\"task_type\":\"device\",\"did\":\"DID\",\"attrs\":" + attrs + "}";
    }

    private Activity sceneList() {
        // The add button opens a dialog; its add_scene entry is what starts SceneList.
        click(lamps, R.id.iv_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_scene).performClick();
        Activity list = next(lamps, SceneList.class);
        settle();
        return list;
    }

    /** Taps a row of a list, a second after the last tap (RoomHelper.tryClick lets one through a second). */
    private static void tap(AdapterView<?> list, int position) {
        RoomHelper.lastClickTime = 0;
        // Rows must be laid out first; otherwise the list has no child views to click. The child
        // index is the position minus the first visible position, because getChildAt counts only
        // attached rows.
        laidOut(list);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        settle();
    }

    private static <T extends View> T laidOut(T view) {
        // A fixed 1080 by 1800 pass stands in for a screen, so adapters create rows and the touch
        // coordinates used below land on real views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
        return view;
    }

    private static void press(Activity activity, int id) {
        RoomHelper.lastClickTime = 0;
        click(activity, id);
        settle();
    }

    /** The child screen finished: its result goes back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // Asserting isFinishing proves the child called finish. Passing the child's own starting
        // intent lets the parent match the request it made in onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static void resume(Activity activity) {
        // Screens that reload in onResume only refresh after a child edit if onResume is called,
        // which this does directly.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down and event times are both 0 and the meta state is 0. Only action and position matter
        // to the views touched here.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Drags a row of the reorder list by its handle onto the place of another row. */
    private static void drag(AdapterView<?> list, int from, int to) {
        // ACTION_DOWN on the row's rlMove handle starts the drag. The move and release then go to
        // the list itself.
        laidOut(list).getChildAt(from).findViewById(R.id.rlMove).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // One pixel below the target row's top, so the drop lands inside that row. The x of 540 is
        // the middle of the 1080 width.
        float y = laidOut(list).getChildAt(to).getTop() + 1;
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 540, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 540, y));
    }

    /** Slides a row of the reorder list to the left and taps the delete button it shows. */
    private static void slideDelete(AdapterView<?> list, int row) {
        View item = laidOut(list).getChildAt(row);
        // The swipe runs along the row's vertical middle, from x 900 to 500, which is 400 pixels
        // to the left.
        float y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 900, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 500, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 500, y));
        ArrayList<View> found = new ArrayList<>();
        item.findViewsWithText(found, list.getContext().getString(R.string.delete), View.FIND_VIEWS_WITH_TEXT);
        // Requires the delete label's parent to be back at translation 0 after the slide before it
        // is clicked. found.get(0) throws if no delete label was shown.
        assertEquals(0f, ((View) found.get(0).getParent()).getTranslationX(), 0.5f);
        found.get(0).performClick();
    }

    private static String names(AdapterView<?> list, int nameId) {
        StringBuilder out = new StringBuilder();
        // Reads only attached rows, so callers lay the list out first. Names are joined with
        // commas and no spaces.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(nameId)).getText());
        }
        return out.toString();
    }

    private static int icon(View view) {
        // Prefers an ImageView's drawable and falls back to the background. getCreatedFromResId
        // gives the resource id to compare with R.drawable.
        return shadowOf(view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    /** Adds a device action: ChooseDevice, its first lamp, the status row, then the value screen if any. */
    private static void addAction(Activity editor, int row, Consumer<Activity> valueScreen) {
        press(editor, R.id.addwork1);
        Activity choose = next(editor, ChooseDevice.class);
        // Row 0 of ChooseDevice is the one bound lamp, since start binds exactly one.
        tap((AdapterView<?>) choose.findViewById(R.id.choosedevice), 0);
        Activity status = next(choose, ChooseStatuesActivity.class);
        // The status row picks the attribute. In these tests row 0 and row 1 give ON_OFF true and
        // false, row 4 opens scene_liangdu, row 5 scene_sun and row 6 scene_ili.
        tap((AdapterView<?>) status.findViewById(R.id.choosedevice), row);
        if (valueScreen != null) {
            valueScreen.accept(status);
        }
        // Results go back innermost first: status to ChooseDevice, then ChooseDevice to the
        // editor, matching the order the screens were opened.
        back(choose, status);
        back(editor, choose);
    }

    /** Adds a delay on the wheels of the picker that SceneDelay shows, then its OK. */
    private static void addDelay(Activity editor, int minutes, int seconds) {
        press(editor, R.id.adddelay);
        Activity delay = next(editor, SceneDelay.class);
        ((WheelView) dialogView(R.id.date_hour)).setCurrentItem(minutes);
        ((WheelView) dialogView(R.id.date_min)).setCurrentItem(seconds);
        // The minutes wheel is date_hour and the seconds wheel is date_min. For example,
        // addDelay(add, 1, 5) is saved as a delay task with time 65, that is 1 × 60 + 5.
        dialogView(R.id.date_enter).performClick();
        settle();
        back(editor, delay);
    }

    @Test
    public void seeScenes() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}")), scene("Work", "", device("{\"ON_OFF\":false}")));
        RecyclerView strip = (RecyclerView) lamps.findViewById(R.id.recyclerView);
        // Two scenes are seeded but four cells show. The seeded "Work" takes the default Work's
        // place, leaving the three defaults plus Reading.
        assertEquals(4, strip.getChildCount());
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) strip.getChildAt(i);
            // In each strip cell, child 0 is the icon and child 1 the name.
            seen.append(((TextView) cell.getChildAt(1)).getText()).append(':').append(icon(cell.getChildAt(0))).append(' ');
        }
        assertEquals("Work:" + R.drawable.room_9_1 + " WakeUp:" + R.drawable.room_7_1 + " Breakfast:"
                + R.drawable.room_10_1 + " Reading:" + R.drawable.room_5_1 + " ", seen.toString());
        AdapterView<?> list = (AdapterView<?>) sceneList().findViewById(R.id.scenelist);
        laidOut(list);
        assertEquals("Work,WakeUp,Breakfast,Reading", names(list, R.id.etName));
        // Row 3 is the user's Reading scene, whose remark "4" draws as room_5_1.
        assertEquals(R.drawable.room_5_1, icon(list.getChildAt(3).findViewById(R.id.img)));
    }

    @Test
    public void runScene() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}") + "," + device("{\"Brightness\":40}")));
        RecyclerView strip = (RecyclerView) lamps.findViewById(R.id.recyclerView);
        // Cell 3 is Reading. A saved scene's cell asks for confirmation before running it.
        strip.getChildAt(3).performClick();
        assertEquals(lamps.getString(R.string.isstartscene) + " : Reading", ((TextView) dialogView(R.id.tv_prompt)).getText().toString());
        dialogView(R.id.llSure).performClick();
        // The run reaches the lamp's attributes later, so the test polls until ON_OFF turns true.
        // It then checks that both tasks were applied.
        waitFor(() -> Boolean.TRUE.equals(SdkCloud.attrsOf(did).get("ON_OFF")));
        assertEquals(true, SdkCloud.attrsOf(did).get("ON_OFF"));
        assertEquals(40, SdkCloud.attrsOf(did).get("Brightness"));
    }

    @Test
    public void createScene() throws Exception {
        start();
        Activity list = sceneList();
        press(list, R.id.rl_more);
        Activity add = next(list, addScene.class);
        addAction(add, 4, status -> {
            Activity brightness = next(status, scene_liangdu.class);
            SeekBar bar = (SeekBar) brightness.findViewById(R.id.seekbar);
            // setProgress alone does not fire onStopTrackingTouch, so the listener is called by
            // hand, as a finger release would. A progress of 30 ends as Brightness 40 in the saved
            // task.
            bar.setProgress(30);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            press(brightness, R.id.btnNext);
            back(status, brightness);
        });
        addAction(add, 0, null);
        addDelay(add, 1, 5);
        AdapterView<?> tasks = laidOut((AdapterView<?>) add.findViewById(R.id.sadlv_addscene));
        assertEquals("Colour lamp,Colour lamp,Delay", names(tasks, R.id.tvDeviceName));
        // Before: lamp (brightness), lamp (on), Delay. Dragging row 2 to 0 gives Delay, lamp
        // (brightness), lamp (on). Deleting row 2 then leaves Delay, lamp (brightness), which is
        // exactly the two tasks the cloud receives.
        drag(tasks, 2, 0);
        slideDelete(tasks, 2);
        assertEquals("Delay,Colour lamp", names(laidOut(tasks), R.id.tvDeviceName));
        press(add, R.id.rl_more);
        ((TextView) dialogView(R.id.remarkname)).setText("Evening");
        dialogView(R.id.llSure).performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_scene_success), toast());
        JSONObject saved = cloudScenes().getJSONObject(0);
        assertEquals("Evening", saved.getString("scene_name"));
        JSONArray sent = saved.getJSONArray("tasks");
        // 65 comes from the 1 minute 5 seconds delay.
        assertEquals(65, sent.getJSONObject(0).getInt("time"));
        assertEquals(40, sent.getJSONObject(1).getJSONObject("attrs").getInt("Brightness"));
        assertEquals(2, sent.length());
        // Resuming the list reloads it, so reopening the new scene shows the order read back from
        // the cloud.
        resume(list);
        Activity item = openScene(list);
        assertEquals("Delay,Colour lamp", names(laidOut((AdapterView<?>) item.findViewById(R.id.scenelist)), R.id.tvDeviceName));
    }

    @Test
    public void sceneWithoutNameOrActionOrWithAUsedNameIsRefused() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}")));
        Activity list = sceneList();
        press(list, R.id.rl_more);
        Activity add = next(list, addScene.class);
        String[] names = {"", "Evening", "Reading"};
        int[] toasts = {R.string.scene_name, R.string.one_action, R.string.scene_name1};
        // Additions carry across iterations. Pass 0 has an empty name. Pass 1 has only a delay,
        // which does not count as an action. Pass 2 adds a lamp action but reuses the name
        // Reading. Each pass must give its own refusal toast.
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                addDelay(add, 0, 5);
            } else if (i == 2) {
                addAction(add, 0, null);
            }
            press(add, R.id.rl_more);
            ((TextView) dialogView(R.id.remarkname)).setText(names[i]);
            dialogView(R.id.llSure).performClick();
            String expected = add.getString(toasts[i]);
            waitFor(() -> expected.equals(toast()));
            assertEquals(expected, toast());
        }
        // No refusal may close the editor or write a scene, so only the seeded scene remains.
        assertEquals(false, add.isFinishing());
        assertEquals(1, cloudScenes().length());
    }

    /** Opens the user's first scene (row 3, after the three defaults) from the scene list. */
    private static Activity openScene(Activity list) {
        // Rows 0 to 2 are the defaults, so the first user scene sits at row 3.
        tap((AdapterView<?>) list.findViewById(R.id.scenelist), 3);
        return next(list, SceneItem.class);
    }

    @Test
    public void editSceneUpdatesTheSameScene() throws Exception {
        start(scene("Reading", "", device("{\"ON_OFF\":true}") + ",{\"task_type\":\"delay\",\"time\":5}"));
        String id = cloudScenes().getJSONObject(0).getString("id");
        Activity item = openScene(sceneList());
        // Tapping the device task opens its status screen directly; row 1 switches it to ON_OFF
        // false.
        tap((AdapterView<?>) item.findViewById(R.id.scenelist), 0);
        Activity status = next(item, ChooseStatuesActivity.class);
        tap((AdapterView<?>) status.findViewById(R.id.choosedevice), 1);
        back(item, status);
        // Reordering needs edit mode, which shows the sadlv_addscene list used by drag.
        press(item, R.id.edit);
        drag((AdapterView<?>) item.findViewById(R.id.sadlv_addscene), 1, 0);
        press(item, R.id.rl_more);
        waitFor(item::isFinishing);
        assertEquals(item.getString(R.string.edit_scene_success), toast());
        JSONArray scenes = cloudScenes();
        assertEquals(1, scenes.length());
        // Saving an opened scene must keep its id, updating it rather than adding a second scene.
        // The seeded empty remark comes back as "11".
        assertEquals(id, scenes.getJSONObject(0).getString("id"));
        assertEquals("11", scenes.getJSONObject(0).getString("remark"));
        JSONArray tasks = scenes.getJSONObject(0).getJSONArray("tasks");
        assertEquals(5, tasks.getJSONObject(0).getInt("time"));
        assertEquals(false, tasks.getJSONObject(1).getJSONObject("attrs").getBoolean("ON_OFF"));
    }

    @Test
    public void renameScene() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}")));
        Activity list = sceneList();
        Activity item = openScene(list);
        press(item, R.id.rl_more);
        Activity setting = next(item, SceneSetting.class);
        // SceneSetting rows are used as 0 rename, 1 icon and 2 delete across these tests.
        tap((AdapterView<?>) setting.findViewById(R.id.mylist), 0);
        // The rename dialog is prefilled with the current name.
        assertEquals("Reading", ((TextView) dialogView(R.id.remarkname)).getText().toString());
        ((TextView) dialogView(R.id.remarkname)).setText("Night");
        dialogView(R.id.llSure).performClick();
        waitFor(setting::isFinishing);
        back(item, setting);
        // Once SceneSetting returns, SceneItem finishes too. The remark must survive a rename.
        assertTrue(item.isFinishing());
        JSONObject scene = cloudScenes().getJSONObject(0);
        assertEquals("Night", scene.getString("scene_name"));
        assertEquals("4", scene.getString("remark"));
        resume(list);
        assertEquals("Work,WakeUp,Breakfast,Night", names(laidOut((AdapterView<?>) list.findViewById(R.id.scenelist)), R.id.etName));
    }

    @Test
    public void changeSceneIcon() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}")));
        Activity list = sceneList();
        Activity item = openScene(list);
        press(item, R.id.rl_more);
        Activity setting = next(item, SceneSetting.class);
        tap((AdapterView<?>) setting.findViewById(R.id.mylist), 1);
        Activity icons = next(setting, IconChooseActivity.class);
        // Grid position 2 is saved as remark "2" and then draws as room_3_1, both in the list and
        // on the strip.
        tap((AdapterView<?>) icons.findViewById(R.id.gd), 2);
        press(icons, R.id.rl_more);
        waitFor(icons::isFinishing);
        back(setting, icons);
        back(item, setting);
        assertTrue(item.isFinishing());
        assertEquals("2", cloudScenes().getJSONObject(0).getString("remark"));
        resume(list);
        assertEquals(R.drawable.room_3_1, icon(laidOut((AdapterView<?>) list.findViewById(R.id.scenelist)).getChildAt(3).findViewById(R.id.img)));
        // The strip is reloaded by clicking the tab again.
        click(main, R.id.rl_nav_lamp);
        settle();
        ViewGroup cell = (ViewGroup) ((RecyclerView) lamps.findViewById(R.id.recyclerView)).getChildAt(3);
        assertEquals(R.drawable.room_3_1, icon(cell.getChildAt(0)));
    }

    @Test
    public void confirmingTheIconsWithoutAPickKeepsTheIcon() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}")));
        Activity item = openScene(sceneList());
        press(item, R.id.rl_more);
        Activity setting = next(item, SceneSetting.class);
        tap((AdapterView<?>) setting.findViewById(R.id.mylist), 1);
        Activity icons = next(setting, IconChooseActivity.class);
        // Confirming without a pick still finishes the screen but must leave remark "4" untouched.
        press(icons, R.id.rl_more);
        waitFor(icons::isFinishing);
        assertEquals("4", cloudScenes().getJSONObject(0).getString("remark"));
    }

    @Test
    public void deleteSceneFromTheListOrItsSettings() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}")), scene("Night", "", device("{\"ON_OFF\":false}")));
        Activity list = sceneList();
        AdapterView<?> rows = laidOut((AdapterView<?>) list.findViewById(R.id.scenelist));
        // delete2 on row 3 removes Reading after the confirm, so Night moves up into row 3.
        rows.getChildAt(3).findViewById(R.id.delete2).performClick();
        dialogView(R.id.llSure).performClick();
        settle();
        assertEquals("Work,WakeUp,Breakfast,Night", names(laidOut(rows), R.id.etName));
        assertEquals("Night", cloudScenes().getJSONObject(0).getString("scene_name"));
        Activity item = openScene(list);
        press(item, R.id.rl_more);
        Activity setting = next(item, SceneSetting.class);
        // The second scene is removed through the delete row of its settings. The list and the
        // strip then fall back to the three defaults.
        tap((AdapterView<?>) setting.findViewById(R.id.mylist), 2);
        dialogView(R.id.llSure).performClick();
        back(item, setting);
        assertTrue(item.isFinishing());
        waitFor(() -> cloudScenes().length() == 0);
        assertEquals(0, cloudScenes().length());
        resume(list);
        assertEquals(3, laidOut(rows).getChildCount());
        click(main, R.id.rl_nav_lamp);
        settle();
        assertEquals(3, ((RecyclerView) lamps.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void deletingASceneGoneFromTheCloudSaysNotFound() throws Exception {
        start(scene("Reading", "4", device("{\"ON_OFF\":true}")));
        Activity list = sceneList();
        // The scene is removed on the cloud behind the app, so the list still shows it.
        rest("DELETE", "scene/" + cloudScenes().getJSONObject(0).getString("id"), null);
        AdapterView<?> rows = laidOut((AdapterView<?>) list.findViewById(R.id.scenelist));
        rows.getChildAt(3).findViewById(R.id.delete2).performClick();
        dialogView(R.id.llSure).performClick();
        settle();
        // The failed delete reports no_found_scene and keeps the row, leaving four rows.
        assertEquals(list.getString(R.string.no_found_scene), toast());
        assertEquals(4, laidOut(rows).getChildCount());
    }

    @Test
    public void savingAnUnsavedDefaultSceneFillsItsPlaceAndThenRunsIt() throws Exception {
        start();
        RecyclerView strip = (RecyclerView) lamps.findViewById(R.id.recyclerView);
        // Cell 0 is the default Work, which has no cloud copy yet, so a tap opens SceneItem
        // instead of the run prompt.
        strip.getChildAt(0).performClick();
        Activity item = next(lamps, SceneItem.class);
        addAction(item, 0, null);
        press(item, R.id.rl_more);
        waitFor(item::isFinishing);
        JSONObject work = cloudScenes().getJSONObject(0);
        assertEquals("Work", work.getString("scene_name"));
        // The default Work is saved with remark "8", the one that draws as room_9_1.
        assertEquals("8", work.getString("remark"));
        click(main, R.id.rl_nav_lamp);
        settle();
        // Still three cells, because the saved Work fills the default's place. A tap now gives the
        // run prompt.
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(0).performClick();
        dialogView(R.id.llSure).performClick();
        waitFor(() -> Boolean.TRUE.equals(SdkCloud.attrsOf(did).get("ON_OFF")));
        assertEquals(true, SdkCloud.attrsOf(did).get("ON_OFF"));
    }

    /** Turns a dial (TempControlView) with a finger from its top to its right. */
    private static void turn(Activity screen) {
        View dial = laidOut(screen.findViewById(R.id.cpv));
        // The finger goes down near the top centre (540, 100), moves to (900, 500) and lifts at
        // (1000, 900), right of the centre, before btnNext confirms.
        dial.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 540, 100));
        dial.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 900, 500));
        dial.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1000, 900));
        press(screen, R.id.btnNext);
    }

    @Test
    public void temperatureAndColourScreensHandTheirValuesToTheScene() throws Exception {
        start();
        Activity list = sceneList();
        press(list, R.id.rl_more);
        Activity add = next(list, addScene.class);
        addAction(add, 5, status -> {
            Activity sun = next(status, scene_sun.class);
            turn(sun);
            back(status, sun);
        });
        addAction(add, 6, status -> {
            Activity ipl = next(status, scene_ili.class);
            turn(ipl);
            back(status, ipl);
        });
        press(add, R.id.rl_more);
        ((TextView) dialogView(R.id.remarkname)).setText("Evening");
        dialogView(R.id.llSure).performClick();
        waitFor(add::isFinishing);
        JSONArray tasks = cloudScenes().getJSONObject(0).getJSONArray("tasks");
        // The same turn gesture is expected to give T 50 on scene_sun.
        int t = tasks.getJSONObject(0).getJSONObject("attrs").getInt("T");
        assertEquals("lifted right of the dial's centre", 50, t);
        JSONObject rgb = tasks.getJSONObject(1).getJSONObject("attrs");
        // For scene_ili only a non-black colour is required, checked as R + G + B above 0.
        assertTrue(rgb.toString(), rgb.getInt("R") + rgb.getInt("G") + rgb.getInt("B") > 0);
    }
}
