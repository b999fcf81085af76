/*
 * Checks the login screen: the app launches into it, a correct log-in moves to the main screen and
 * stores the session, and a wrong password or an empty name keeps the user where they are.
 */
package com.zaldadex.zaldadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.StartApp;
import com.zaldadex.zaldadex.application.MyApplication;
import com.zaldadex.zaldadex.login.LoginState;

import org.junit.Test;

import standin.SdkCloud;

public class LoginActivityTest extends AppTest {

    @Test
    public void appStartsOnTheLoginScreen() throws Exception {
        // StartApp.launch() returns the first screen; all five login controls must be visible, not
        // just present.
        Activity login = StartApp.launch();
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.getApplication() instanceof MyApplication);
        for (int id : new int[]{R.id.et_name, R.id.et_password, R.id.btn_login, R.id.tv_register, R.id.tv_forget}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }

    @Test
    public void logInOpensTheLampsTabAndKeepsTheToken() throws Exception {
        // logIn() creates the main screen; a new account has no lamps, so the Lamps tab shows the
        // empty view.
        Activity main = logIn("alice@example.com", "secret1");
        assertEquals("Login successful", toast());
        assertEquals(View.VISIBLE, tab(main, "A").findViewById(R.id.llNoDevice).getVisibility());
        // The token saved in the set preferences must equal both the cloud's token for the saved
        // uid and the in-memory LoginState.userToken.
        SharedPreferences set = main.getSharedPreferences("set", 0);
        String uid = set.getString("uid", "");
        assertEquals(SdkCloud.tokenOf(uid), set.getString("token", ""));
        assertEquals(set.getString("token", ""), LoginState.userToken);
    }

    @Test
    public void wrongPasswordStaysWithUserError() throws Exception {
        SdkCloud.addUser("alice@example.com", "secret1");
        Activity login = StartApp.launch();
        // The account exists, so only the password is wrong: user_error is shown and no screen is
        // started.
        submitLogIn(login, "alice@example.com", "wrong");
        assertEquals(login.getString(R.string.user_error), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyNameIsRefusedOnTheScreen() throws Exception {
        Activity login = StartApp.launch();
        // Only the password is typed; the empty name is refused before any request, so no token is
        // stored.
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        settle();
        assertEquals(login.getString(R.string.toast_name_wrong), toast());
        assertNull(LoginState.userToken);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
