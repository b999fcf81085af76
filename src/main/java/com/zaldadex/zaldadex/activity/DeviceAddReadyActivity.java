/*
 * Pressing start checks the SSID, fills a Config, starts the UDP broadcast and posts poll, which
 * asks the SDK for the user's device list about once a second. onDiscovered handles the answers:
 * the first successful list becomes the baseline of dids, and any later list holding a did missing
 * from it ends the wait with success. That success, the deadline check in poll and onDestroy all
 * go through stopWaiting, which clears waiting, cancels the poll, stops the broadcast and enables
 * the button again.
 */
package com.zaldadex.zaldadex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c.broadcast.UdpBroadcaster;
import com.c.util.Config;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a lamp: sends the Wi-Fi name, its password and the user's uid to the lamp with UdpBroadcaster,
 * and watches the user's lamps until a new one is bound or the time runs out.
 */
public class DeviceAddReadyActivity extends BaseActivity {

    private EditText etSsid;
    private EditText etPassword;
    private Button btnStart;
    private TextView tvMessage;
    private Config config;
    private String token;
    /**
     * Dids from the first list after start; null until then, which marks the next list as the
     * baseline.
     */
    private List<String> knownDids;
    /**
     * In uptimeMillis, which does not advance in deep sleep, so time asleep does not count toward
     * the timeout.
     */
    private long deadline;
    /**
     * Guards poll and onDiscovered, so results that arrive after stopWaiting are ignored.
     */
    private boolean waiting;
    private final Handler handler = new Handler();

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!waiting) {
                return;
            }
            if (SystemClock.uptimeMillis() >= deadline) {
                stopWaiting();
                tvMessage.setText(R.string.add_device_timeout);
                return;
            }
            requestDevices();
            // Reposts itself only after a request; the stop and timeout branches return first, and
            // that ends the loop.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_ready);
        etSsid = (EditText) findViewById(R.id.et_ssid);
        etPassword = (EditText) findViewById(R.id.et_wifi_password);
        btnStart = (Button) findViewById(R.id.btn_start);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    private void start() {
        if (TextUtils.isEmpty(etSsid.getText().toString())) {
            Toast.makeText(this, R.string.toast_ssid_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        config = new Config();
        config.ssid = etSsid.getText().toString();
        config.passcode = etPassword.getText().toString();
        config.uid = sharedPreferences.getString("uid", "");
        token = sharedPreferences.getString("token", "");
        // Cleared so a second attempt takes a fresh baseline instead of comparing with the
        // previous run's lamps.
        knownDids = null;
        deadline = SystemClock.uptimeMillis() + config.timeoutMillis;
        waiting = true;
        btnStart.setEnabled(false);
        tvMessage.setText(R.string.add_device_searching);
        UdpBroadcaster.getInstance().startBroadcast(config.ssid.getBytes(), config.passcode.getBytes(),
                config.uid.getBytes(), config.token, 10);
        // Posted rather than run, so the first tick and its first device request happen after
        // start returns.
        handler.post(poll);
    }

    private void requestDevices() {
        List<String> productKeys = new ArrayList<String>();
        productKeys.add("YOUR_PRODUCT_KEY");
        GizWifiSDK.sharedInstance().a(config.uid, token, productKeys);
    }

    @Override
    public void onDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        if (!waiting || result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            return;
        }
        List<String> dids = new ArrayList<String>();
        for (GizWifiDevice device : deviceList) {
            // Only devices with u() true count, both for the baseline and for the comparison.
            if (device.u()) {
                dids.add(device.getDid());
            }
        }
        // Example: a baseline of [A, B] followed by a list of [A, B, C] finds C missing from the
        // baseline, so the wait ends with success.
        if (knownDids == null) {
            knownDids = dids;
            return;
        }
        for (String did : dids) {
            if (!knownDids.contains(did)) {
                stopWaiting();
                Toast.makeText(this, R.string.add_device_success, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
    }

    private void stopWaiting() {
        waiting = false;
        handler.removeCallbacks(poll);
        UdpBroadcaster.getInstance().stop();
        btnStart.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waiting) {
            stopWaiting();
        }
    }
}
