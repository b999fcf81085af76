/*
 * Lets the user pick four colors and a speed for a device effect, then sends them through the base
 * activity. The 12-byte meteorData holds four RGB triples, one per swatch, and a tap on a swatch
 * chooses which triple the color picker writes. Colors are sent and saved under "byteString" in
 * prefs when the picker is released and on back. They are loaded from there in onCreate. The
 * slider sends MeteorSpeed at most once a second while dragging and once on release. While a drag
 * is in progress, enabled stays false so incoming device data cannot move the slider under the
 * finger.
 */
package com.zaldadex.zaldadex.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.TempControlView;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceControlIPLChooseColorActivity extends LightControlActivity {
    @Bind(R.id.cb_switch)
    ImageView cbSwitch;
    @Bind(R.id.cb_switch1)
    ImageView cbSwitch1;
    @Bind(R.id.cb_IPL)
    ImageView cb_IPL;
    @Bind(R.id.cb_IPL1)
    ImageView cb_IPL1;
    @Bind(R.id.cb_streamer)
    ImageView cb_streamer;
    @Bind(R.id.cb_streamer1)
    ImageView cb_streamer1;
    @Bind(R.id.cb_sunlight1)
    ImageView cb_sunlight1;
    @Bind(R.id.cb_sunlight)
    ImageView cb_sunlight;
    @Bind(R.id.cpv)
    TempControlView cpv;
    /**
     * Set when a drag starts. Each speed send clears it, and it is set again after 1000 ms, so at
     * most one MeteorSpeed command goes out per second while dragging.
     */
    boolean canSendSpeed = false;
    /**
     * Which swatch the picker edits: 1 to 4 map to meteorData offsets 0, 3, 6 and 9. The value -1
     * means none is chosen, so sampled colors are dropped until a swatch is tapped.
     */
    private int selectedIndex = -1;
    /**
     * Set when the user first touches the picker.
     */
    boolean tempTouched = false;
    @Bind(R.id.seekbar)
    SeekBar seekbar;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Speed the seekbar shows, in command units (progress + 10): the intent's at first, then each
     * change, so onResume puts back the latest.
     */
    private int seekbarSpeed;

    /**
     * Device data for this screen arrives through dataListener, which onResume installs.
     */
    @Override
    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {

    }

    /**
     * Sends the current colors to the device and stores them as comma-separated signed bytes. This
     * is the same format loadSavedColors reads back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendMeteorData(meteorData);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < meteorData.length; i++) {
            stringBuffer.append(meteorData[i] + ",");
        }
        prefs.edit().putString("byteString", stringBuffer.toString()).commit();
    }

    /**
     * ButterKnife.bind must come before loadSavedColors, because applyColorsToViews casts the
     * swatch backgrounds and would hit unbound null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_choosecolor);
        ButterKnife.bind(this);
        loadSavedColors();
        cpv.setOnTempChangeListener(new TempControlView.TempChangeListener() {
            @Override
            public void onTouchDown() {
                tempTouched = true;
            }

            @Override
            public void onValueChanged(int temp) {
            }

            // Called while the picker is being dragged. It only previews the color on the swatch
            // and in meteorData. Nothing is sent or saved until onColorSampledFinal.
            @Override
            public void onColorSampled(int r, int g, int b) {
                Log.e("rgb", "r:" + r + "g:" + g + "b:" + b);
                // If no swatch has been tapped (selectedIndex -1), no case matches and the sample
                // is ignored.
                switch (selectedIndex) {
                    case 1:
                        ((GradientDrawable) cbSwitch.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        // The (byte) cast keeps the low 8 bits. For example, r 200 is stored as
                        // -56, and applyColorsToViews turns it back into 200.
                        meteorData[0] = (byte) r;
                        meteorData[1] = (byte) g;
                        meteorData[2] = (byte) b;
                        break;
                    case 2:
                        meteorData[3] = (byte) r;
                        meteorData[4] = (byte) g;
                        meteorData[5] = (byte) b;
                        ((GradientDrawable) cb_sunlight.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                    case 3:
                        meteorData[6] = (byte) r;
                        meteorData[7] = (byte) g;
                        meteorData[8] = (byte) b;
                        ((GradientDrawable) cb_IPL.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                    case 4:
                        meteorData[9] = (byte) r;
                        meteorData[10] = (byte) g;
                        meteorData[11] = (byte) b;
                        ((GradientDrawable) cb_streamer.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                }

            }

            @Override
            public void onTouchUp(int temp) {
            }

            // Called when the user releases the picker. It stores the color like onColorSampled,
            // then sends all 12 bytes and saves them.
            @Override
            public void onColorSampledFinal(int r, int g, int b) {
                Log.e("rgb", "r:" + r + "g:" + g + "b:" + b);
                switch (selectedIndex) {
                    case 1:
                        ((GradientDrawable) cbSwitch.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        meteorData[0] = (byte) r;
                        meteorData[1] = (byte) g;
                        meteorData[2] = (byte) b;
                        break;
                    case 2:
                        meteorData[3] = (byte) r;
                        meteorData[4] = (byte) g;
                        meteorData[5] = (byte) b;
                        ((GradientDrawable) cb_sunlight.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                    case 3:
                        meteorData[6] = (byte) r;
                        meteorData[7] = (byte) g;
                        meteorData[8] = (byte) b;
                        ((GradientDrawable) cb_IPL.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                    case 4:
                        meteorData[9] = (byte) r;
                        meteorData[10] = (byte) g;
                        meteorData[11] = (byte) b;
                        ((GradientDrawable) cb_streamer.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                }
                sendMeteorData(meteorData);
                // All four triples are saved, even the ones that did not change. For example,
                // {-56, 0, 100, …} becomes "-56,0,100,…," with a trailing comma, which split drops
                // on load.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < meteorData.length; i++) {
                    stringBuffer.append(meteorData[i] + ",");
                }
                prefs.edit().putString("byteString", stringBuffer.toString()).commit();
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Speed in command units is progress + 10. For example, progress 0 gives 10, and
                // progress 5 gives 15.
                seekbarSpeed = progress + 10;
                // Only changes the user makes send, so setProgress calls send nothing.
                if (canSendSpeed && fromUser) {
                    Log.e("LG", "onProgressChanged: ");
                    canSendSpeed = false;
                    sendCommand("MeteorSpeed", seekBar.getProgress() + 10);
                    // The Handler is created on the thread running this callback, so the flag is
                    // reset there one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canSendSpeed = true;
                        }
                    }, 1000l);
                }
            }

            // The first move after touch down may send at once. Setting enabled to false makes
            // dataListener ignore device data until the drag ends.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                canSendSpeed = true;
                enabled = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("LG", "onStopTrackingTouch-----: ");
                // Records when the drag ended in RoomHelper.lastClickTime, the same helper whose
                // canClick() gates slider updates in refreshUi.
                RoomHelper.lastClickTime = Calendar.getInstance().getTimeInMillis();
                // Sent without checking canSendSpeed, so the final position reaches the device
                // even if the last throttled send was skipped.
                sendCommand("MeteorSpeed", seekBar.getProgress() + 10);
                enabled = true;
            }
        });
    }

    /**
     * Reads the starting speed from the intent (default 11, so progress 1). It then rebuilds
     * meteorData from the saved string. For example, "-56,0,100," fills bytes 0 to 2 with -56, 0
     * and 100.
     */
    private void loadSavedColors() {
        seekbarSpeed = getIntent().getIntExtra("ssss", 11);
        String saved = prefs.getString("byteString", "");
        Log.e("sssssss", saved);
        // With nothing saved, meteorData keeps whatever values it already holds before the
        // swatches are painted.
        if (!TextUtils.isEmpty(saved)) {
            String[] pieces = saved.split(",");
            for (int i = 0; i < pieces.length; i++) {
                meteorData[i] = Byte.parseByte(pieces[i]);
            }
        }
        applyColorsToViews();
    }

    /**
     * Paints each swatch from its RGB triple in meteorData.
     */
    private void applyColorsToViews() {
        int r1 = meteorData[0];
        int g1 = meteorData[1];
        int b1 = meteorData[2];
        // A Java byte is signed, so values below zero are shifted back into the 0–255 range. For
        // example, -56 + 256 = 200.
        if (r1 < 0) r1 = 256 + r1;
        if (g1 < 0) g1 = 256 + g1;
        if (b1 < 0) b1 = 256 + b1;
        ((GradientDrawable) cbSwitch.getBackground()).setColor(Color.rgb(r1, g1, b1));
        int r2 = meteorData[3];
        int g2 = meteorData[4];
        int b2 = meteorData[5];
        if (r2 < 0) r2 = 256 + r2;
        if (g2 < 0) g2 = 256 + g2;
        if (b2 < 0) b2 = 256 + b2;
        ((GradientDrawable) cb_sunlight.getBackground()).setColor(Color.rgb(r2, g2, b2));
        int r3 = meteorData[6];
        int g3 = meteorData[7];
        int b3 = meteorData[8];
        if (r3 < 0) r3 = 256 + r3;
        if (g3 < 0) g3 = 256 + g3;
        if (b3 < 0) b3 = 256 + b3;
        ((GradientDrawable) cb_IPL.getBackground()).setColor(Color.rgb(r3, g3, b3));
        int r4 = meteorData[9];
        int g4 = meteorData[10];
        int b4 = meteorData[11];
        if (r4 < 0) r4 = 256 + r4;
        if (g4 < 0) g4 = 256 + g4;
        if (b4 < 0) b4 = 256 + b4;
        ((GradientDrawable) cb_streamer.getBackground()).setColor(Color.rgb(r4, g4, b4));
    }

    @Override
    public void onResume() {
        super.onResume();
        // setProgress here reports fromUser as false, so the slider listener records the speed but
        // sends nothing.
        seekbar.setProgress(seekbarSpeed - 10);

        // Without a device, no listener is set, and the screen only shows saved state.
        if (null != device) {
            device.m();
            device.setListener(dataListener);
        }
        // The picker's inner circle uses the red, green and blue values held by the base activity.
        cpv.setInnerColor(Color.rgb(red, green, blue));
    }

    GizWifiDeviceListener dataListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            Log.e("TAG", "didReceiveData----------: " + dataMap.get("data"));
            Log.e("TAG", "isfresh: " + enabled + "result " + result);
            // Skips updates while a drag is in progress, on SDK errors, and when the payload has
            // no "data" entry.
            if (!enabled || result != GizWifiErrorCode.GIZ_SDK_SUCCESS || dataMap.get("data") == null) {
                return;
            }
            handleStatus(dataMap);
            refreshUi();
        }
    };

    /**
     * Moves the slider to the device's speed only when RoomHelper.canClick() allows it. The
     * swatches are always repainted from meteorData.
     */
    private void refreshUi() {
        Log.e("流光选色", "updateUI: ----"+meteorSpeed);
        if (RoomHelper.canClick()) {
            seekbar.setProgress(meteorSpeed - 10);
        }

        applyColorsToViews();
    }

    /**
     * Back finishes the activity. A swatch tap selects its triple for the picker and shows only
     * that swatch's marker, hiding the other three.
     */
    @OnClick({R.id.rl_back, R.id.cb_switch, R.id.cb_sunlight, R.id.cb_IPL, R.id.cb_streamer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_switch:
                selectedIndex = 1;
                cb_streamer1.setVisibility(View.GONE);
                cbSwitch1.setVisibility(View.VISIBLE);
                cb_IPL1.setVisibility(View.GONE);
                cb_sunlight1.setVisibility(View.GONE);
                break;
            case R.id.cb_sunlight:
                selectedIndex = 2;
                cb_streamer1.setVisibility(View.GONE);
                cbSwitch1.setVisibility(View.GONE);
                cb_IPL1.setVisibility(View.GONE);
                cb_sunlight1.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_IPL:
                selectedIndex = 3;
                cb_streamer1.setVisibility(View.GONE);
                cbSwitch1.setVisibility(View.GONE);
                cb_IPL1.setVisibility(View.VISIBLE);
                cb_sunlight1.setVisibility(View.GONE);
                break;
            case R.id.cb_streamer:
                selectedIndex = 4;
                cb_streamer1.setVisibility(View.VISIBLE);
                cbSwitch1.setVisibility(View.GONE);
                cb_IPL1.setVisibility(View.GONE);
                cb_sunlight1.setVisibility(View.GONE);
                break;
        }
    }
}
