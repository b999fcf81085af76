/*
 * Exercises the lamp's More menu. Each test logs in, binds and opens a lamp through more(), then
 * drives one feature and checks the attributes SdkCloud recorded for the lamp, the preferences, or
 * the dialogs shown. Microphone replaces MediaRecorder's shadow so tests control the loudness
 * music mode sees and can make stop() or start() fail. Its fields are static, so they carry over
 * between tests unless a test resets them. The fields did, uid, main and control are filled by
 * more() and used by the helpers and assertions after it.
 */
package com.zaldadex.zaldadex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.controlFragment.ControlActivity;
import com.zaldadex.zaldadex.activity.music.MyMusic;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.StorageUtil;
import com.zaldadex.zaldadex.widget.SwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import standin.SdkCloud;

/** The lamp's More menu: colour from a picture, music mode, rename, default state, unbind. */
@Config(shadows = MoreActivityTest.Microphone.class)
public class MoreActivityTest extends AppTest {
    /**
     * Set by more(): the lamp's id, the user's id, the main screen and the lamp's control screen.
     */
    String did, uid;
    Activity main;
    ControlActivity control;

    /** The microphone: Robolectric's recorder, with the loudness the test sets; silent, its stop() throws as a device's does; busy fails the next start. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * amplitude is what getMaxAmplitude() returns; released counts the calls to release().
         */
        static int amplitude, released;
        /**
         * silent makes stop() throw; busy makes the next start() throw once and then clears
         * itself.
         */
        static boolean silent, busy;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void stop() {
            // Throws before the real stop runs, so a recorder stopped while silent is left as it
            // was.
            if (silent) {
                throw new RuntimeException("stop failed.");
            }
            super.stop();
        }

        @Implementation
        protected void release() {
            released++;
            super.release();
        }

        @Implementation
        protected void start() {
            if (busy) {
                // Cleared first so that only one start fails and a retry after it succeeds.
                busy = false;
                throw new RuntimeException("start failed");
            }
            super.start();
        }
    }

    /** Logs in with a lamp of the user's, opens it from the Lamps tab and taps More. */
    MoreActivity more() throws Exception {
        did = SdkCloud.makeLamp("ef6094d4db7b4275bae7a353a0b87152", "A0B1C2D3E4F5", "Lamp", "1.0", "1.0", true);
        // The lamp is bound only after log-in, so settle() gives the Lamps tab time to show it
        // before its first row is taken.
        main = logIn("bob@example.com", "secret1");
        uid = main.getSharedPreferences("set", 0).getString("uid", "");
        SdkCloud.bind(did, uid);
        settle();
        ListView list = lamps();
        // Uses the list's first laid-out child, so the list must already hold the lamp's row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        control = next(main, ControlActivity.class);
        settle();
        // rl_more opens MoreActivity, the menu every test starts from.
        click(control, R.id.rl_more);
        MoreActivity more = next(control, MoreActivity.class);
        settle();
        return more;
    }

    ListView lamps() {
        return tab(main, "A").findViewById(R.id.listView);
    }

    Map<String, Object> lamp() {
        return SdkCloud.attrsOf(did);
    }

    /** The custom content of the dialog on screen. */
    static View dialog() {
        // Returns the decor view of the latest AlertDialog, whose custom content holds the prompt
        // field and the confirm button.
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    /**
     * Coordinates are pixels within the view, unlike LampControlTest.touch(), which takes
     * fractions of its size.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Idles the main looper so work posted by the tap runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Native graphics are needed so the bitmap's pixels are really written, encoded and read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchingAPictureSetsTheLampToThatColour() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_color_pictures);
        MoreColorPicturesActivity pictures = next(more, MoreColorPicturesActivity.class);
        settle();
        // Opening the picture screen already switches the lamp to ColorMode.
        assertEquals("ColorMode", lamp().get("ModeChange"));

        click(pictures, R.id.iv_album);
        Intent pick = shadowOf(pictures).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 200 by 200 picture whose left half is rgb(30, 60, 90) and whose right half, from x =
        // 100, is rgb(200, 20, 120).
        Bitmap halves = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.rgb(30, 60, 90));
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                halves.setPixel(x, y, Color.rgb(200, 20, 120));
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picture loads after the result arrives, so 200 ms of looper time pass before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, pictures.findViewById(R.id.ivDefault).getVisibility());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.pick_view).getVisibility());

        View image = pictures.findViewById(R.id.iv_big);
        // Three quarters across and half way down lands in the right half, so the lamp must get
        // 200, 20, 120.
        tap(image, image.getWidth() * 3 / 4f, image.getHeight() / 2f);
        settle();
        Map<String, Object> lamp = lamp();
        assertEquals("ColorMode", lamp.get("ModeChange"));
        assertEquals(200, lamp.get("R"));
        assertEquals(20, lamp.get("G"));
        assertEquals(120, lamp.get("B"));
    }

    @Test
    public void theCameraAsksForItsPermissionAndNeedsTheSdCard() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_color_pictures);
        MoreColorPicturesActivity pictures = next(more, MoreColorPicturesActivity.class);
        // Without the CAMERA permission the tap only requests it, with request code 33.
        click(pictures, R.id.iv_camera);
        assertEquals(33, shadowOf(pictures).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(pictures).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pictures).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted but no SD card, the camera is refused with not_find_sd and
        // nothing starts; a mounted card lets the capture intent go out.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(pictures, R.id.iv_camera);
        assertEquals(pictures.getString(R.string.not_find_sd), toast());
        assertNull(shadowOf(pictures).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(pictures, R.id.iv_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(pictures).getNextStartedActivityForResult().intent.getAction());
    }

    /** Starts music mode with the microphone allowed. */
    MyMusic music() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_music_rhythm);
        MyMusic music = next(more, MyMusic.class);
        // Granting RECORD_AUDIO before the tap skips the permission request; the closemusic label
        // shows music mode is running.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(music, R.id.zsb);
        assertEquals(music.getString(R.string.closemusic), ((Button) music.findViewById(R.id.zsb)).getText());
        return music;
    }

    void second() {
        // Advances one second of main-looper time, the interval at which music mode samples
        // loudness.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    @Test
    public void musicModeFollowsTheLoudnessEachSecondUntilStopped() throws Exception {
        Microphone.amplitude = 1000;
        MyMusic music = music();
        File recording = new File(StorageUtil.soundMeterDir, "temp.amr");
        // Starting music mode records to temp.amr in StorageUtil.soundMeterDir; stopping it
        // deletes the file.
        assertTrue(recording.exists());
        second();
        // Loudness 1000 gives MeteorMode with Brightness 60; loudness 100 a second later gives
        // ColorMode.
        assertEquals("MeteorMode", lamp().get("ModeChange"));
        assertEquals(60, lamp().get("Brightness"));

        Microphone.amplitude = 100;
        second();
        assertEquals("ColorMode", lamp().get("ModeChange"));

        click(music, R.id.zsb);
        assertEquals(music.getString(R.string.openmusic), ((Button) music.findViewById(R.id.zsb)).getText());
        assertFalse(recording.exists());
        // Loud input after stopping must change nothing, which shows that sampling really ended.
        Microphone.amplitude = 1000;
        second();
        assertEquals("ColorMode", lamp().get("ModeChange"));
    }

    @Test
    public void musicModeStoppedRightAwayStillFreesTheMicrophone() throws Exception {
        MyMusic music = music();
        Microphone.released = 0;
        // Even with stop() throwing, the recorder must still be released exactly once.
        Microphone.silent = true;
        click(music, R.id.zsb);
        Microphone.silent = false;
        assertEquals(1, Microphone.released);
    }

    @Test
    public void musicModeStopsWhenTheLampGoesOffline() throws Exception {
        Microphone.amplitude = 100;
        MyMusic music = music();
        // Unpowering the lamp stops music mode; after it is powered again, loud input must not
        // bring back MeteorMode, so sampling did not resume.
        SdkCloud.setPowered(did, false);
        settle();
        assertEquals(music.getString(R.string.openmusic), ((Button) music.findViewById(R.id.zsb)).getText());
        SdkCloud.setPowered(did, true);
        Microphone.amplitude = 1000;
        second();
        assertNotEquals("MeteorMode", lamp().get("ModeChange"));
    }

    @Test
    public void musicModeStaysOffWhenNothingRecords() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_music_rhythm);
        MyMusic music = next(more, MyMusic.class);
        Button button = music.findViewById(R.id.zsb);
        click(music, R.id.zsb);
        // A denied RECORD_AUDIO request leaves music mode off.
        music.onRequestPermissionsResult(11, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(music.getString(R.string.openmusic), button.getText());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A recorder whose start fails shows the app's fixed toast and leaves the button at
        // openmusic.
        Microphone.busy = true;
        click(music, R.id.zsb);
        assertEquals("录音机已被占用或录音权限被禁止", toast());
        assertEquals(music.getString(R.string.openmusic), button.getText());

        LightControlActivity.device = null; // the screen brought back after the app was restarted
        // A fresh MyMusic with no device set must not start music mode when tapped.
        MyMusic restored = Robolectric.buildActivity(MyMusic.class).setup().get();
        click(restored, R.id.zsb);
        assertEquals(music.getString(R.string.openmusic), ((Button) restored.findViewById(R.id.zsb)).getText());
    }

    @Test
    public void aPhotoTakenWhileThePictureScreenWasRecreatedLoads() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_color_pictures);
        // Built through a controller so the same screen can be recreated later.
        ActivityController<MoreColorPicturesActivity> pictures =
                Robolectric.buildActivity(MoreColorPicturesActivity.class, shadowOf(more).getNextStartedActivity()).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(pictures.get(), R.id.iv_camera);
        // The capture intent names a file through EXTRA_OUTPUT; a small PNG written there plays
        // the camera's part.
        Uri output = shadowOf(pictures.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pictures.recreate();
        // After recreation the result arrives with request code 1888 and no data, so the picture
        // can only come from the output file; the default image must be gone.
        shadowOf(pictures.get()).callOnActivityResult(1888, Activity.RESULT_OK, null);
        assertEquals(View.GONE, pictures.get().findViewById(R.id.ivDefault).getVisibility());
    }

    @Test
    public void renameShowsTheNewNameInTheList() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_modify_device_name);
        // The rename prompt is filled with the lamp's current name, Lamp.
        EditText name = dialog().findViewById(R.id.tv_prompt);
        assertEquals("Lamp", name.getText().toString());
        name.setText("Desk lamp");
        dialog().findViewById(R.id.llSure).performClick();
        settle();
        assertEquals(more.getString(R.string.changesuccess), toast());
        // On success the alias changes in SdkCloud and the Lamps list row shows it.
        assertEquals("Desk lamp", SdkCloud.device(did).getAlias());
        ListView list = lamps();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Desk lamp", ((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString());
    }

    @Test
    public void renameWithoutTheCloudSaysSoAndKeepsTheName() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_modify_device_name);
        // The cloud is cut after the dialog opens, so the failure comes from the rename request
        // itself, and the alias stays null.
        SdkCloud.setCloudReachable(false);
        ((EditText) dialog().findViewById(R.id.tv_prompt)).setText("Desk lamp");
        dialog().findViewById(R.id.llSure).performClick();
        settle();
        assertEquals(more.getString(R.string.check_network), toast());
        assertNull(SdkCloud.device(did).getAlias());
    }

    @Test
    public void theDefaultStateIsSentAndTheColourSaved() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_the_default_light_status);
        OnOffActivity onOff = next(more, OnOffActivity.class);
        View aSwitch = onOff.findViewById(R.id.redpoint);
        // A tap at (5, 5) on the redpoint switch turns it on and sends PowerOnState true.
        tap(aSwitch, 5, 5);
        settle();
        assertEquals(true, lamp().get("PowerOnState"));

        // redpoint1 sends SaveColor and saves the lamp's colour in the set preferences under
        // color_ followed by the lamp's id.
        click(onOff, R.id.redpoint1);
        settle();
        assertEquals(true, lamp().get("SaveColor"));
        assertNotNull(onOff.getSharedPreferences("set", 0).getString("color_" + did, null));
    }

    @Test
    public void theDefaultStateSwitchWearsTheThemeAndOutlivesAProcessRestart() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_the_default_light_status);
        Intent intent = shadowOf(more).getNextStartedActivity();
        ActivityController<OnOffActivity> onOff = Robolectric.buildActivity(OnOffActivity.class, intent).setup();
        SwitchView aSwitch = onOff.get().findViewById(R.id.redpoint);
        // The switch's on colour is taken from the theme's blue_91.
        assertEquals(more.getColor(R.color.blue_91), (int) ReflectionHelpers.getField(aSwitch, "onColor"));
        tap(aSwitch, 5, 5);
        // The saved Bundle goes through a Parcel and back, as it would across a process restart,
        // so only parcelable state survives; the rebuilt screen must still show the switch on.
        Bundle saved = new Bundle();
        onOff.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        saved = Bundle.CREATOR.createFromParcel(parcel);
        OnOffActivity again = Robolectric.buildActivity(OnOffActivity.class, intent).setup(saved).get();
        assertTrue(((SwitchView) again.findViewById(R.id.redpoint)).isOpened());
    }

    @Test
    public void unbindTakesTheLampFromTheUserAndClosesControl() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_unbind);
        assertEquals(more.getString(R.string.confirmunbind),
                ((TextView) dialog().findViewById(R.id.tv_prompt)).getText().toString());
        dialog().findViewById(R.id.llSure).performClick();
        settle();
        assertTrue(SdkCloud.boundDids(uid).isEmpty());
        assertTrue(more.isFinishing());
        // After a confirmed unbind the lamp leaves the user and MoreActivity finishes with result
        // 22222; ControlActivity closes when it receives that result.
        assertEquals(22222, shadowOf(more).getResultCode());
        shadowOf(control).receiveResult(new Intent(control, MoreActivity.class), 22222, null);
        assertTrue(control.isFinishing());
    }

    @Test
    public void unbindWithoutTheCloudSaysSoAndKeepsTheLamp() throws Exception {
        MoreActivity more = more();
        click(more, R.id.rl_unbind);
        // The cloud is cut while the confirm dialog is open; the unbind fails with check_network,
        // the lamp stays bound and the menu stays open.
        SdkCloud.setCloudReachable(false);
        dialog().findViewById(R.id.llSure).performClick();
        settle();
        assertEquals(more.getString(R.string.check_network), toast());
        assertEquals(1, SdkCloud.boundDids(uid).size());
        assertFalse(more.isFinishing());
    }
}
