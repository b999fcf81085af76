/*
 * Controls a light's power switch and brightness slider, sending user changes through the
 * inherited sendCommand. onCreate binds the views with ButterKnife, and setupListeners then wires
 * the switch label, the slider and the lg area. updateUI copies the powerOn and brightness values
 * back into the widgets. Brightness is offset by 10 on the slider: progress p is sent as p + 10,
 * and a device value b is shown as b - 10. The inherited enabled flag is cleared while a slider
 * drag is in progress and set again on release.
 */
package com.zaldadex.zaldadex.activity;

import android.content.Context;
import android.content.Intent;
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

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.TempControlView;

import java.util.Calendar;

public class DeviceControlLGActivity extends LightControlActivity {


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



    /**
     * Set to this activity in onCreate and used as the Intent context for the sunlight screen.
     */
    private Context context;


    /**
     * Limits brightness sends during a drag to one per second; only changes the user makes send.
     * The gate is cleared on send and set again on the main thread 1000 ms later.
     */
    boolean canSendBrightness=true;




    /**
     * For cb_switch, the click arrives after the checkbox has toggled, so isChecked is the new
     * state that gets sent. For rl_more, the device field goes to MoreActivity as a Parcelable
     * under the key GizWifiDevice.
     */
    @OnClick({R.id.rl_back, R.id.cb_switch, R.id.cb_sunlight,R.id.rl_more})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.cb_switch:
                sendCommand("ON_OFF", cbSwitch.isChecked());
                break;
            case R.id.cb_sunlight:
                startActivity(new Intent(context, DeviceControlSunlightActivity.class));
                break;
            case R.id.rl_more:
                Intent intent = new Intent(this, MoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GizWifiDevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
                break;


        }
    }


    private void setupListeners() {
        // Only the label changes here, and the ON_OFF send lives in onViewClicked. So setChecked
        // from updateUI updates the text without sending anything.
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

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, dragging to progress 40 sends Brightness 50. Later moves send
                // nothing until the Handler reopens the gate 1000 ms afterwards.
                if(canSendBrightness && fromUser) {
                    Log.e("LG", "onProgressChanged: ");
                    canSendBrightness=false;

                    sendCommand("Brightness", seekBar.getProgress() + 10);


                    // Only reopens the gate and sends nothing itself.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canSendBrightness=true;
                        }
                    },1000);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Opening the gate at touch-down lets the first move of a new drag send at once,
                // even if an earlier timer has not fired yet.
                canSendBrightness=true;

                enabled=false;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("LG", "onProgressChanged-----: ");

                RoomHelper.lastClickTime = Calendar.getInstance().getTimeInMillis();
                // The release always sends the final position, even when the throttle dropped the
                // last moves of the drag.
                sendCommand("Brightness", seekBar.getProgress()+10);

                enabled=true;

            }
        });
        lg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DeviceControlLGActivity.this,DeviceControlIPLChooseColorActivity.class);
                // The intent carries meteorSpeed under the extra key ssss.
                intent.putExtra("ssss",meteorSpeed);
                startActivity(intent);
            }
        });


    }

    /**
     * Setting the checkbox fires only the label listener. The slider moves to brightness - 10 only
     * when RoomHelper.canClick() returns true, so brightness 60 puts the thumb at 50. Because
     * setProgress here has fromUser false, it sends nothing.
     */
    public  void updateUI(){
        cbSwitch.setChecked(powerOn);

        if (RoomHelper.canClick()) {
            seekbar.setProgress(brightness - 10);
        }


    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_lg);
        Log.e("TAG", "onCreate: DeviceControlLGActivity" );
        // Binding has to come before setupListeners, which dereferences the bound fields.
        ButterKnife.bind(this);
        context = this;


        setupListeners();



    }

    @Override
    public void onResume(){
        super.onResume();


    }



}
