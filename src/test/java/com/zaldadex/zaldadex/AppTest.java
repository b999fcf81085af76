/*
 * Gives screen tests a common start and a set of user actions. Each test begins with the local
 * OpenAPI server and the SDK cloud reset and the app's static state put back to its starting
 * values. The helpers then drive the app the way a user would. They type and click, run the main
 * looper until work posted from background threads arrives, follow started screens and call the
 * REST server directly to check or set up data.
 */
package com.zaldadex.zaldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zaldadex.zaldadex.activity.LoginActivity;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.net.ApiClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.OpenApiServer;
import standin.SdkCloud;
import standin.SignIn;

/**
 * Base of the job tests: fresh stand-ins, the app's shared state cleared, and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshStandIns() {
        SdkCloud.reset();
        OpenApiServer.reset();
        SignIn.identities.clear();
        StartApp.startStandIns();
        LoginActivity.thirdLoginPending = false;
        LoginState.userToken = null;
        BaseActivity.finishOnResume = false;
        LightControlActivity.device = null;
        LightControlActivity.enabled = true;
        AppState.controlled = false;
        AppState.audioLevelController = null;
        AppState.invitations = new ArrayList<>();
    }

    /** Runs what the main thread has queued, giving background work (the REST stand-in) time to answer. */
    protected static void settle() {
        // Five rounds of running the looper and sleeping 20 ms, about 100 ms; the last idle runs
        // anything posted during the final sleep.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 250 rounds, about five seconds, without failing, so the caller must
        // assert the condition itself.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wrapping the interrupt lets the helpers be called without a throws clause.
            throw new RuntimeException(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper; work on other threads still needs settle
        // or waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that `from` asked for, as Android would, and checks its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric removes the intent it returns, so each started screen can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle up to a resumed, visible activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A screen that a host screen embeds with its LocalActivityManager, by the id it started it under. */
    protected static Activity tab(Activity host, String id) {
        // Only fields declared on the host's own class are searched, not inherited ones, and the
        // first LocalActivityManager field found is used. getActivity may return null for an id
        // that was never started.
        for (java.lang.reflect.Field field : host.getClass().getDeclaredFields()) {
            if (field.getType() == LocalActivityManager.class) {
                field.setAccessible(true);
                try {
                    return ((LocalActivityManager) field.get(host)).getActivity(id);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new AssertionError("no embedded screens in " + host);
    }

    /** A call to the OpenAPI stand-in as the logged-in user: the answer's body, or null on a refusal. */
    protected static String rest(String method, String path, String body) throws Exception {
        // path is joined after a slash, so it should not start with one.
        HttpURLConnection http = (HttpURLConnection) new URL(ApiClient.BASE_URL + "/" + path).openConnection();
        http.setRequestMethod(method);
        // Sends whatever token the app holds, which is null before login.
        http.setRequestProperty("X-Gizwits-User-token", LoginState.userToken);
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // Any status of 300 or more counts as a refusal, redirects included.
        if (http.getResponseCode() >= 300) {
            return null;
        }
        try (InputStream in = http.getInputStream()) {
            // The \A delimiter makes the whole body one token; an empty body makes next throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Types the name and password on the login screen, taps log in and lets the answer arrive. */
    protected static void submitLogIn(Activity login, String user, String password) {
        type(login, R.id.et_name, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        settle();
    }

    /** Registers the account in the SDK stand-in and logs in from the launcher: the main screen. */
    protected static Activity logIn(String user, String password) throws Exception {
        // The account must exist in the SDK cloud before the login screen submits it.
        SdkCloud.addUser(user, password);
        Activity login = StartApp.launch();
        submitLogIn(login, user, password);
        // Fails the test unless login opened MainActivity.
        Activity main = next(login, com.zaldadex.zaldadex.activity.MainActivity.class);
        settle();
        return main;
    }
}
