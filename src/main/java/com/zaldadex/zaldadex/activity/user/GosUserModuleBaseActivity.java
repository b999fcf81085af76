/*
 * BaseActivity's onPasswordChanged and onRequestResult are forwarded to two empty hooks, so a
 * subclass overrides onChangePasswordResult or onSendCodeResult instead.
 */
package com.zaldadex.zaldadex.activity.user;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.base.BaseActivity;

/**
 * Base of the password screens: the SDK's password and SMS-code results under the names they use.
 */
public class GosUserModuleBaseActivity extends BaseActivity {

    @Override
    public void onPasswordChanged(GizWifiErrorCode result) {
        onChangePasswordResult(result);
    }

    @Override
    public void onRequestResult(GizWifiErrorCode result, String token) {
        onSendCodeResult(result, token);
    }

    protected void onChangePasswordResult(GizWifiErrorCode result) {
    }

    /**
     * The token is passed on unchanged; without an override the result is dropped.
     */
    protected void onSendCodeResult(GizWifiErrorCode result, String token) {
    }
}
