/*
 * Walks the firmware update screens, opened from More, for a lamp that SdkCloud creates with newer
 * module and MCU firmware waiting. The flow is the version check, choosing a part, the warning
 * dialog and the four-step progress screen. Time moves only when the main looper is idled, so each
 * step and timeout happens at a known clock value, and steps() reads the progress as a short
 * string. Failures are set up in SdkCloud before an update starts. The tests then check the retry
 * offers, and that dialogs from an ended attempt do not come back.
 */
package com.zaldadex.zaldadex.activity.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.MoreActivity;
import com.zaldadex.zaldadex.activity.controlFragment.ControlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.SdkCloud;

/** More → firmware update: check, choose module or MCU, confirm, the four steps, success or a failed step. */
public class FirmwareUpdateTest extends AppTest {
    private static final String KEY = "ef6094d4db7b4275bae7a353a0b87152";
    /**
     * CIRCLES and TICKS are indexed together: entry i of each belongs to step i+1 of the update
     * screen.
     */
    private static final int[] CIRCLES = {R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4};
    private static final int[] TICKS = {R.id.ischecked1, R.id.ischecked2, R.id.ischecked3, R.id.ischecked4};

    /**
     * Set by openMore so that tests can read the lamp back from SdkCloud.
     */
    private String did;

    /** A bound lamp (module 1.0, MCU 2.0; latest 1.1 and 2.1), logged in, opened, More. */
    private Activity openMore() throws Exception {
        String uid = SdkCloud.addUser("ota@example.com", "secret1");
        did = SdkCloud.makeLamp(KEY, "ACCF23000001", "Lamp", "1.0", "2.0", true);
        SdkCloud.bind(did, uid);
        SdkCloud.setLatestFirmware(KEY, "1.1", "2.1");
        Activity lamps = tab(logIn("ota@example.com", "secret1"), "A");
        ListView list = lamps.findViewById(R.id.listView);
        // The lamp list fills after the screen opens, so the test waits for a row before tapping
        // the first one.
        waitFor(() -> list.getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        Activity control = next(lamps, ControlActivity.class);
        click(control, R.id.rl_more);
        return next(control, MoreActivity.class);
    }

    /** Ticks the box, confirms the warning: the update screen, its steps started. */
    private static UpDateConfrim update(CheckOtaUpdateActivity check, int box) {
        ((CheckBox) check.findViewById(box)).setChecked(true);
        click(check, R.id.btnNext);
        // The warning is the latest dialog; its llSure button confirms and starts the update
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        return next(check, UpDateConfrim.class);
    }

    private static void seconds(long n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /** Each step: + done, o running, . waiting. */
    private static String steps(Activity update) {
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // A visible circle wins over the tick, so a running step reads 'o' even if its box is
            // checked. For example, "o..." means the first step is running and none is done.
            steps.append(update.findViewById(CIRCLES[i]).getVisibility() == View.VISIBLE ? 'o'
                    : ((CheckBox) update.findViewById(TICKS[i])).isChecked() ? '+' : '.');
        }
        return steps.toString();
    }

    /** The success dialog's OK: the update screen closes and the check screen gets its result. */
    private static void back(CheckOtaUpdateActivity check, UpDateConfrim update) {
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        assertTrue(update.isFinishing());
        // Robolectric does not hand a finished screen's result back by itself, so the update
        // screen's result code and intent are fed to the check screen here. The assertions after
        // each call read the check screen as that result left it.
        shadowOf(check).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView3)).getText().toString();
    }

    @Test
    public void checkThenUpdateModuleThenMcu() throws Exception {
        Activity more = openMore();
        click(more, R.id.rl_firmware_update);
        settle();
        CheckOtaUpdateActivity check = next(more, CheckOtaUpdateActivity.class);
        assertEquals(check.getString(R.string.checkthenewversion), text(check, R.id.versionnum));
        assertEquals(R.drawable.otafalse, shadowOf(check.findViewById(R.id.image).getBackground()).getCreatedFromResId());
        assertEquals("1.0 2.0", text(check, R.id.oldversion) + " " + text(check, R.id.oldversion1));
        assertTrue(text(check, R.id.newversion).endsWith(" 1.1") && text(check, R.id.newversion1).endsWith(" 2.1"));

        UpDateConfrim update = update(check, R.id.ischecked);
        // One idle second moves from the first step running to two steps done and the third
        // running. One more second reaches the fourth step, with the restart message in the
        // loading dialog.
        assertEquals("o...", steps(update));
        seconds(1);
        assertEquals("++o.", steps(update));
        seconds(1);
        assertEquals("+++o", steps(update));
        assertEquals(check.getString(R.string.devicerestart),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_dialog_tv)).getText().toString());
        seconds(1);
        assertEquals("++++", steps(update));
        assertEquals(check.getString(R.string.devicesuccess), dialogText());
        // SdkCloud's device record must read "1.1" once the success dialog is up.
        assertEquals("1.1", SdkCloud.device(did).f());
        back(check, update);
        assertEquals("1.1", text(check, R.id.oldversion));
        // With the module now current, its new-version text is hidden.
        assertEquals(View.GONE, check.findViewById(R.id.newversion).getVisibility());

        update = update(check, R.id.ischecked1);
        // The MCU update reaches the lamp within 3 seconds, but the success dialog is checked only
        // after a further 300 seconds.
        seconds(3);
        assertEquals("2.1", SdkCloud.device(did).g());
        seconds(300);
        assertEquals(check.getString(R.string.updatesuccess), dialogText());
        back(check, update);
        assertEquals(check.getString(R.string.currentversionuptodate), text(check, R.id.versionnum));
        assertEquals(R.drawable.otatrue, shadowOf(check.findViewById(R.id.image).getBackground()).getCreatedFromResId());
        assertEquals("1.1 2.1", text(check, R.id.oldversion) + " " + text(check, R.id.oldversion1));
    }

    @Test
    public void failedCheckAndFailedDownloadOfferRetry() throws Exception {
        Activity more = openMore();
        // With the cloud unreachable the check fails: More starts no screen and shows a retry
        // dialog instead. Reachability is restored before that dialog's llSure is tapped, so the
        // retry opens the check screen.
        SdkCloud.setCloudReachable(false);
        click(more, R.id.rl_firmware_update);
        settle();
        assertNull(shadowOf(more).getNextStartedActivity());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        SdkCloud.setCloudReachable(true);
        retry.findViewById(R.id.llSure).performClick();
        settle();
        CheckOtaUpdateActivity check = next(more, CheckOtaUpdateActivity.class);

        // Sets up a download failure for the coming update. The first attempt shows downlogfail1
        // and leaves the lamp on "1.0", and tapping llSure on that dialog retries, which succeeds
        // within 3 seconds.
        SdkCloud.failNextOta(GizWifiErrorCode.GIZ_OTA_DOWNLOAD_FAILED);
        UpDateConfrim update = update(check, R.id.ischecked);
        seconds(1);
        assertEquals(check.getString(R.string.downlogfail1), dialogText());
        assertEquals("1.0", SdkCloud.device(did).f());
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        seconds(3);
        assertEquals(check.getString(R.string.devicesuccess), dialogText());
        assertEquals("1.1", SdkCloud.device(did).f());
    }

    @Test
    public void aRetryAfterTheLampTimedOutIsNotFailedByTheFirstTimer() throws Exception {
        Activity more = openMore();
        click(more, R.id.rl_firmware_update);
        settle();
        CheckOtaUpdateActivity check = next(more, CheckOtaUpdateActivity.class);
        SdkCloud.failNextOta(GizWifiErrorCode.GIZ_OTA_TIMEOUT);
        UpDateConfrim update = update(check, R.id.ischecked);
        seconds(3);
        assertEquals(check.getString(R.string.devieupdatefail), dialogText());
        // Counting the 3 seconds above, the clock stands 300.5 seconds after the first attempt
        // started when the retry is tapped, and then 1.7 more seconds pass. The retry must still
        // show its third step running and no dialog, so nothing left over from the first attempt
        // failed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(297500));
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals("++o.", steps(update));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        seconds(2);
        assertEquals(check.getString(R.string.devicesuccess), dialogText());
    }

    @Test
    public void leavingAfterAFailedUpdateShowsNoLaterError() throws Exception {
        Activity more = openMore();
        click(more, R.id.rl_firmware_update);
        settle();
        CheckOtaUpdateActivity check = next(more, CheckOtaUpdateActivity.class);
        SdkCloud.failNextOta(GizWifiErrorCode.GIZ_OTA_TIMEOUT);
        ((CheckBox) check.findViewById(R.id.ischecked)).setChecked(true);
        click(check, R.id.btnNext);
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        // The update screen is built through a controller from the intent the check screen
        // started, so that the test can destroy it later.
        ActivityController<UpDateConfrim> update =
                Robolectric.buildActivity(UpDateConfrim.class, shadowOf(check).getNextStartedActivity()).setup();
        seconds(3);
        Dialog error = ShadowDialog.getLatestDialog();
        // llNo declines the retry. After the screen is destroyed and 300 seconds pass, the latest
        // dialog must still be this one, so no later error was shown.
        error.findViewById(R.id.llNo).performClick();
        update.destroy();
        seconds(300);
        assertSame(error, ShadowDialog.getLatestDialog());
    }
}
