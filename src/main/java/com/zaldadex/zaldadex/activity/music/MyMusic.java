/*
 * Lets the user switch audio recording on and off from one button while the Gizwits device is in
 * the controlled network state, with a rotating disc image showing that recording is on.
 * startornot handles the button. When idle, it asks for RECORD_AUDIO if needed and reaches
 * startRecording either directly or through onRequestPermissionsResult. startRecording creates
 * temp.amr, and recordToFile hands it to the shared AudioLevelController and posts message 4097 to
 * its handler one second later. onResume attaches netStatusListener, which runs the same teardown
 * as the button's stop branch, and onCreate rebuilds the button label and animation from
 * AppState.controlled.
 */
package com.zaldadex.zaldadex.activity.music;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.net.StorageUtil;
import com.zaldadex.zaldadex.widget.AudioLevelController;

import java.io.File;

/**
 * Screen that starts and stops recording to a temp file. The on/off state lives in
 * AppState.controlled and the recorder in AppState.audioLevelController, not in the activity, so
 * recording state survives this screen being destroyed and reopened.
 */
public class MyMusic extends LightControlActivity {

    /**
     * Attached to the device in onResume. Any status other than GizDeviceControlled runs the same
     * teardown as tapping stop, so the label and disc go back to the idle look when control is
     * lost.
     */
    GizWifiDeviceListener netStatusListener = new GizWifiDeviceListener() {
        @Override
        public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
            Log.e("TAG", "didUpdateNetStatus: "+netStatus);
            if (netStatus != GizWifiDeviceNetStatus.GizDeviceControlled) {
                Log.e("-------------", "didUpdateNetStatus: "+netStatus );
                AppState.controlled=false;
                discImage.clearAnimation();
                // Removing pending 4097 messages cancels the tick queued by scheduleRecordTick
                // before the recording is deleted, so no queued tick is delivered after teardown.
                AppState.audioLevelController.levelHandler.removeMessages(4097);
                AppState.audioLevelController.deleteRecording();
                musicButton.setText(getResources().getString(R.string.openmusic));
                stopRecording();
            }
        }
    };

    /**
     * Passed to requestPermissions with request code 11, which is the only code
     * onRequestPermissionsResult acts on.
     */
    private static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    float recordLimit = 10000;

    /**
     * The rotate animation is loaded again on each call; both stop paths end it with
     * clearAnimation on the same view.
     */
    private void startRotateAnimation() {
        //使用ImageView显示动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        discImage.startAnimation(operatingAnim);
    }

    private Button musicButton;
    private ImageView discImage;

    /**
     * Must run after setContentView because the lookups search the inflated layout. The back row
     * only finishes the activity, and onDestroy then decides whether the shared controller is
     * kept.
     */
    private void initViews() {
        musicButton = (Button) findViewById(R.id.zsb);
        discImage = (ImageView) findViewById(R.id.dsb);

        RelativeLayout rl_back= (RelativeLayout) findViewById(R.id.rl_back);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               MyMusic.this.finish();
            }
        });
    }

    /**
     * Posts what-code 4097 one second ahead; both teardown paths remove exactly this code from the
     * same handler.
     */
    private void scheduleRecordTick() {
        AppState.audioLevelController.levelHandler.sendEmptyMessageDelayed(4097, 1000);
    }

    /**
     * Does nothing, and shows nothing, unless there is a device and its w() equals
     * GizDeviceControlled. The running state is shown only when the recorder started.
     */
    private void startRecording() {
        AppState.audioLevelController.setParent(AppState.audioLevelController);
        GizWifiDevice mydevice = device;
        if (mydevice != null && mydevice.w() == GizWifiDeviceNetStatus.GizDeviceControlled) {
            // createFile can return null; the toast then reports it, and no recording state
            // changes.
            File file = StorageUtil.createFile("temp.amr");
            if (file != null) {
                Log.v("file", "file =" + file.getAbsolutePath());
                recordToFile(file);
                // recordToFile turns start failures into toasts instead of throwing, so the
                // recorder's own flag is checked here. AppState.controlled becomes true only when
                // the recorder reports it is running.
                if (AppState.audioLevelController.recording) {
                    AppState.controlled=true;
                    musicButton.setText(getResources().getString(R.string.closemusic));
                    startRotateAnimation();
                }
            } else {
                Toast.makeText(getApplicationContext(), "创建文件失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the output file first, then starts the recorder, and schedules the tick only when
     * startRecording returns true. A false return and a thrown exception each end in a toast only,
     * and the caller then sees the recording flag still unset.
     */
    public void recordToFile(File file) {
        try {
            AppState.audioLevelController.setOutputFile(file);
            if (AppState.audioLevelController.startRecording()) {
                scheduleRecordTick();
            } else {
                Toast.makeText(this, "启动录音失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "录音机已被占用或录音权限被禁止",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // The controller lives in AppState and is created only when absent. Reopening the screen
        // while recording therefore reuses the running instance instead of replacing it.
        if (AppState.audioLevelController == null) {
            AppState.audioLevelController = new AudioLevelController();
        }
        initViews();
        // Recording may have been started by an earlier instance of this screen, so the label and
        // spinning disc are restored from the shared flag, not from local state.
        if (AppState.controlled) {
            musicButton.setText(getResources().getString(R.string.closemusic));
            startRotateAnimation();
        } else {
            discImage.clearAnimation();
            musicButton.setText(getResources().getString(R.string.openmusic));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller and its handler are dropped only while idle, which lets a running
        // recording outlive the activity. The next onCreate builds a fresh controller when it
        // finds null.
        if (!AppState.controlled) {
            AppState.audioLevelController.levelHandler = null;
            AppState.audioLevelController = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode  , String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 11: {
                // An empty grantResults array means the request was interrupted; recording starts
                // only on an explicit grant of the single requested permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no device, no listener is attached and setDeviceApi is skipped. startRecording
        // would also do nothing in that case because of its own null check.
        if (device != null) {
            AppState.audioLevelController.setDeviceApi(device);
            device.setListener(netStatusListener);
        }
    }

    /**
     * Branches on AppState.controlled, not on the recorder flag. Example: with permission granted
     * and a controlled device, the first tap sets controlled to true once the recorder runs, and
     * the next tap takes the stop branch. Without permission, the first tap only asks for it.
     */
    public void startornot(View view) {
        Log.e("START", "startornot: 一开始就加载");
        if (!AppState.controlled) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                try {

                    // The request is asynchronous; the answer arrives later in
                    // onRequestPermissionsResult with code 11.
                    ActivityCompat.requestPermissions(this,
                            audioPermissions
                    , 11);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startRecording();
            }
        } else {
            Log.e("TAG", "startornot: 关闭 有意见吗"  );
            // Same order as netStatusListener: clear the flag, stop the disc, cancel pending
            // ticks, delete the recording, reset the label, then call stopRecording.
            AppState.controlled=false;
            discImage.clearAnimation();
            AppState.audioLevelController.levelHandler.removeMessages(4097);
            AppState.audioLevelController.deleteRecording();
            musicButton.setText(getResources().getString(R.string.openmusic));
            stopRecording();
        }
    }
}
