/*
 * Runs the jobs reached from the settings tab, the "C" tab of the main screen: changing the
 * password, logging out, sending feedback and the about screen. Rows are found by their visible
 * text and tapped through their nearest clickable ancestor. Results are checked against toasts,
 * dialogs, the "set" preferences and what SdkCloud recorded. Some tests log in again afterwards to
 * show that the new state holds.
 */
package com.zaldadex.zaldadex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.StartApp;
import com.zaldadex.zaldadex.activity.user.GosChangePassWord;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.SdkCloud;

public class SettingsJobsTest extends AppTest {

    /** Taps the row or button that shows the text. */
    private static void clickText(View view, String text) {
        View found = find(view, text);
        // Text views inside rows are usually not clickable themselves, so the loop climbs from the
        // matching text to the first clickable ancestor.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        // Drains the main looper so that work the click posted has run before the caller looks at
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given text exactly, or null when nothing under this view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the settings row labelled with the string resource row and returns the screen of the
     * expected class that the tap started.
     */
    private static Activity open(Activity settings, int row, Class<? extends Activity> screen) {
        clickText(settings.getWindow().getDecorView(), settings.getString(row));
        return next(settings, screen);
    }

    @Test
    public void changePasswordLogsOutToTheLoginScreen() throws Exception {
        HomeSettingActivity settings = (HomeSettingActivity) tab(logIn("alice@example.com", "secret1"), "C");
        Activity change = open(settings, R.string.change_password, GosChangePassWord.class);
        type(change, R.id.oldpass, "secret1");
        type(change, R.id.newpass, "secret2");
        click(change, R.id.btnReset);
        settle();
        assertEquals(change.getString(R.string.passsuccess), toast());
        assertTrue(change.isFinishing());
        // A successful change leaves the saved token as an empty string rather than removing it,
        // so the null default would fail this check.
        assertEquals("", change.getSharedPreferences("set", 0).getString("token", null));
        settings.onResume(); // back in front, resumed directly as MainActivity resumes its tabs
        // With the token empty, resuming settings finishes it and sends the user to log in.
        // Logging in with the new password must then give a settings tab that stays open.
        assertTrue(settings.isFinishing());
        Activity login = next(change, LoginActivity.class);

        submitLogIn(login, "alice@example.com", "secret2");
        HomeSettingActivity back = (HomeSettingActivity) tab(next(login, MainActivity.class), "C");
        back.onResume();
        assertFalse(back.isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        Activity main = logIn("alice@example.com", "secret1");
        Activity change = open(tab(main, "C"), R.string.change_password, GosChangePassWord.class);
        type(change, R.id.oldpass, "secret9");
        type(change, R.id.newpass, "secret2");
        click(change, R.id.btnReset);
        settle();
        assertEquals(change.getString(R.string.oldpasserror), toast());
        assertFalse(change.isFinishing());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTheSavedAccountAndDoesNotLogInAgain() throws Exception {
        SdkCloud.addUser("alice@example.com", "secret1");
        Activity login = StartApp.launch();
        submitLogIn(login, "alice@example.com", "secret1");
        Activity main = next(login, MainActivity.class);
        SharedPreferences set = main.getSharedPreferences("set", 0);
        // as a third-party log-in leaves it
        set.edit().putString("ThirdAccount", "{\"type\":1,\"thirdUid\":\"fb-7\",\"thirdToken\":\"t\"}").commit();
        Activity settings = tab(main, "C");
        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.logout));
        assertTrue(settings.isFinishing());
        // Each saved account key must hold the empty string after log-out; the key is passed as
        // the message so that a failure names it.
        for (String key : new String[]{"UserName", "PassWord", "uid", "token", "ThirdAccount"}) {
            assertEquals(key, "", set.getString(key, null));
        }
        // Resuming the login screen and letting 3 seconds pass must start no screen, so nothing
        // left in the preferences logs in on its own.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void feedbackReachesTheCloudAndTheScreenCloses() throws Exception {
        Activity main = logIn("alice@example.com", "secret1");
        Activity feedback = open(tab(main, "C"), R.string.feedback, FeedbackActivity.class);
        type(feedback, R.id.mypersion, "alice");
        type(feedback, R.id.mymessage, "Too bright");
        clickText(feedback.getWindow().getDecorView(), feedback.getString(R.string.done));
        assertEquals(feedback.getString(R.string.submitsuccess), toast());
        // SdkCloud records each feedback as an array of strings, and its first entry must match
        // the name and message typed.
        assertArrayEquals(new String[]{"alice", "Too bright", "false"}, SdkCloud.feedback().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackAsksBeforeSending() throws Exception {
        Activity main = logIn("alice@example.com", "secret1");
        Activity feedback = open(tab(main, "C"), R.string.feedback, FeedbackActivity.class);
        type(feedback, R.id.mypersion, "alice");
        clickText(feedback.getWindow().getDecorView(), feedback.getString(R.string.done));
        // With the message empty, the tap shows a confirm dialog instead of sending. Only that
        // dialog's llSure button sends, and then the message is empty.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(feedback.getString(R.string.facebackisempty),
                ((TextView) ask.findViewById(R.id.textView3)).getText().toString());
        assertTrue(SdkCloud.feedback().isEmpty());
        ask.findViewById(R.id.llSure).performClick();
        assertArrayEquals(new String[]{"alice", "", "false"}, SdkCloud.feedback().get(0));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        Activity main = logIn("alice@example.com", "secret1");
        Activity about = open(tab(main, "C"), R.string.about, ActivityAbout.class);
        assertEquals("Zaldadex", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        // Only the end of the version text is checked, so the label in front of " 1.0" may change.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith(" 1.0"));
    }
}
