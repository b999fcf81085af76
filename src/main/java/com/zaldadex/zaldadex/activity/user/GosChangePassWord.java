/*
 * Lets a signed-in user change the password using the stored token. onClick checks that both
 * fields are non-empty, shows the loading dialog and calls GizWifiSDK.sharedInstance().b with the
 * token and both passwords. The onChangePasswordResult override dismisses the dialog and then
 * either shows a toast directly or posts the text to handler. The handler shows that text and,
 * when it equals the passsuccess string, blanks the saved credentials and sends the user to
 * LoginActivity.
 */
package com.zaldadex.zaldadex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.LoginActivity;
import com.zaldadex.zaldadex.widget.LoadingDialog;

public class GosChangePassWord extends GosUserModuleBaseActivity implements android.view.View.OnClickListener {

    private LoadingDialog loadingDialog;
    @Bind(R.id.oldpass)
    EditText oldpass;
    @Bind(R.id.newpass)
    EditText newpass;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.btnReset)
    Button btnReset;

    @Override
    protected void onChangePasswordResult(GizWifiErrorCode result) {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Message msg = new Message();
        // Two error codes get a fixed toast at once. Any other error text goes through handler,
        // where the comparison with passsuccess leaves the user on this screen.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            Log.e("Change", "didChangeUserPassword: " + result);
            if (result == GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR) {
                Toast.makeText(this,
                        getString(R.string.oldpasserror),
                        Toast.LENGTH_SHORT).show();
            } else if (result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR) {
                Toast.makeText(this,
                        getString(R.string.check_network),
                        Toast.LENGTH_SHORT).show();
            } else {
                msg.obj = getErrorMessage(result);
                handler.sendMessage(msg);
            }
        } else {
            // The success text here is passsuccess, which the handler matches to log out.
            msg.obj = (String) getText(R.string.passsuccess);
            handler.sendMessage(msg);
        }
    }

    /**
     * GosChangePassWord类的view点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btnReset:
                String oldPassword = oldpass.getText().toString();
                String newPassword = newpass.getText().toString();
                // Validation stops at the first empty field; nothing is sent and the dialog is not
                // shown.
                if (TextUtils.isEmpty(oldPassword)) {
                    Toast.makeText(GosChangePassWord.this,
                            getResources().getString(R.string.toast_current_password),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(GosChangePassWord.this,
                            getResources().getString(R.string.toast_new_password),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.show();
                }
                // The token is read at click time, and an empty string is passed if none is saved.
                GizWifiSDK.sharedInstance().b(sharedPreferences.getString("token", ""), oldPassword, newPassword);
                break;
        }
    }

    /**
     * 当前登录user更改密码
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_change_password);
        ButterKnife.bind(this);
        // loadingDialog is null until this point, which the null checks in onClick and
        // onChangePasswordResult allow for.
        loadingDialog = new LoadingDialog(this, getResources()
                .getString(R.string.loadingtext));
        loadingDialog.setCanceledOnTouchOutside(false);

        btnReset.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }

    /**
     * Created during construction, so it handles messages on the main thread; the toast and any
     * logout run there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String successful = (String) GosChangePassWord.this
                    .getText(R.string.passsuccess);
            Toast.makeText(GosChangePassWord.this, "" + msg.obj, Toast.LENGTH_SHORT)
                    .show();
            // On a match, the four saved credentials are blanked with separate commits,
            // finishOnResume is set, LoginActivity is started and this screen finishes.
            if (msg.obj.toString().equals(successful)) {
                finishOnResume = true;
                sharedPreferences.edit().putString("UserName", "").commit();
                sharedPreferences.edit().putString("PassWord", "").commit();
                sharedPreferences.edit().putString("uid", "").commit();
                sharedPreferences.edit().putString("token", "").commit();
                Intent intent = new Intent(GosChangePassWord.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };
}
