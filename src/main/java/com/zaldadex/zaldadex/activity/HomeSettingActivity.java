/*
 * Settings screen that hides the change-password row for a pending third-party login and opens the
 * password, feedback, about and shared-device screens. It signs out by blanking the stored
 * credentials and closing. When finishOnResume is set, the screen closes on its next resume and
 * resets the flag.
 */
package com.zaldadex.zaldadex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.sharingdevice.SharedDeviceListAcitivity;
import com.zaldadex.zaldadex.activity.user.GosChangePassWord;
import com.zaldadex.zaldadex.base.BaseActivity;

public class HomeSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // 第三方登录
        RelativeLayout rlChangPassword = (RelativeLayout) findViewById(R.id.rlChangPassword);
        if(LoginActivity.thirdLoginPending){
            rlChangPassword.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
            // Resetting the flag after finish() means it closes the screen only once.
            finishOnResume = false;
        }

    }


    /**
     * Takes the clicked View, the signature Android requires for click handlers named in a layout.
     */
    public void loginout(View v) {
        // Each key is written and committed through its own edit, five separate commits in all,
        // before the screen closes.
        preferences.edit().putString("UserName", "").commit();
        preferences.edit().putString("PassWord", "").commit();
        preferences.edit().putString("uid", "").commit();
        preferences.edit().putString("token", "").commit();//退出清楚保存数据缓存
        // 第三方登录
        preferences.edit().putString("ThirdAccount", "").commit();
        finish();
    }

    public void changepassword(View v) {
        // Opened for a result under request code 222.
        startActivityForResult(new Intent(HomeSettingActivity.this, GosChangePassWord.class), 222);
    }

    public void faceback(View v) {
        startActivity(new Intent(HomeSettingActivity.this, FeedbackActivity.class));
    }

    public void about(View v) {
        startActivity(new Intent(HomeSettingActivity.this, ActivityAbout.class));
    }

    public void shared(View v) {
        startActivity(new Intent(HomeSettingActivity.this, SharedDeviceListAcitivity.class));
    }

}
