/*
 * The share button trims the typed account, rejects it when empty, and passes the stored token,
 * the "did" extra, the normal sharing way, the account and its account type to u_2.a. The result
 * comes back to sharingListener, which onResume registers each time. Success shows a toast and
 * closes the screen, while failure shows the error and keeps it open.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.u_2;
import com.gizwits.gizwifisdk.a.j;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingWay;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;

/**
 * Shares a lamp ("did") with another account, given by its phone number or e-mail address.
 */
public class addSharedActivity extends BaseActivity {

    private EditText accountEdit;

    private final j sharingListener = new j() {
        @Override
        public void a(GizWifiErrorCode result, int sharingId) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Toast.makeText(addSharedActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // On failure the typed account stays in place, so the user can correct it and
                // share again.
                Toast.makeText(addSharedActivity.this, getErrorMessage(result), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_add_shared);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("productname"));
        accountEdit = (EditText) findViewById(R.id.et_account);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped before both the empty check and the @ test.
                String account = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(addSharedActivity.this, R.string.toast_name_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                u_2.a(sharedPreferences.getString("token", ""), getIntent().getStringExtra("did"),
                        GizDeviceSharingWay.GizDeviceSharingByNormal, account,
                        account.contains("@") ? GizUserAccountType.GizUserEmail : GizUserAccountType.GizUserPhone);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the listener is in place before the user can press share.
        u_2.a(sharingListener);
    }
}
