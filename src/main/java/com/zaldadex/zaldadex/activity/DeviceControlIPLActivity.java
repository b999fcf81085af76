/*
 * Screen for one light with a power checkbox, a colour wheel and a brightness seekbar, each
 * sending changes through the inherited sendCommand or sendRgb. updateViews copies the inherited
 * power, brightness and colour values back into the widgets. While the user drags the wheel or the
 * seekbar, the inherited enabled flag is cleared, and sends are throttled to one per second with
 * Handler delays on the main thread; the value at release is sent again. Clicks reach
 * onViewClicked through the generated binder.
 */
package com.zaldadex.zaldadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.TempControlView;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceControlIPLActivity extends LightControlActivity {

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

    /**
     * True means the next change the user makes on the seekbar may send a
     * brightness command. It is cleared once a command is sent and set again one second later.
     */
    boolean canSendBrightness = false;
    /**
     * Set by each sampled colour during a wheel drag and cleared by the final sample; while it is
     * set, updateViews leaves the wheel colour unchanged.
     */
    private boolean tempChanging = false;
    private boolean autoSend = true;
    /**
     * Gate for the one-second colour throttle: cleared when a delayed send is scheduled and set
     * again when that send runs, so at most one is pending.
     */
    boolean rgbSendAllowed = true;
    // When false, the pending throttled colour send is skipped; set again when one is scheduled
    boolean sendOnTimer = true;

    private Context context;

    public void updateViews() {
        // When the state changes, setChecked fires the listener from initData, so the open/close
        // label follows; it does not trigger onViewClicked, so nothing is sent.
        cbSwitch.setChecked(powerOn);
        // When RoomHelper.canClick() is false, only the power state is refreshed.
        if (RoomHelper.canClick()) {
            // Progress is brightness minus 10, the inverse of the plus 10 added when sending:
            // brightness 60 shows as progress 50.
            seekbar.setProgress(brightness - 10);
            if (!tempChanging) {
                cpv.setInnerColor(Color.rgb(red, green, blue));
            }
        }
    }

    /**
     * Device data callbacks are not handled on this screen.
     */
    @Override
    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_ipl);
        Log.e("DeviceControlIPLActivit", "onCreate: DeviceControlIPLActivity");
        // Binding must follow setContentView, because it finds views in the inflated layout, and
        // precede initData, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        context = this;
        initData();
    }

    private void initData() {
        // Only updates the label; the ON_OFF command is sent from onViewClicked on a user click.
        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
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
                // Touching the wheel clears the inherited enabled flag until onColorSampledFinal
                // sets it again.
                enabled = false;
            }

            @Override
            public void onValueChanged(int value) {

            }

            @Override
            public void onTouchUp(int value) {

            }

            @Override
            public void onColorSampledFinal(final int red, final int green, final int blue) {
                Log.e("rgb", "stopchangeRGB-----------r:" + red + "g:" + green + "b:" + blue);
                RoomHelper.lastClickTime = Calendar.getInstance().getTimeInMillis();
                // The final colour is sent at once. Clearing sendOnTimer then drops a
                // throttled send that is still pending, so an older colour cannot arrive after
                // this one: both run on the main thread.
                sendRgb(red, green, blue);
                Log.e("DeviceControlIPLActivit", "run: 停止后发送一次");
                sendOnTimer = false;
                // Lets updateViews repaint the wheel colour again.
                tempChanging = false;
                enabled = true;
            }

            @Override
            public void onColorSampled(final int red, final int green, final int blue) {
                tempChanging = true;
                // Send at most one colour update per second while dragging
                if (rgbSendAllowed) {
                    rgbSendAllowed = false;
                    sendOnTimer = true;
                    // Runs on the main thread one second later. It sends the colour captured
                    // when it was scheduled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("rgb", "changeRGB-----------r:" + red + "g:" + green + "b:" + blue);
                            // Example: samples at 0 ms and 400 ms, release at 700 ms. The 0 ms
                            // colour is scheduled, the 400 ms one is skipped by the gate, the
                            // final colour is sent at 700 ms, and at 1000 ms this finds
                            // sendOnTimer false, sends nothing and resets it to true for the next
                            // drag.
                            if (sendOnTimer) {
                                Log.e("DeviceControlIPLActivit", "run: 发送一次");
                                sendRgb(red, green, blue);
                            } else {
                                sendOnTimer = true;
                            }
                            // Reopens the throttle whether or not a colour was sent.
                            rgbSendAllowed = true;
                        }
                    }, 1000);
                }
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Touch start sets canSendBrightness, so the first user move sends at once and
                // further moves in the next second are dropped; fromUser skips progress set by
                // updateViews.
                if (canSendBrightness && fromUser) {
                    Log.e("DeviceControlIPLActivit", "onProgressChanged: ");
                    canSendBrightness = false;
                    // Progress 0 is sent as brightness 10.
                    sendCommand("Brightness", seekBar.getProgress() + 10);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This may run after the touch has ended; the next
                            // onStartTrackingTouch sets the flag again anyway.
                            canSendBrightness = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                canSendBrightness = true;
                enabled = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("DeviceControlIPLActivit", "onProgressChanged: ");
                RoomHelper.lastClickTime = Calendar.getInstance().getTimeInMillis();
                // The release position is always sent, even if the throttle sent a value moments
                // before, so the value reached after the last throttled send is not lost.
                sendCommand("Brightness", seekBar.getProgress() + 10);
                enabled = true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @OnClick({R.id.rl_back, R.id.cb_switch, R.id.cb_sunlight, R.id.rl_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_switch:
                // The checkbox has already toggled when the click listener runs, so isChecked
                // gives the new state to send.
                sendCommand("ON_OFF", cbSwitch.isChecked());
                break;
            case R.id.cb_sunlight:
                startActivity(new Intent(context, DeviceControlSunlightActivity.class));
                break;
            case R.id.rl_more:
                Intent intent = new Intent(this, MoreActivity.class);
                Bundle bundle = new Bundle();
                // The inherited device is passed to MoreActivity as a Parcelable under the key
                // GizWifiDevice; the sunlight screen above is started with no extras.
                bundle.putParcelable("GizWifiDevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


}
