/*
 * Calling setup starts a Twitter sign-in at once. On success the uid, token and secret go into
 * LoginActivity's static fields before message 2 is posted, so the handler reads them already
 * filled; a cancel changes nothing.
 */
package com.zaldadex.zaldadex.login;

import com.zaldadex.zaldadex.activity.LoginActivity;

import standin.SignIn;

/**
 * Twitter sign-in: hands the signed-in identity to LoginActivity.thirdLoginHandler (message 2).
 */
public class TwitterLogin {

    private final SignIn authClient = new SignIn();

    public TwitterLogin(LoginActivity activity) {
    }

    public void setup() {
        authClient.signIn("twitter", new SignIn.Callback() {
            @Override
            public void onSignedIn(String uid, String token, String secret) {
                LoginActivity.thirdUid = uid;
                LoginActivity.thirdToken = token;
                LoginActivity.thirdSecret = secret;
                LoginActivity.thirdLoginHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Where the sign-in screen's activity result (request code 140) goes. */
    public SignIn getAuthClient() {
        return authClient;
    }
}
