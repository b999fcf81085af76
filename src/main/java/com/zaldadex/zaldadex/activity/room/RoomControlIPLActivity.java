/*
 * Runs the colour page for a room group. Colour samples from the TempControlView and seek bar
 * positions become JSON attribute sets, sent through the inherited sendGroupControl to the group
 * whose id onResume reads from the "id" extra. While a finger moves, each kind of value is sent at
 * most once per second, guarded by a flag that a one-shot Timer resets; the final value on release
 * skips that guard. The inherited enabled field is cleared while a touch is in progress and set
 * again when it ends.
 */
package com.zaldadex.zaldadex.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class RoomControlIPLActivity extends LightControlActivity {
    private Context context;
    @Bind(R.id.cb_switch)
    CheckBox cbSwitch;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.cpv)
    TempControlView cpv;
    @Bind(R.id.seekbar)
    SeekBar seekbar;

    private boolean isPowerOn = true;
    /**
     * Throttle flags: true means the next sample may be sent; each is cleared after a send and set
     * back by a Timer thread 1000 ms later.
     */
    private boolean canSendColor = true;
    private boolean canSendBrightness = true;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;

    /**
     * Sends the colour mode and channels together, so (255, 128, 0) gives
     * {"attrs":{"ModeChange":"ColorMode","R":255,"G":128,"B":0}}.
     */
    private void sendRgbColor(int r, int g, int b) {
        try {
            JSONObject root = new JSONObject();
            JSONObject attrs = new JSONObject();
            attrs.put("ModeChange", "ColorMode");
            attrs.put("R", r);
            attrs.put("G", g);
            attrs.put("B", b);
            root.put("attrs", attrs);
            HashMap<String, String> map = new HashMap<>();
            map.put("ssssss", root.toString());
            // groupId is set in onResume, so a send before the first resume has no group id.
            sendGroupControl(groupId, map, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers add 10 to the bar position, so position 0 becomes Brightness 10 and 50 becomes 60.
     */
    private void sendBrightness(int progress) {
        try {
            JSONObject root = new JSONObject();
            JSONObject attrs = new JSONObject();
            attrs.put("Brightness", progress);
            root.put("attrs", attrs);
            HashMap<String, String> map = new HashMap<>();
            map.put("ssssss", root.toString());
            sendGroupControl(groupId, map, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Device reports are ignored on this page.
     */
    @Override
    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_ipl);
        ButterKnife.bind(this);
        context = this;
        // This only changes the label. The binder's click listener stays in place, and
        // onViewClicked sends the new state to the group.
        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSwitch.setText(R.string.open);
                }else{
                    tvSwitch.setText(R.string.close);
                }
            }
        });
        cpv.setOnTempChangeListener(new TempControlView.TempChangeListener() {
            @Override
            public void onColorSampledFinal(int red, int green, int blue) {
                // The release sample skips canSendColor, so the last colour reaches the group even
                // inside the one-second window.
                enabled=true;
                sendRgbColor(red, green, blue);
            }

            @Override
            public void onColorSampled(int red, int green, int blue) {
                Log.e("rgb", "r:" + red + "g:" + green + "b:" + blue);
                // send at most once per second while dragging
                if (canSendColor) {
                    sendRgbColor(red, green, blue);
                    canSendColor = false;
                    // Creates a new Timer for each send; its task cancels the Timer from inside
                    // run, so the timer thread ends after this single run.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            canSendColor = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onValueChanged(int value) {
            }

            @Override
            public void onTouchDown() {
                // Lets a new drag send its first sample at once, even if the previous drag's timer
                // has not fired.
                canSendColor = true;
                enabled=false;
            }

            @Override
            public void onTouchUp(int upTime) {
            }
        });


        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // send at most once per second while dragging
                if (canSendBrightness) {
                    // fromUser is not checked, so progress changes made in code are sent as well.
                    sendBrightness(seekBar.getProgress() + 10);
                    canSendBrightness = false;
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            canSendBrightness = true;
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
                // Sends the released position without the throttle, as onColorSampledFinal does
                // for colour.
                sendBrightness(seekBar.getProgress() + 10);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The host activity also calls this directly on each switch to this tab, so the group id
        // is re-read each time; it is the room id the host put under "id".
        this.groupId=getIntent().getStringExtra("id");
    }

    @OnClick({R.id.rl_back, R.id.cb_switch, R.id.cb_sunlight, R.id.rl_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_switch:
                // The CheckBox has toggled before the click arrives, so isChecked is the new state.
                sendGroupPower(cbSwitch.isChecked());
                break;
            case R.id.rl_more:
                Intent intent = new Intent(this, MoreActivity.class);
                Bundle bundle = new Bundle();
                // Passes the inherited device field under the key "GizWifiDevice"; nothing in this
                // activity assigns it.
                bundle.putParcelable("GizWifiDevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.cb_sunlight:
                // context is the activity itself, saved in onCreate.
                startActivity(new Intent(context, DeviceControlSunlightActivity.class));
                break;
        }
    }

}
