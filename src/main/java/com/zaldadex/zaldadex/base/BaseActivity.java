/*
 * Gives every screen one preferences file and one SDK listener. Each listener callback forwards
 * unchanged to an overridable hook, so a screen handles only the results it cares about and the
 * rest fall into empty defaults. The listener is a field of each instance, so the hooks that run
 * belong to whichever instance registered it last. getErrorMessage turns a result code into user
 * text for those hooks to show.
 */
package com.zaldadex.zaldadex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.a.m;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;

import java.util.List;

/**
 * Base of the app's screens: the "set" preferences, and the SDK's account and device-list results handed
 * to the hooks the screens override. The listener is set again on every resume, so the screen in front
 * gets the results.
 */
public class BaseActivity extends FragmentActivity {

    /** The "set" preferences, under the names the screens use. */
    public SharedPreferences preferences;
    /**
     * Both fields hold the same object, assigned in onCreate; they are null before that.
     */
    public SharedPreferences sharedPreferences;

    /** Set when the user logged out elsewhere: the settings screen closes when it comes back. */
    public static boolean finishOnResume;

    /**
     * Each override passes its arguments unchanged to one hook below. The two c overloads, and
     * likewise the two b overloads, are told apart only by their parameters.
     */
    protected m sdkListener = new m() {
        @Override
        public void a(GizWifiErrorCode result, String uid, String token) {
            onLoginResult(result, uid, token);
        }

        @Override
        public void c(GizWifiErrorCode result, String uid, String token) {
            onRegisterResult(result, uid, token);
        }

        @Override
        public void d(GizWifiErrorCode result, String token) {
            onRequestResult(result, token);
        }

        @Override
        public void b(GizWifiErrorCode result) {
            onPasswordChanged(result);
        }

        @Override
        public void c(GizWifiErrorCode result) {
            onEmailRequestResult(result);
        }

        @Override
        public void b(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            onDiscovered(result, deviceList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private mode keeps the file to this app, and every screen that opens "set" gets the same
        // preferences.
        preferences = getSharedPreferences("set", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GizWifiSDK.sharedInstance().a(sdkListener);
    }

    /** The user's text for an SDK result. */
    public String getErrorMessage(GizWifiErrorCode result) {
        // A null result would throw here, because a switch on an enum dereferences its value.
        switch (result) {
            case GIZ_SDK_CONNECTION_ERROR:
                return getString(R.string.check_network);
            case GIZ_OPENAPI_USERNAME_PASSWORD_ERROR:
                return getString(R.string.user_error);
            case GIZ_OPENAPI_CODE_INVALID:
                return getString(R.string.code_invalid);
            case GIZ_OPENAPI_USER_NOT_EXIST:
                return getString(R.string.user_not_exist);
            case GIZ_OPENAPI_EMAIL_UNAVALIABLE:
                return getString(R.string.email_unavailable);
            case GIZ_OPENAPI_PHONE_UNAVALIABLE:
                return getString(R.string.phone_unavailable);
            case GIZ_OPENAPI_SEND_SMS_FAILED:
                return getString(R.string.phone_error);
            case GIZ_OPENAPI_TOKEN_INVALID:
                return getString(R.string.token_invalid);
            case GIZ_OPENAPI_DEVICE_NOT_BOUND:
                return getString(R.string.device_not_bound);
            case GIZ_OPENAPI_FORM_INVALID:
                return getString(R.string.form_invalid);
            case GIZ_SDK_DEVICE_NOT_READY:
                return getString(R.string.device_not_ready);
            // A code with no string falls back to the enum constant's own name, so the user sees
            // the raw code rather than nothing.
            default:
                return result.name();
        }
    }

    /** The user's lamps, after GizWifiSDK.sharedInstance().a(uid, token, productKeys). */
    public void onDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    /**
     * The hooks do nothing by default, so a screen that does not override one silently drops that
     * result.
     */
    protected void onLoginResult(GizWifiErrorCode result, String uid, String token) {
    }

    public void onRegisterResult(GizWifiErrorCode result, String uid, String token) {
    }

    /** A password reset by mail was asked for. */
    public void onEmailRequestResult(GizWifiErrorCode result) {
    }

    /** A password was reset with a phone code, or changed. */
    public void onPasswordChanged(GizWifiErrorCode result) {
    }

    /** An SMS code was sent. */
    public void onRequestResult(GizWifiErrorCode result, String token) {
    }
}
