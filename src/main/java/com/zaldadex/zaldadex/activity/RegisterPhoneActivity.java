/*
 * Collects a phone number, password and verification code and passes them to GizWifiSDK. When the
 * launching intent's type extra is "forget", the screen changes its title and link text, and
 * submit calls a different SDK method. Results come back through the three overridden callbacks,
 * and each one shows a success or failure toast. onCreate must bind the views before updateTitles
 * runs, because updateTitles writes to bound views.
 */
package com.zaldadex.zaldadex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;

public class RegisterPhoneActivity extends BaseActivity {

    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_titleBar)
    TextView tvTitleBar;
    @Bind(R.id.tv_use_other_register)
    TextView tvUseOtherRegister;
    /**
     * Holds this activity as the Context for every toast. It is assigned in onCreate.
     */
    private Context activity;
    /**
     * Comes from the launching intent and is null when the extra is absent. Only the exact value
     * "forget" changes behaviour.
     */
    private String type;

    /**
     * Leaves the layout's default texts unless type is "forget". In that case the title becomes
     * the password-change wording and the link points to email recovery.
     */
    private void updateTitles() {
        if ("forget".equals(type)) {
            tvTitleBar.setText("修改密码");
            tvUseOtherRegister.setText("<<使用邮箱找回");
        }
    }

    /**
     * Success opens LoginActivity without calling finish, so this screen stays on the back stack
     * beneath it.
     */
    @Override
    public void onPasswordChanged(GizWifiErrorCode result) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The token is ignored; only the outcome is shown.
     */
    @Override
    public void onRequestResult(GizWifiErrorCode result, String token) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(activity, "请求成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like onPasswordChanged; uid and token are not used.
     */
    @Override
    public void onRegisterResult(GizWifiErrorCode result, String uid, String token) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        ButterKnife.bind(this);
        activity = this;
        Intent intent = getIntent();
        // A null extra falls through updateTitles and the submit branch as the register case.
        type = intent.getStringExtra("type");
        updateTitles();
    }

    @OnClick({R.id.rl_back, R.id.tv_use_other_register, R.id.btn_submit, R.id.btn_getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_use_other_register:
                Intent intent = new Intent();
                intent.setClass(RegisterPhoneActivity.this, RegisterEmailActivity.class);
                // Passes the forget mode on, so the email screen opens in the same mode.
                if ("forget".equals(type)) {
                    intent.putExtra("type", "forget");
                }
                startActivity(intent);
                break;
            case R.id.btn_submit:
                // Checks run name, then password, then code, and stop at the first empty field. An
                // empty name and an empty code show the same phone message.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    Toast.makeText(activity, getString(R.string.phone), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    Toast.makeText(activity, getString(R.string.toast_password_wrong), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    Toast.makeText(activity, getString(R.string.phone), Toast.LENGTH_SHORT).show();
                } else {
                    // The two SDK calls take code and password in opposite positions. The forget
                    // call gets name, code, password; the other gets name, password, code.
                    if ("forget".equals(type)) {
                        GizWifiSDK.sharedInstance().b(etName.getText().toString(), etCode.getText().toString(), etPassword.getText().toString(), GizUserAccountType.GizUserPhone);
                    } else {
                        GizWifiSDK.sharedInstance().a(etName.getText().toString(), etPassword.getText().toString(), etCode.getText().toString(), GizUserAccountType.GizUserPhone);
                    }
                }
                break;
            case R.id.btn_getCode:
                // The request is sent only when a phone number has been entered; otherwise only
                // the phone toast appears.
                if (!TextUtils.isEmpty(etName.getText().toString())) {
                    GizWifiSDK.sharedInstance().a("YOUR_APP_SECRET", etName.getText().toString());
                } else {
                    Toast.makeText(activity, getString(R.string.phone), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
