/*
 * Tests the forgot-password flow started from the login screen. forgetScreen registers an account
 * with password "old1", launches the app and opens the reset screen. A phone reset needs the SMS
 * code that SdkCloud issued, and is proven by logging in again. A mail reset goes through
 * RegisterEmailActivity and is checked through SdkCloud.resetMails.
 */
package com.zaldadex.zaldadex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.StartApp;
import com.zaldadex.zaldadex.activity.MainActivity;
import com.zaldadex.zaldadex.activity.RegisterEmailActivity;

import org.junit.Test;

import java.util.Collections;

import standin.SdkCloud;

public class ForgetPasswordTest extends AppTest {

    private static final String PHONE = "13800000007";

    private static GosForgetPasswordActivity forgetScreen(String account) throws Exception {
        SdkCloud.addUser(account, "old1");
        Activity login = StartApp.launch();
        click(login, R.id.tv_forget);
        return next(login, GosForgetPasswordActivity.class);
    }

    @Test
    public void resetByPhoneCodeReplacesThePassword() throws Exception {
        GosForgetPasswordActivity forget = forgetScreen(PHONE);
        type(forget, R.id.etName, PHONE);
        // Requesting a code locks the account field and starts a countdown on the button.
        click(forget, R.id.btnGetCode);
        settle();
        assertEquals(forget.getString(R.string.send_successful), toast());
        assertFalse(forget.findViewById(R.id.etName).isEnabled());
        TextView getCode = forget.findViewById(R.id.btnGetCode);
        // Waits until the button shows "59 s", the first tick after sending.
        waitFor(() -> getCode.getText().toString().equals("59 s"));
        assertEquals("59 s", getCode.getText().toString());
        // The countdown is stopped so it does not keep ticking through the rest of the test.
        forget.countdownTimer.cancel();
        type(forget, R.id.etCode, SdkCloud.smsCode(PHONE));
        type(forget, R.id.etPsw, "new1");
        click(forget, R.id.btnReset);
        settle();
        assertEquals(forget.getString(R.string.reset_successful), toast());
        assertTrue(forget.isFinishing());

        // A fresh launch shows the old password is refused and the new one reaches MainActivity.
        Activity login = StartApp.launch();
        submitLogIn(login, PHONE, "old1");
        assertEquals(login.getString(R.string.user_error), toast());
        type(login, R.id.et_password, "new1");
        click(login, R.id.btn_login);
        settle();
        next(login, MainActivity.class);
    }

    @Test
    public void aCodeOfOtherThanSixCharactersOrAWrongCodeIsRefused() throws Exception {
        GosForgetPasswordActivity forget = forgetScreen(PHONE);
        type(forget, R.id.etName, PHONE);
        // A five-character code gets no_getcode. The six-character code below was never sent, so
        // it gets the "Wrong or expired code" message instead.
        type(forget, R.id.etCode, "12345");
        type(forget, R.id.etPsw, "new1");
        click(forget, R.id.btnReset);
        settle();
        assertEquals(forget.getString(R.string.no_getcode), toast());
        type(forget, R.id.etCode, "123456");
        click(forget, R.id.btnReset);
        settle();
        assertEquals("Wrong or expired code", toast());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void resetByMailSendsTheResetMail() throws Exception {
        GosForgetPasswordActivity forget = forgetScreen("alice@example.com");
        click(forget, R.id.tv_use_other_register);
        Activity mail = next(forget, RegisterEmailActivity.class);
        type(mail, R.id.et_name, "alice@example.com");
        click(mail, R.id.btn_submit);
        settle();
        assertEquals(mail.getString(R.string.emile_send_success), toast());
        // Exactly one reset mail was recorded, addressed to the account typed in.
        assertEquals(Collections.singletonList("alice@example.com"), SdkCloud.resetMails());
        assertTrue(mail.isFinishing());
    }
}
