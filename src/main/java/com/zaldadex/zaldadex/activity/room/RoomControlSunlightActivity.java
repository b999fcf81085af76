/*
 * Controls a sunlight-mode lamp group. It sends power, brightness and a T value converted from the
 * cpv dial through sendGroupControl and sendGroupPower, addressed to the groupId that onResume
 * reads from the "id" extra. Successful device reports pass through handleStatus and refreshUi,
 * which set the switch and, when RoomHelper.canClick() allows, the seek bar. Each control is
 * throttled by a boolean gate that a one-second Timer reopens, and releasing a control sends its
 * final value at once. Timer threads write these gates as well as the UI thread.
 */
package com.zaldadex.zaldadex.activity.room;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.TempControlView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：日光灯控制界面
 */
public class RoomControlSunlightActivity extends LightControlActivity {

    @Bind(R.id.cb_switch)
    CheckBox cbSwitch;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.cpv)
    TempControlView cpv;
    @Bind(R.id.seekbar)
    SeekBar seekbar;

    /**
     * Dial gate: true lets the next onValueChanged schedule a delayed send; onTouchDown and the
     * timer both reopen it.
     */
    boolean tempChanging = true;
    private boolean dataLoaded = true;
    /**
     * Brightness gate, following the same one-second pattern as the dial.
     */
    private boolean brightnessChanging = true;
    /**
     * While true, a firing dial timer sends its value. onTouchUp sets it false, so the next timer
     * to fire, whether pending or from a later drag, skips its send and sets it back to true.
     */
    private boolean skipNextTempSend = true;//恢复的时候不发送消息

    @Override
    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // Only successful reports that carry a "data" entry update the screen; any other report
        // leaves it unchanged.
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
            handleStatus(dataMap);
            refreshUi();
            dataLoaded = false;
        }
    }

    public void refreshUi() {
        Log.e("RoomControlSunlightActi", "updateUI: 更新数据？");

        // setChecked runs the checked listener, so the label follows the device, but it is not a
        // click, so no power command is sent back.
        cbSwitch.setChecked(powerOn);

        // The seek bar moves only when RoomHelper.canClick() is true. setProgress calls
        // onProgressChanged with fromUser false, so a device update sends nothing.
        if (RoomHelper.canClick()){
            // This is the inverse of the +10 used when sending: a device brightness of 50 puts the
            // bar at 40.
            seekbar.setProgress(brightness - 10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_sunlight);
        ButterKnife.bind(this);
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
        cpv.setOnTempChangeListener(new TempControlView.TempChangeListener() {
            @Override
            public void onTouchDown() {
                // Reopens the dial gate at touch-down even if a timer from an earlier drag is
                // still pending, and clears the inherited enabled flag until onTouchUp.
                tempChanging = true;
                enabled = false;
            }

            @Override
            public void onValueChanged(final int progress) {

                int temperature;
                // Maps dial progress to the sent value: 60 gives 90, 149 gives 1, 150 gives 0 and
                // 200 gives 50, while anything else becomes progress plus 50, so 30 gives 80.
                if (progress >= 50 && progress <= 149) {
                    temperature = 150 - progress;
                } else if (progress >= 150 && progress <= 200) {
                    temperature = progress - 150;
                } else {
                    temperature = progress + 50;
                }
                if (tempChanging) {
                    tempChanging = false;
                    // Captures the value from the first change after the gate opens; later changes
                    // in that second are only logged and never sent by this timer.
                    final int finalTemperature = temperature;
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            //恢复的时候不发送消息
                            if (skipNextTempSend) {
                                sendTemperature(finalTemperature);
                            } else {
                                skipNextTempSend = true;
                            }
                            tempChanging = true;
                        }
                    }, 1000);
                }
                Log.e("RoomControlSunlightActi", "changeT:" + progress + "-----" + temperature);
            }

            @Override
            public void onTouchUp(int progress) {

                int temperature;
                if (progress >= 50 && progress <= 149) {
                    temperature = 150 - progress;
                } else if (progress >= 150 && progress <= 200) {
                    temperature = progress - 150;
                } else {
                    temperature = progress + 50;
                }
                sendTemperature(temperature);
                Log.e("RoomControlSunlightActi", "run: 停止后发送一次");
                // Cleared after the immediate send so the next timer run does not resend an older
                // captured value.
                skipNextTempSend = false;
                enabled = true;

                Log.e("T   ", "stopchangeT:" + progress + "------------" + temperature);
            }

            @Override
            public void onColorSampled(int r, int g, int b) {
            }

            @Override
            public void onColorSampledFinal(int r, int g, int b) {
            }
        });

        //调整灯光亮度
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves can send; progress 40 sends 50, and later moves within the
                // second are dropped.
                if (brightnessChanging && fromUser) {
                    int brightness = seekBar.getProgress() + 10;

                    sendBrightness(brightness);
                    brightnessChanging = false;
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            brightnessChanging = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                enabled = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                enabled = true;
                // Sent even while the gate is closed, so the release position always reaches the
                // group.
                sendBrightness(seekBar.getProgress() + 10);
            }
        });
    }

    private void sendTemperature(int finalTemp) {
        try {
            JSONObject object = new JSONObject();
            JSONObject attrsObject = new JSONObject();
            // ModeChange "SunlightMode" goes in the same attrs object as T, sent under "ssssss"
            // like brightness; on a JSON error nothing is sent.
            attrsObject.put("ModeChange", "SunlightMode");
            attrsObject.put("T", finalTemp);
            object.put("attrs", attrsObject);
            HashMap<String, String> params = new HashMap<>();
            params.put("ssssss", object.toString());
            sendGroupControl(groupId, params, RoomControlSunlightActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //调整灯光亮度
    private void sendBrightness(int brightness) {
        try {
            JSONObject object = new JSONObject();
            JSONObject attrsObject = new JSONObject();
            attrsObject.put("Brightness", brightness);
            object.put("attrs", attrsObject);
            HashMap<String, String> params = new HashMap<>();
            params.put("ssssss", object.toString());
            sendGroupControl(groupId, params, RoomControlSunlightActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume and null if the extra is absent; every send on this screen uses
        // it.
        groupId = getIntent().getStringExtra("id");    //用与记录去哪一个房间
    }

    /**
     * A cb_switch click sends the new state to the group; the checked listener changes the label.
     */
    @OnClick({R.id.cb_switch, R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_switch:
                // The CheckBox has toggled before the click arrives, so isChecked is the new state.
                sendGroupPower(cbSwitch.isChecked());
                break;

        }
    }
}
