/*
 * Boots the app under Robolectric with native graphics, so the screen is drawn into real pixels.
 * startStandIns and launch are also used by AppTest. startStandIns starts the local REST server
 * once and patches Robolectric's ActivityThread so embedded tab screens can start. launch opens
 * whatever activity the manifest's launcher intent names.
 */
package com.zaldadex.zaldadex;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c.broadcast.UdpBroadcaster;
import com.zaldadex.zaldadex.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import standin.OpenApiServer;
import standin.SdkCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, under Robolectric: the stand-ins on this machine, then the launcher
 * activity inside the app's Application. It prints the screen's visible texts and saves it as
 * target/screen.png. With -Duser=NAME -Dpassword=PW it registers that account in the SDK stand-in, logs
 * in with it, and shows the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * URL of the local REST server; started at most once and reused by every later call.
     */
    private static String cloud;

    /** Starts the stand-ins and points the app's settings at them. */
    public static void startStandIns() {
        if (cloud == null) {
            // The REST server gets its token, attribute and name lookups from SdkCloud, so both
            // share one set of accounts.
            cloud = OpenApiServer.start(SdkCloud::userOfToken, SdkCloud::applyAttrs, SdkCloud::nameOf);
        }
        // Set on every call because ApiClient.BASE_URL is a static field that other code can
        // change.
        ApiClient.BASE_URL = cloud;
        // LocalActivityManager starts the tab screens through ActivityThread, which asks its system
        // context whether an intent is for the SDK sandbox; Robolectric's ActivityThread has no system
        // context, and its package manager doesn't answer that question (there is no sandbox here).
        Context system = RuntimeEnvironment.getApplication().getBaseContext()
                .createConfigurationContext(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        PackageManager packageManager = system.getPackageManager();
        final Object service = ReflectionHelpers.getField(packageManager, "mPM");
        // A dynamic proxy over the package manager's service interfaces. It answers
        // getSdkSandboxPackageName with null and forwards every other call to the real service.
        ReflectionHelpers.setField(packageManager, "mPM", Proxy.newProxyInstance(service.getClass().getClassLoader(),
                service.getClass().getInterfaces(), (proxy, method, args) -> {
                    if (method.getName().equals("getSdkSandboxPackageName")) {
                        return null;
                    }
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        // Rethrows what the real service threw rather than the reflection wrapper,
                        // so callers see the same exceptions as without the proxy.
                        throw e.getCause();
                    }
                }));
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", system);
        // Keeps the app's UDP broadcasts on this machine.
        UdpBroadcaster.broadcastAddress = "127.0.0.1";
    }

    /** The launcher activity, started from the launcher intent; the user allows what it asks for. */
    public static Activity launch() throws Exception {
        // Granted ahead of time so the launcher's permission requests are already answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry, not a fixed name.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void start() throws Exception {
        startStandIns();
        Activity activity = launch();
        String user = System.getProperty("user");
        if (user != null) {
            // The same steps as AppTest.logIn, except that a login which starts no screen leaves
            // the launcher screen shown.
            SdkCloud.addUser(user, System.getProperty("password", ""));
            ((EditText) activity.findViewById(R.id.et_name)).setText(user);
            ((EditText) activity.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.btn_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // About one second of running the main looper, so answers from background threads
            // reach the screen.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or opening the file fails.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text, or the hint in brackets when the text is empty; a view with neither
            // prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
