/*
 * Controls a lamp group by sending power and brightness commands through the inherited
 * sendGroupControl and sendGroupPower. onCreate inflates the layout, binds the views, reads the
 * device from the intent and installs listeners. onResume then sets groupId from the "id" extra,
 * which every send and every forwarded intent uses. Brightness goes out at most once per second
 * while the bar moves and once more on release, each time as progress plus brightnessOffset.
 * Device reports reaching onDeviceData are dropped here.
 */
package com.zaldadex.zaldadex.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.DeviceControlSunlightActivity;
import com.zaldadex.zaldadex.activity.MoreActivity;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.widget.TempControlView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：LG灯的控制界面
 */
public class RoomControlLGActivity extends LightControlActivity {

    @Bind(R.id.cb_switch)
    CheckBox cbSwitch;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.cpv)
    TempControlView cpv;
    @Bind(R.id.seekbar)
    SeekBar seekbar;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;
    @Bind(R.id.lg)
    RelativeLayout lg;

    private Context context;
    /**
     * Throttle gate for brightness sends: true lets the next progress change send, and a
     * one-second timer sets it back after each send clears it.
     */
    boolean progressGate = true;
    /**
     * Added to the seek bar progress before sending, so progress 0 sends 10 and progress 40 sends
     * 50.
     */
    private int brightnessOffset = 10;
    boolean dataLoaded = true;
    private boolean sunlightReady = true;

    /**
     * Device callbacks are accepted and dropped, so this screen restores no switch or seek bar
     * position from device reports.
     */
    @Override
    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_lg);
        // Binding must come after setContentView so the ids resolve, and before setupListeners,
        // which dereferences the bound fields.
        ButterKnife.bind(this);
        this.context = this;
        readDeviceFromIntent();
        setupListeners();
    }

    private void setupListeners() {
        //开关灯的动作监听
        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSwitch.setText(R.string.open);
                } else {
                    tvSwitch.setText(R.string.close);
                }
            }
        });

        //调整灯光亮度
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not read, so any progress change sends while the gate is open;
                // changes during the closed second are dropped.
                if (progressGate) {

                    int brightnessRes = seekBar.getProgress() + brightnessOffset;
                    sendBrightness(brightnessRes);
                    progressGate = false;
                    // A new Timer is made per send. Its thread, not the UI thread, reopens the
                    // gate and then ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            progressGate = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The inherited enabled flag stays false for the whole drag and is set back on
                // release.
                enabled = false;
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                enabled = true;
                // Sent whatever the gate's state, so the release position reaches the group even
                // if the last throttled send carried an earlier value.
                int brightnessRes = seekBar.getProgress() + brightnessOffset;
                sendBrightness(brightnessRes);
            }
        });

        lg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomControlLGActivity.this, DeviceControlIPLChooseRoomColorActivity.class);
                // Forwards the groupId this screen was opened with, which is null if onResume
                // found no "id" extra.
                intent.putExtra("id", groupId);
                startActivity(intent);
            }
        });
    }

    private void readDeviceFromIntent() {
        // Reads the device parcel under "GizWifiDevice", the same key onViewClicked uses when
        // forwarding it to MoreActivity.
        device = getIntent().getParcelableExtra("GizWifiDevice");
    }

    //调整灯光亮度
    private void sendBrightness(int brightnessRes) {
        // Builds {"attrs":{"Brightness":n}} as a string under the "ssssss" parameter and sends it
        // to groupId; on a JSON error the trace is printed and nothing is sent.
        try {
            JSONObject object = new JSONObject();
            JSONObject attrsObject = new JSONObject();
            attrsObject.put("Brightness", brightnessRes);
            object.put("attrs", attrsObject);
            HashMap<String, String> params = new HashMap<>();
            params.put("ssssss", object.toString());
            sendGroupControl(groupId, params, RoomControlLGActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // groupId is reread from the "id" extra on each resume and is null if the extra is
        // absent. Every send and every forwarded "id" uses it.
        groupId = getIntent().getStringExtra("id");    //用与记录去哪一个房间
    }

    /**
     * A cb_switch click sends the new state to the group; the checked listener updates the label.
     */
    @OnClick({R.id.cb_switch, R.id.rl_back, R.id.cb_sunlight, R.id.rl_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_switch:
                // The CheckBox has toggled before the click arrives, so isChecked is the new state.
                sendGroupPower(cbSwitch.isChecked());
                break;
            case R.id.cb_sunlight:
                Intent intent = new Intent(context, DeviceControlSunlightActivity.class);
                intent.putExtra("id", groupId);
                startActivity(intent);
                break;
            case R.id.rl_more:
                Intent toMoreIntent = new Intent(RoomControlLGActivity.this, MoreActivity.class);
                Bundle data = new Bundle();
                data.putParcelable("GizWifiDevice", device);
                toMoreIntent.putExtras(data);
                startActivity(toMoreIntent);
                break;
        }
    }
}
