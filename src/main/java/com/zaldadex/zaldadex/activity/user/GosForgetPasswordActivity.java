/*
 * Resets a forgotten password by phone: the user requests a code, then enters it with a new
 * password and submits. Clicks only validate input and post handler_key messages. handler does the
 * work on the main thread: it calls the SDK for the code (GETCODE) or the reset (RESET), shows
 * toasts (TOAST), runs the 60-step resend countdown (TICK_TIME) and locks the phone field once a
 * code is sent (SENDSUCCESSFUL). The overrides onSendCodeResult and onChangePasswordResult dismiss
 * the loading dialog and feed the same handler. phone, code and newPassword are shared between
 * onClick and the RESET case.
 */
package com.zaldadex.zaldadex.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.RegisterEmailActivity;
import com.zaldadex.zaldadex.widget.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 *
 */
@SuppressLint("HandlerLeak")
public class GosForgetPasswordActivity extends GosUserModuleBaseActivity
        implements View.OnClickListener {

    private EditText phoneEdit;
    private Button getCodeButton;
    private EditText codeEdit;
    private EditText pswEdit;
    private Button resetButton;
    private LoadingDialog loadingDialog;
    /**
     * Ticks left before the code button is enabled again. startCountdown resets it to 60, and each
     * TICK_TIME lowers it by one.
     */
    int countdown = 60;
    Timer countdownTimer;
    RelativeLayout backLayout;
    String phone, code, newPassword;
    TextView otherRegisterView;
    /**
     * The code button's original background, kept so that TICK_TIME can restore it after
     * startCountdown swaps in the gray shape.
     */
    GradientDrawable backgroundDrawable;

    /**
     * Message.what carries each constant's ordinal, and handler maps it back with values()[what],
     * so the order here is the dispatch table. A what outside 0 to 4 would throw, and an unset
     * what of 0 means GETCODE.
     */
    private enum handler_key {
        GETCODE,
        TOAST,
        SENDSUCCESSFUL,
        TICK_TIME,
        RESET,
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.etName);
        getCodeButton = (Button) findViewById(R.id.btnGetCode);
        backgroundDrawable = (GradientDrawable) getCodeButton.getBackground();
        codeEdit = (EditText) findViewById(R.id.etCode);
        pswEdit = (EditText) findViewById(R.id.etPsw);
        resetButton = (Button) findViewById(R.id.btnReset);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        otherRegisterView = (TextView) findViewById(R.id.tv_use_other_register);

        backLayout.setOnClickListener(this);
        otherRegisterView.setOnClickListener(this);
    }

    /**
     * 初始化控件事件
     */
    private void initEvents() {
        // Runs once, 500 ms after setup, on the UI thread; then cancel() stops the timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Gives the phone field focus and toggles the soft keyboard so the user
                        // can start typing at once.
                        phoneEdit.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) phoneEdit
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                timer.cancel();
            }
        }, 500);

        getCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // Marks the field as a password and moves the cursor to the end of any text it already
        // holds.
        String psw = pswEdit.getText().toString();
        pswEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pswEdit.setSelection(psw.length());
    }

    /**
     * 发送验证码倒计时
     */
    public void startCountdown() {
        // Disables and grays the button, then schedules TICK_TIME every 1000 ms, starting after
        // 1000 ms. The timer thread only posts messages, so the button changes happen on the
        // handler's thread.
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundResource(R.drawable.btn_getcode_shape_gray);
        countdown = 60;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(handler_key.TICK_TIME.ordinal());
            }
        }, 1000, 1000);
    }

    /**
     * 密码重置回调结果 {@link GosUserModuleBaseActivity#onChangePasswordResult(GizWifiErrorCode)}
     */
    @Override
    public void onChangePasswordResult(GizWifiErrorCode result) {
        // Connection errors get a toast directly. Any other error text, and the reset_successful
        // text, go to TOAST, where only the success text clears the saved login and closes the
        // screen.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Message msg = new Message();
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            if (result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR) {
                Toast.makeText(this,
                        getString(R.string.check_network),
                        Toast.LENGTH_SHORT).show();
            } else {
                msg.what = handler_key.TOAST.ordinal();
                msg.obj = getErrorMessage(result);
                handler.sendMessage(msg);
            }
        } else {

            msg.what = handler_key.TOAST.ordinal();
            msg.obj = (String) getText(R.string.reset_successful);
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取收信验证码回调结果 {@link GosUserModuleBaseActivity#onSendCodeResult(GizWifiErrorCode, String)}
     */
    @Override
    protected void onSendCodeResult(GizWifiErrorCode result, String token) {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Message msg = new Message();
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            if (result == GizWifiErrorCode.GIZ_OPENAPI_SEND_SMS_FAILED) {//收信失败
                Toast.makeText(this,
                        getString(R.string.phone_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                msg.what = handler_key.TOAST.ordinal();
                msg.obj = getErrorMessage(result);
                handler.sendMessage(msg);
            }
        } else {
            // SENDSUCCESSFUL is queued before the TOAST message, so the phone field is locked and
            // the countdown started before the confirmation toast appears.
            handler.sendEmptyMessage(handler_key.SENDSUCCESSFUL.ordinal());
            msg.what = handler_key.TOAST.ordinal();
            msg.obj = (String) getText(R.string.send_successful);
            handler.sendMessage(msg);
        }
    }

    /**
     * view的点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.btnReset://重置
                phone = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();
                newPassword = pswEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.phone_error, Toast.LENGTH_LONG)
                            .show();
                    break;
                }
                // The code must be exactly six characters; its content is not otherwise checked.
                if (code.length() != 6) {
                    Toast.makeText(this, R.string.no_getcode, Toast.LENGTH_LONG)
                            .show();
                    break;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(this, R.string.toast_psw_wrong, Toast.LENGTH_LONG)
                            .show();
                    break;
                }
                // The work is deferred to RESET, which reads the phone, code and newPassword
                // fields just stored.
                handler.sendEmptyMessage(handler_key.RESET.ordinal());
                break;
            case R.id.btnGetCode:
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.phone,
                            Toast.LENGTH_LONG).show();
                    break;
                }
                Message messageSms = new Message();
                // The phone number travels in obj, and GETCODE passes it on to the SDK call.
                messageSms.obj = phone;
                messageSms.what = handler_key.GETCODE.ordinal();
                handler.sendMessage(messageSms);
                break;
            // Switches to RegisterEmailActivity with type set to forget and closes this screen.
            case R.id.tv_use_other_register:
                Intent intent = new Intent();
                intent.setClass(this, RegisterEmailActivity.class);
                intent.putExtra("type", "forget");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 忘记密码<br>
     * points:<br>
     * {@link GosForgetPasswordActivity#onClick(View)}<br>
     * {@link GosForgetPasswordActivity#onSendCodeResult(GizWifiErrorCode, String)}<br>
     * {@link GosForgetPasswordActivity#onChangePasswordResult(GizWifiErrorCode)}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_forget_password);
        initViews();
        initEvents();
        loadingDialog = new LoadingDialog(this, getResources()
                .getString(R.string.loadingtext));
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further TICK_TIME posts once the activity is gone. countdownTimer is null if no
        // code was ever sent.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case RESET:
                    if (loadingDialog != null && !isFinishing()) {
                        loadingDialog.show();
                    }

                    GizWifiSDK.sharedInstance().b(phone, code, newPassword, GizUserAccountType.GizUserPhone);
                    break;
                case GETCODE:
                    if (loadingDialog != null && !isFinishing()) {
                        loadingDialog.show();
                    }
                    GizWifiSDK.sharedInstance().a("YOUR_APP_SECRET", msg.obj.toString());
                    break;
                case TOAST:
                    String successful = (String) GosForgetPasswordActivity.this
                            .getText(R.string.reset_successful);
                    Toast.makeText(GosForgetPasswordActivity.this, "" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    // Only the reset_successful text triggers this branch; other toasts leave the
                    // screen open. UserName and PassWord are blanked before finishing.
                    if (msg.obj.toString().equals(successful)) {
                        sharedPreferences.edit().putString("UserName", "").commit();
                        sharedPreferences.edit().putString("PassWord", "").commit();
                        finish();

                    }
                    break;
                case TICK_TIME:
                    String getagain = getString(R.string.getcode_again);
                    String after = getString(R.string.timer_message);
                    // For example, the first tick after a send takes 60 to 59 and shows 59
                    // followed by timer_message. The sixtieth tick reaches 0, cancels the timer
                    // and restores the button with the getcode_again text.
                    countdown--;
                    if (countdown <= 0) {
                        countdownTimer.cancel();
                        getCodeButton.setBackgroundDrawable(backgroundDrawable);
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(getagain);
                    } else {
                        getCodeButton.setText(countdown + after);
                    }
                    break;
                case SENDSUCCESSFUL:
                    // Locking the field keeps phoneEdit, which onClick reads again for the reset,
                    // equal to the number the code was sent to.
                    phoneEdit.setEnabled(false);
                    phoneEdit.setTextColor(getResources().getColor(R.color.text_gray_light));
                    startCountdown();
                    break;
            }
        }
    };
}
