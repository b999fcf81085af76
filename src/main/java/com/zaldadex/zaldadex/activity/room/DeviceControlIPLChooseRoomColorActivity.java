/*
 * Lets the user pick a colour for each of four swatches and sends the chosen colours, with a speed
 * value, to a device group. Tapping a swatch sets selectedSlot and shows its marker. Colour
 * samples from the TempControlView picker then fill that slot's three bytes in colorData and
 * repaint the swatch. A final sample, a released seekbar or the back key builds a JSON attrs
 * object from colorData and speedProgress and passes it to sendGroupControl, and refreshColorViews
 * repaints every swatch from colorData on resume.
 */
package com.zaldadex.zaldadex.activity.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.HexUtil;
import com.zaldadex.zaldadex.widget.TempControlView;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControlIPLChooseRoomColorActivity extends LightControlActivity {
    @Bind(R.id.cb_switch)
    ImageView cbSwitch;
    @Bind(R.id.cb_sunlight)
    ImageView cb_sunlight;
    @Bind(R.id.cb_IPL)
    ImageView cb_IPL;
    @Bind(R.id.cb_streamer)
    ImageView cb_streamer;
    @Bind(R.id.cb_switch1)
    ImageView cbSwitch1;
    @Bind(R.id.cb_sunlight1)
    ImageView cb_sunlight1;
    @Bind(R.id.cb_IPL1)
    ImageView cb_IPL1;
    @Bind(R.id.cb_streamer1)
    ImageView cb_streamer1;
    @Bind(R.id.cpv)
    TempControlView cpv;
    @Bind(R.id.seekbar)
    SeekBar seekbar;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;
    private Context activityContext;
    private boolean enabled2 = true;
    /**
     * Which swatch receives picked colours: 1 to 4 for the four swatches, or -1 until one is
     * tapped, in which case samples change nothing.
     */
    private int selectedSlot = -1;
    /**
     * Twelve bytes, three per swatch in r, g, b order: 0 to 2 for slot 1, 3 to 5 for slot 2, 6 to
     * 8 for slot 3 and 9 to 11 for slot 4. Channel values above 127 are held as negative bytes.
     */
    private byte[] colorData = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Last released seekbar position, which is sent as MeteorSpeed after adding 10.
     */
    int speedProgress = 0;

    @Override
    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device,
            ConcurrentHashMap<String, Object> dataMap, int sn) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints all four swatches so they match colorData when the screen returns. The views
        // are bound in onCreate, which runs before the first onResume.
        refreshColorViews();
    }

    /**
     * Each swatch's bytes come back as signed Java bytes and are widened to 0 to 255 before
     * Color.rgb. For example, a picked 200 is stored as -56, and -56 + 256 gives 200 again.
     */
    private void refreshColorViews() {
        int r = 0;
        int g = 0;
        int b = 0;

        r = colorData[0];
        g = colorData[1];
        b = colorData[2];

        if (r < 0) {
            r = 256 + r;
        }
        if (g < 0) {
            g = 256 + g;
        }
        if (b < 0) {
            b = 256 + b;
        }

        ((GradientDrawable) cbSwitch.getBackground())
                .setColor(Color.rgb(r, g, b));

        // Same widening for slot 2. Each background cast throws ClassCastException unless that
        // swatch's background is a GradientDrawable.
        r = colorData[3];
        g = colorData[4];
        b = colorData[5];

        if (r < 0) {
            r = 256 + r;
        }
        if (g < 0) {
            g = 256 + g;
        }
        if (b < 0) {
            b = 256 + b;
        }

        ((GradientDrawable) cb_sunlight.getBackground())
                .setColor(Color.rgb(r, g, b));

        r = colorData[6];
        g = colorData[7];
        b = colorData[8];

        if (r < 0) {
            r = 256 + r;
        }
        if (g < 0) {
            g = 256 + g;
        }
        if (b < 0) {
            b = 256 + b;
        }

        ((GradientDrawable) cb_IPL.getBackground())
                .setColor(Color.rgb(r, g, b));


        // All-zero bytes paint a swatch black, which is how every swatch looks before any colour
        // is picked.
        r = colorData[9];
        g = colorData[10];
        b = colorData[11];

        if (r < 0) {
            r = 256 + r;
        }
        if (g < 0) {
            g = 256 + g;
        }
        if (b < 0) {
            b = 256 + b;
        }

        ((GradientDrawable) cb_streamer.getBackground())
                .setColor(Color.rgb(r, g, b));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_choosecolor);
        ButterKnife.bind(this);
        activityContext = this;
        // The seekbar starts at speedProgress, which is 0 when the screen opens.
        seekbar.setProgress(speedProgress);
        // The picker reports colours through this listener, and only onColorSampled and
        // onColorSampledFinal act on them.
        cpv.setOnTempChangeListener(new TempControlView.TempChangeListener() {

            @Override
            public void onValueChanged(int value) {

            }

            @Override
            public void onColorSampled(int r, int g, int b) {
                Log.e("rgb", "r:" + r + "g:" + g + "b:" + b);
                // Stores the sample in the selected slot's three bytes and repaints that swatch.
                // The int-to-byte cast keeps the low eight bits, so 255 becomes -1. While
                // selectedSlot is still -1, no case matches and the sample is dropped.
                switch (selectedSlot) {
                    case 1:
                        ((GradientDrawable) cbSwitch.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        colorData[0] = (byte) r;
                        colorData[1] = (byte) g;
                        colorData[2] = (byte) b;
                        break;
                    case 2:
                        colorData[3] = (byte) r;
                        colorData[4] = (byte) g;
                        colorData[5] = (byte) b;
                        ((GradientDrawable) cb_sunlight.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                    case 3:
                        colorData[6] = (byte) r;
                        colorData[7] = (byte) g;
                        colorData[8] = (byte) b;
                        ((GradientDrawable) cb_IPL.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                    case 4:
                        colorData[9] = (byte) r;
                        colorData[10] = (byte) g;
                        colorData[11] = (byte) b;
                        ((GradientDrawable) cb_streamer.getBackground())
                                .setColor(Color.rgb(r, g, b));
                        break;
                }
            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp(int value) {

            }

            @Override
            public void onColorSampledFinal(int r, int g, int b) {
                Log.e("rgb", "r:" + r + "g:" + g + "b:" + b);
                // The final sample goes into colorData, which is sent, and into meteorData.
                onColorSampled(r, g, b);
                // Copies the same three bytes into meteorData, which is declared outside this
                // class, and paints the swatch again with the same colour.
                switch (selectedSlot) {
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


                // Counts zero bytes across all twelve. Black in every slot counts the same as
                // nothing picked: choosing 0,0,0 for one slot while the rest are unset leaves 12
                // zeros, so nothing is sent.
                int zeroCount = 0;

                for (int i = 0; i < colorData.length; i++) {
                    if (colorData[i] == 0) {
                        zeroCount++;
                    }
                }

                // send only when at least one colour byte is set
                if (zeroCount < 12) {
                    sendColorCommand();
                }

            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Speed is read only when the finger lifts, so a drag sends one command rather
                // than one per step. Unlike the other two paths, this one sends without the zero
                // check, even when colorData is all zeros.
                speedProgress = seekBar.getProgress();
                sendColorCommand();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    /**
     * Each swatch tap selects its slot, shows that swatch's marker and hides the other three, so
     * exactly one marker is visible after any swatch tap.
     */
    @OnClick({R.id.rl_back, R.id.cb_switch, R.id.cb_sunlight, R.id.cb_IPL, R.id.cb_streamer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back row only finishes the activity; unlike the back key, it sends nothing.
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_switch:
                selectedSlot = 1;
                cb_streamer1.setVisibility(View.GONE);
                cbSwitch1.setVisibility(View.VISIBLE);
                cb_IPL1.setVisibility(View.GONE);
                cb_sunlight1.setVisibility(View.GONE);
                break;
            case R.id.cb_sunlight:
                selectedSlot = 2;
                cb_streamer1.setVisibility(View.GONE);
                cbSwitch1.setVisibility(View.GONE);
                cb_IPL1.setVisibility(View.GONE);
                cb_sunlight1.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_IPL:
                selectedSlot = 3;
                cb_streamer1.setVisibility(View.GONE);
                cbSwitch1.setVisibility(View.GONE);
                cb_IPL1.setVisibility(View.VISIBLE);
                cb_sunlight1.setVisibility(View.GONE);
                break;
            case R.id.cb_streamer:
                selectedSlot = 4;
                cb_streamer1.setVisibility(View.VISIBLE);
                cbSwitch1.setVisibility(View.GONE);
                cb_IPL1.setVisibility(View.GONE);
                cb_sunlight1.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, finishing the activity, and then the colours are sent if any of the
        // twelve bytes is non-zero.
        super.onBackPressed();
        int zeroCount = 0;

        for (int i = 0; i < colorData.length; i++) {
            if (colorData[i] == 0) {
                zeroCount++;
            }
        }

        if (zeroCount < 12) {
            sendColorCommand();
        }

    }

    /**
     * Builds attrs holding MeteorValue, the hex of colorData, and MeteorSpeed, which is
     * speedProgress + 10 (a seekbar at 0 sends 10). The JSON string goes under the key ssssss to
     * groupId. If a put throws JSONException, the stack trace is printed and nothing is sent.
     */
    private void sendColorCommand() {
        JSONObject cmdObj = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("MeteorValue", HexUtil.bytesToHex(colorData));
            data.put("MeteorSpeed", speedProgress + 10);
            cmdObj.put("attrs", data);
            Log.e("sendON_LG_IN_ACTIVITY", "  onBackPressed: " + HexUtil.bytesToHex(colorData));
            HashMap<String, String> cmap = new HashMap<String, String>();
            cmap.put("ssssss", cmdObj.toString());
            sendGroupControl(groupId, cmap, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
