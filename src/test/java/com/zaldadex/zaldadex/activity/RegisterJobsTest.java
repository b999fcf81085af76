/*
 * Drives the sign-up screens end to end on top of AppTest's helpers and SdkCloud. It covers a
 * phone sign-up with the code SdkCloud issued, followed by a log-in, and a wrong code that keeps
 * the screen open, after which the link switches to e-mail sign-up. It also covers an e-mail
 * sign-up that refuses an address with no dot after the @ before accepting a full one. After each
 * tap the test calls settle() before it reads the toast.
 */
package com.zaldadex.zaldadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.StartApp;

import org.junit.Test;

import standin.SdkCloud;

public class RegisterJobsTest extends AppTest {

    private static final String PHONE = "13800000007";

    /**
     * Opens the phone sign-up screen from a fresh launch, asks for a code for PHONE and waits for
     * the success toast, then fills in the password. The code field is left for each test to fill.
     */
    private static Activity registerScreen() throws Exception {
        Activity login = StartApp.launch();
        click(login, R.id.tv_register);
        Activity register = next(login, RegisterPhoneActivity.class);
        type(register, R.id.et_name, PHONE);
        click(register, R.id.btn_getCode);
        settle();
        assertEquals("请求成功", toast());
        type(register, R.id.et_password, "secret1");
        return register;
    }

    @Test
    public void registerByPhoneWithTheSmsCodeThenLogIn() throws Exception {
        Activity register = registerScreen();
        type(register, R.id.et_code, SdkCloud.smsCode(PHONE));
        click(register, R.id.btn_submit);
        settle();
        assertEquals("注册成功", toast());
        Activity login = next(register, LoginActivity.class);
        submitLogIn(login, PHONE, "secret1");
        next(login, MainActivity.class);
    }

    @Test
    public void wrongCodeFailsAndUseEmailSwitchesScreens() throws Exception {
        Activity register = registerScreen();
        // Putting "x" in front makes the entry differ from the issued code, so sign-up must fail.
        type(register, R.id.et_code, "x" + SdkCloud.smsCode(PHONE));
        click(register, R.id.btn_submit);
        settle();
        assertEquals("注册失败", toast());
        // A failed sign-up must start no screen; the next screen comes only from the e-mail link
        // below.
        assertNull(shadowOf(register).getNextStartedActivity());
        click(register, R.id.tv_use_other_register);
        next(register, RegisterEmailActivity.class);
    }

    @Test
    public void registerByEmailClosesAndABadAddressIsRefused() throws Exception {
        Activity login = StartApp.launch();
        click(login, R.id.tv_register);
        Activity phone = next(login, RegisterPhoneActivity.class);
        click(phone, R.id.tv_use_other_register);
        Activity mail = next(phone, RegisterEmailActivity.class);
        // An address with no dot in its domain must be refused with the email_error text, and the
        // screen must stay open for the second try.
        type(mail, R.id.et_name, "bob@example");
        type(mail, R.id.et_password, "secret1");
        click(mail, R.id.btn_submit);
        settle();
        assertEquals(mail.getString(R.string.email_error), toast());
        type(mail, R.id.et_name, "bob@example.com");
        click(mail, R.id.btn_submit);
        settle();
        assertEquals(mail.getString(R.string.register_successful), toast());
        assertTrue(mail.isFinishing());
    }
}
