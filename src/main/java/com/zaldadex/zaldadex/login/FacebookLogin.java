/*
 * Starts a Facebook sign-in. On success it stores the user id and token in LoginActivity's static
 * fields before posting message 1, so the handler finds them already set. A flag tracks whether a
 * started sign-in has not yet come back.
 */
package com.zaldadex.zaldadex.login;

import com.zaldadex.zaldadex.activity.LoginActivity;

import standin.SignIn;

/**
 * Facebook sign-in: hands the signed-in identity to LoginActivity.thirdLoginHandler (message 1).
 */
public class FacebookLogin {

    private final SignIn signIn = new SignIn();
    private boolean loggingIn;

    public FacebookLogin(LoginActivity activity) {
    }

    public void login(LoginActivity activity) {
        loggingIn = true;
        signIn.signIn("facebook", new SignIn.Callback() {
            @Override
            public void onSignedIn(String uid, String token, String secret) {
                // Cleared on both success and cancel; a sign-in that never calls back leaves it
                // set.
                loggingIn = false;
                LoginActivity.thirdUid = uid;
                LoginActivity.thirdToken = token;
                LoginActivity.thirdLoginHandler.sendEmptyMessage(1);
            }

            @Override
            public void onCancel() {
                loggingIn = false;
            }
        });
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    /** Where the sign-in screen's activity result goes. */
    public SignIn setup() {
        return signIn;
    }
}
