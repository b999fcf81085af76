/*
 * Controls a light's power, brightness and colour temperature, sending user changes through the
 * inherited sendCommand and sendSunlightTemp. Device reports are applied through handleStatus and
 * then updateUI. The slider and the TempControlView dial each throttle sends during a drag to
 * about one per second and always send once on release. Both clear the inherited enabled flag
 * while a finger is down. RoomHelper.lastClickTime is stamped on every release, and the dial's
 * timed sends are only scheduled more than 1000 ms after it.
 */
package com.zaldadex.zaldadex.activity;

import android.os.Bundle;
import android.os.Handler;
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

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceControlSunlightActivity extends LightControlActivity {


    @Bind(R.id.cb_switch)
    CheckBox cbSwitch;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.cpv)
    TempControlView cpv;
    @Bind(R.id.seekbar)
    SeekBar seekbar;

    /**
     * Starts false, and only changes the user makes send, so setProgress calls made by updateUI
     * send nothing. onStartTrackingTouch opens it.
     */
    boolean canSendBrightness = false;

    private boolean initialLoad = true;


    /**
     * canChangeTemp is true when no dial timer is pending. sendOnTimer is set when a timer is
     * scheduled and cleared on release so a pending timer skips its stale send.
     */
    boolean canChangeTemp=true;
    boolean sendOnTimer = true;


    /**
     * Holds the temperature last sent on dial release. updateUI leaves the dial where it is when
     * the reported colorTemp equals this value.
     */
    private int targetTemp;

    /**
     * True from the first onValueChanged until onTouchUp. While it is set, updateUI does not move
     * the dial under the finger.
     */
    private boolean tempChanging = false;
    @OnClick({R.id.rl_back, R.id.cb_switch})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_switch:
                sendCommand("ON_OFF", cbSwitch.isChecked());

                break;

        }
    }


    /**
     * Failed results and reports without a data entry are ignored. handleStatus has to run before
     * updateUI so the fields updateUI reads hold the new values.
     */
    @Override
    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device,
                                ConcurrentHashMap<String, Object> dataMap, int sn) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            if (dataMap.get("data") != null) {
                // 处理数据
                handleStatus(dataMap);
                updateUI();
                initialLoad=false;

            }
        }
    }

    public void updateUI() {
        cbSwitch.setChecked(powerOn);
        if (RoomHelper.canClick()) {
            Log.e("DeviceControlSunlightAc", "updateUI: -----"+targetTemp+"---------"+brightness+"-----"+colorTemp );
            seekbar.setProgress(brightness - 10);
            if (!tempChanging && targetTemp!=colorTemp) {
                // For example, colorTemp 100 gives (150 - 100) * 360 / 200 = 90. Integer division
                // truncates the result.
                int angle = ((150 - colorTemp) * 360)/ 200;

                Log.e("DeviceControlSunlightAc", "updateUI  百分比: " + angle);

                cpv.setAngle(angle);



            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_sunlight);
        ButterKnife.bind(this);
        Log.e("TAG", "onCreate: DeviceControlSunlightActivity" );
        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    tvSwitch.setText(R.string.open);
                } else {
                    tvSwitch.setText(R.string.close);
                }
            }
        });
        cpv.setOnTempChangeListener(new TempControlView.TempChangeListener() {

            @Override
            public void onTouchDown() {
                // Forcing canChangeTemp to true lets a new drag schedule a timer at once, even if
                // one is still pending.
                canChangeTemp=true;
                enabled=false;

            }

            @Override
            public void onTouchUp(final int value) {
                tempChanging = false;
                int temp;
                // Maps the dial value to a temperature in pieces. Value 80 gives 70, 170 gives 20,
                // and 30 gives 80; anything below 50 or above 200 becomes value + 50.
                if (value >= 50 && value <= 149) {
                    temp = 150 - value;
                } else if (value >= 150 && value <= 200) {
                    temp = value - 150;
                } else {
                    temp = value + 50;
                }
                targetTemp = temp;
                // This stamp also holds off the dial's timed sends for 1000 ms after release.
                RoomHelper.lastClickTime = Calendar.getInstance().getTimeInMillis();
                sendSunlightTemp(temp);

                Log.e("DeviceControlSunlightAc", "run: 停止后发送一次");
                // Clearing sendOnTimer makes a timer still pending from the drag skip its send, so
                // it cannot overwrite the release value sent just above.
                sendOnTimer=false;

                Log.e("T   ", "stopchangeT:"+value+"------------"+temp);

                enabled=true;
            }

            @Override
            public void onColorSampled(int red, int green, int blue) {

            }

            @Override
            public void onColorSampledFinal(int red, int green, int blue) {

            }

            @Override
            public void onValueChanged(final int value) {
                tempChanging = true;
                int temp;

                if (value >= 50 && value <= 149) {
                    temp = 150 - value;
                } else if (value >= 150 && value <= 200) {
                    temp = value - 150;
                } else {
                    temp = value + 50;
                }
                // A final copy is needed for capture by the delayed Runnable.
                final int t = temp;

                // Only one timer is pending at a time, and none is scheduled within 1000 ms of the
                // last release. The timer sends t, the temperature at scheduling time, not the
                // latest one.
                if(Calendar.getInstance().getTimeInMillis() - RoomHelper.lastClickTime > 1000 && canChangeTemp ){
                    canChangeTemp=false;
                    sendOnTimer=true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(sendOnTimer) {

                                Log.e("DeviceControlSunlightAc", "changeT:这里发送一次");
                                sendSunlightTemp(t);
                                Log.e("T   ", "changeT:"+value+"-----"+t);
                            }else{
                                sendOnTimer=true;
                            }

                            // Reopening canChangeTemp lets the next onValueChanged schedule a new
                            // timer.
                            canChangeTemp=true;

                        }
                    }, 1000);
                }

            }

        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sends first, then closes the gate until the Handler reopens it after 1000 ms.
                // For example, progress 25 sends Brightness 35.
                if(canSendBrightness && fromUser) {
                    sendCommand("Brightness", seekBar.getProgress() + 10);
                    canSendBrightness =false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            canSendBrightness=true;
                        }
                    }, 1000);
                }
            }



            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                canSendBrightness=true;
                enabled=false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("DeviceControlSunlightAc", "onStopTrackingTouch: 松手的时间");
                // Stamping lastClickTime here also delays the dial's timed sends, because they
                // check the same static.
                RoomHelper.lastClickTime = Calendar.getInstance().getTimeInMillis();
                sendCommand("Brightness", seekBar.getProgress() + 10);

                enabled=true;

            }
        });


    }

    @Override
    public void onResume(){
        super.onResume();
    }


}
