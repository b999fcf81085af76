/*
 * Registers a user with an email and password through the GizWifiSDK shared instance, or in forget
 * mode calls the SDK with the email alone. The mode comes from the intent's type extra in
 * onCreate. The value forget changes the title and link text, hides the bottom area, drops the
 * password check on submit and redirects the link. SDK results arrive in onRegisterResult and
 * onEmailRequestResult, which close the screen on success and otherwise show a toast chosen by
 * error code.
 */
package com.zaldadex.zaldadex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.user.GosForgetPasswordActivity;
import com.zaldadex.zaldadex.base.BaseActivity;

public class RegisterEmailActivity extends BaseActivity {
    /**
     * Set to the activity in onCreate and used by the result callbacks to show toasts.
     */
    private Context context;
    /**
     * Read once in onCreate. Only the value forget changes behaviour; null or any other value
     * means registration.
     */
    private String type;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_titleBar)
    TextView tvTitleBar;
    @Bind(R.id.tv_use_other_register)
    TextView tvUseOtherRegister;
    @Bind(R.id.rl_content_bottom)
    RelativeLayout rlContentBottom;

    @Override
    public void onEmailRequestResult(GizWifiErrorCode result) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(context,getString(R.string.emile_send_success),Toast.LENGTH_SHORT).show();
            finish();
        } else if (result == GizWifiErrorCode.GIZ_OPENAPI_FORM_INVALID) {//表单数据不合法
            Toast.makeText(context, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
        } else if (result == GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST) {//用户名不存在
            Toast.makeText(context, getErrorMessage(result), Toast.LENGTH_SHORT).show();
        } else if (result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR) {
            Toast.makeText(context, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getErrorMessage(result), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegisterResult(GizWifiErrorCode result, String uid, String token) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(context, getResources().getString(R.string.register_successful), Toast.LENGTH_SHORT).show();
            finish();
        } else if (result == GizWifiErrorCode.GIZ_OPENAPI_FORM_INVALID) {//表单数据不合法
            Toast.makeText(context, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
        } else if (result == GizWifiErrorCode.GIZ_OPENAPI_EMAIL_UNAVALIABLE) {//email已经注册
            Toast.makeText(context, getErrorMessage(result), Toast.LENGTH_SHORT).show();
        } else if (result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR) {
            Toast.makeText(context, getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getResources().getString(R.string.register_failed), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email);
        context = this;
        // Binding must come before setupForgetMode writes to the views.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        setupForgetMode();

    }

    /**
     * Changes the views only in forget mode; otherwise the layout's registration setup stays as it
     * is.
     */
    private void setupForgetMode() {
        if ("forget".equals(type)) {
            tvTitleBar.setText(getResources().getString(R.string.edit_password));
            tvUseOtherRegister.setText(getResources().getString(R.string.usephone));
            rlContentBottom.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_use_other_register, R.id.btn_submit, R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_use_other_register:
                Intent intent = new Intent();
                // In forget mode the link opens GosForgetPasswordActivity and passes type forget
                // on; otherwise it opens RegisterPhoneActivity.
                if ("forget".equals(type)) {
                    intent.putExtra("type", "forget");
                    intent.setClass(this, GosForgetPasswordActivity.class);
                } else {
                    intent.setClass(this, RegisterPhoneActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.btn_submit:
                // An empty email is rejected first, and a password is required only outside forget
                // mode. Example: in forget mode with the email filled in and the password empty,
                // the request is still sent.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    Toast.makeText(context, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
                } else if (!"forget".equals(type) && TextUtils.isEmpty(etPassword.getText().toString())) {
                    Toast.makeText(context, getResources().getString(R.string.toast_psw_wrong), Toast.LENGTH_SHORT).show();
                } else {
                    // Forget mode passes only the email to b, with nulls for the next two values;
                    // registration passes the email and password to a. Both calls use the email
                    // account type.
                    if ("forget".equals(type)) {
                        GizWifiSDK.sharedInstance().b(etName.getText().toString(), null, null, GizUserAccountType.GizUserEmail);
                    } else {
                        GizWifiSDK.sharedInstance().a(etName.getText().toString(), etPassword.getText().toString(), null, GizUserAccountType.GizUserEmail);
                    }
                }
                break;
        }
    }
}
