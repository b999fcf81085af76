/*
 * Covers log-in paths other than typing: automatic log-in from saved credentials, Facebook and
 * Twitter sign-in through SignIn.identities, a cancelled sign-in, and the WeChat hand-off. Each
 * identity entry holds an id, a token and a secret, with the secret null where the service gives
 * none. A sign-in saves the account, so a later launch logs in again by itself.
 */
package com.zaldadex.zaldadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.StartApp;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import standin.SignIn;

public class LoginJobsTest extends AppTest {

    @Test
    public void reopeningTheAppLogsInWithTheSavedNameAndPassword() throws Exception {
        // After one log-in, a fresh launch fills the name and password fields from what was saved.
        // Once two seconds of main-looper time pass, it moves on to MainActivity without a tap.
        logIn("alice@example.com", "secret1");
        Activity login = StartApp.launch();
        assertEquals("alice@example.com", ((EditText) login.findViewById(R.id.et_name)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        next(login, MainActivity.class);
    }

    @Test
    public void facebookSignInLogsInAndTheSavedAccountLogsInAgain() throws Exception {
        SignIn.identities.put("facebook", new String[]{"fb-7", "fb-token", null});
        Activity login = StartApp.launch();
        click(login, R.id.iv_facebook);
        settle();
        Activity main = next(login, MainActivity.class);
        // Accounts from a third-party sign-in get no change-password row on tab C.
        assertEquals(View.GONE, tab(main, "C").findViewById(R.id.rlChangPassword).getVisibility());
        String uid = main.getSharedPreferences("set", 0).getString("uid", "");
        Activity again = StartApp.launch();
        // The saved third-party account logs in again on launch; the wait polls until a start is
        // queued, since that log-in does not complete within the launch itself.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, MainActivity.class);
        assertEquals(uid, again.getSharedPreferences("set", 0).getString("uid", null));
    }

    @Test
    public void twitterSignInLogsInAndKeepsItsSecretForTheNextLogIn() throws Exception {
        SignIn.identities.put("twitter", new String[]{"tw-7", "tw-token", "tw-secret"});
        Activity login = StartApp.launch();
        click(login, R.id.iv_twitter);
        settle();
        next(login, MainActivity.class);
        // The saved ThirdAccount entry is JSON holding the sign-in type and the service's secret,
        // so the next log-in can reuse them.
        JSONObject saved = new JSONObject(login.getSharedPreferences("set", 0).getString("ThirdAccount", ""));
        assertEquals(2, saved.getInt("type"));
        assertEquals("tw-secret", saved.getString("thirdSecret"));
    }

    @Test
    public void signInWithNoIdentityIsCancelledAndTheScreenStays() throws Exception {
        Activity login = StartApp.launch();
        // No identity is registered in this test; the cancelled result and the later tap must
        // leave the login screen in place with nothing started.
        shadowOf(login).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
        click(login, R.id.iv_facebook);
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void weChatNeedsTheWeChatAppAndHandsItTheRequest() throws Exception {
        Activity login = StartApp.launch();
        // Without the WeChat package installed, the tap only shows not_wechat. Once the package
        // manager knows a package of that name, the tap starts an intent addressed to it that asks
        // for the snsapi_userinfo scope.
        click(login, R.id.iv_wechat);
        assertEquals(login.getString(R.string.not_wechat), toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(login.getPackageManager()).installPackage(weChat);
        click(login, R.id.iv_wechat);
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra("scope"));
    }
}
