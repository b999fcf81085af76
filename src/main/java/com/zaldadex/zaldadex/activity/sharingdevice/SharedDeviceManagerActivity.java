/*
 * onCreate gives both fragments the device id and product name and attaches them at once. onResume
 * registers sharingListener through u_2.a each time the screen comes back. The list callback keeps
 * only entries whose d() equals this device's id, publishes them to AppState and tells both
 * fragments to redraw with message 1. The other callbacks toast any failure and then call refresh.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.u_2;
import com.gizwits.gizwifisdk.api.v;
import com.gizwits.gizwifisdk.a.j;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingStatus;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One of my lamps: its invitations (SharedByMeFragment) and the users who accepted them
 * (SharedListFragment). The SDK's sharing results fill AppState.shares and AppState.userList and
 * redraw both.
 */
public class SharedDeviceManagerActivity extends BaseActivity {

    /** Set by SharedByMeFragment when it renamed a guest. */
    public static boolean sharingChanged;

    private String token;
    /**
     * Taken from the "deviceid" extra; it must be present, because the list callback calls equals
     * on it.
     */
    private String deviceId;
    private SharedByMeFragment byMeFragment;
    private SharedListFragment usersFragment;

    private final j sharingListener = new j() {
        @Override
        public void b(GizWifiErrorCode result, String account, List<v> shares) {
            // A failure or a null list leaves AppState and both fragments unchanged; toast is
            // silent on success, so a successful null list changes nothing without any notice.
            if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS || shares == null) {
                toast(result);
                return;
            }
            List<v> byMe = new ArrayList<v>();
            List<GizUserInfo> users = new ArrayList<GizUserInfo>();
            for (v share : shares) {
                if (deviceId.equals(share.d())) {
                    byMe.add(share);
                    // Example: three entries for this device, one of them accepted, give byMe
                    // three entries and users one; entries of other devices are dropped.
                    if (share.g() == GizDeviceSharingStatus.GizDeviceSharingAccepted) {
                        users.add(share.f());
                    }
                }
            }
            // Both lists are replaced, not merged, so each answer stands for the full state of
            // this device.
            AppState.shares = byMe;
            AppState.userList = users;
            byMeFragment.messageHandler.sendEmptyMessage(1);
            usersFragment.messageHandler.sendEmptyMessage(1);
        }

        /** An invitation cancelled or deleted, or a guest removed. */
        @Override
        public void b(GizWifiErrorCode result, int sharingId) {
            toast(result);
            refresh();
        }

        /** A guest renamed. */
        @Override
        public void c(GizWifiErrorCode result, int sharingId) {
            toast(result);
            // The flag is reset before the message is sent, so a rename is reported to
            // byMeFragment once.
            if (sharingChanged) {
                sharingChanged = false;
                byMeFragment.messageHandler.sendEmptyMessage(2);
            }
            refresh();
        }

        /** An invitation sent again. */
        @Override
        public void a(GizWifiErrorCode result, int sharingId) {
            toast(result);
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_shared_device_manager);
        token = sharedPreferences.getString("token", "");
        deviceId = getIntent().getStringExtra("deviceid");
        String productName = getIntent().getStringExtra("productname");
        ((TextView) findViewById(R.id.tv_title)).setText(productName);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle arguments = new Bundle();
        arguments.putString("productname", productName);
        arguments.putString("deviceid", deviceId);
        byMeFragment = new SharedByMeFragment();
        byMeFragment.setArguments(arguments);
        usersFragment = new SharedListFragment();
        usersFragment.setArguments(arguments);
        // commitNow runs the transaction at once, so both fragments are added before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_shared_by_me, byMeFragment)
                .add(R.id.fl_shared_users, usersFragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so it is set again each time this screen returns to the
        // front.
        u_2.a(sharingListener);
    }

    private void refresh() {
        u_2.a(token, GizDeviceSharingType.GizDeviceSharingByMe, deviceId);
    }

    private void toast(GizWifiErrorCode result) {
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Toast.makeText(this, getErrorMessage(result), Toast.LENGTH_SHORT).show();
        }
    }
}
