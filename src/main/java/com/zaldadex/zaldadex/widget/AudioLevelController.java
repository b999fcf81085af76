/*
 * Records microphone audio to a file with MediaRecorder and, once a second, turns the peak
 * amplitude into a decibel figure that picks a light command for a GizWifiDevice. setDeviceApi
 * must be called before any command is built. setOutputFile must be called before startRecording
 * can succeed. levelHandler samples another instance but builds its command maps for this one's
 * device, so the two objects can differ.
 */
package com.zaldadex.zaldadex.widget;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.log.SDKLog;
import com.zaldadex.zaldadex.base.AppState;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records audio and sends light commands depending on the sound level.
 */
public class AudioLevelController {
    private AudioLevelController parent;
    private GizWifiDevice deviceApi;

    private MediaRecorder recorder;
    public File outputFile;

    public boolean recording = false;

    /**
     * Returns 5 when no recorder exists and 0 when the recorder throws. Otherwise it returns
     * MediaRecorder's peak since the previous call, so each one-second tick sees the loudest
     * sample of that second.
     */
    public float getAmplitude() {
        float amplitude = 5.0F;
        try {
            if (recorder != null)
                amplitude = recorder.getMaxAmplitude();

        } catch (IllegalArgumentException e) {
            amplitude = 0.0F;
            e.printStackTrace();
        }
        return amplitude;
    }

    /**
     * Builds a map that switches to MeteorMode at the given brightness and passes it with 5 to the
     * device's a method; deviceApi must be set first or this throws NullPointerException.
     */
    public void sendBrightness (int value) {
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
        map.put("ModeChange", "MeteorMode");
        map.put("Brightness", value);
        deviceApi.a(map, 5);
        Log.e("light","下发命令："+ map.toString());
    }

    public void setDeviceApi(GizWifiDevice api) {
        deviceApi = api;
    }

    public void setParent(AudioLevelController parent) {
        this.parent = parent;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Calls the MediaRecorder setters in the order its state machine requires: source, format,
     * encoder and file, then prepare and start. Returns false without creating a recorder when no
     * output file is set.
     */
    public boolean startRecording() {
        if (outputFile != null) {
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(outputFile.getAbsolutePath());
                recorder.prepare();
                recorder.start();
                recording = true;
                return recording;
            } catch (IOException e) {
                recorder.reset();
                recorder.release();
                recorder = null;
                recording = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                // recording is still false at this point, so stopRecording skips stop() and only
                // releases the recorder.
                stopRecording();
                e.printStackTrace();
                recording = false;
            }
            return recording;
        }
        return false;
    }

    public void stopRecording() {
        if (recorder != null) {
            // stop() is only called on a recorder that was started; release() on every one, also
            // when stop() throws.
            if (recording) {
                try {
                    recorder.stop();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            recorder.release();
            recorder = null;
            recording = false;
        }
    }

    /**
     * Clearing outputFile makes later startRecording calls return false until setOutputFile is
     * called again.
     */
    public void deleteRecording() {
        stopRecording();

        if (outputFile != null) {
            outputFile.delete();
            outputFile = null;
        }
    }

    public void sendColorMode() {
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
        map.put("ModeChange","ColorMode");
        //下发命令
        deviceApi.a(map, 5);
        Log.e("light","下发命令："+ map.toString());
    }


    /**
     * Each tick overwrites this before it is read.
     */
    float level = 10000f;
    public Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick runs only when no 4097 message is pending and posts one for a second later,
            // so extra messages sent while the loop runs are ignored rather than starting parallel
            // loops.
            if(!this.hasMessages(4097)){
                // The sample comes from AppState.audioLevelController, not from this instance's recorder.
                level = AppState.audioLevelController.getAmplitude();
                // A level of 0, where the recorder threw, sends nothing, but the next tick is
                // still scheduled.
                if (level > 0 && level < 1000000) {
                    // Example: level 1000 gives 60 dB and brightness 60. Level 100 gives 40 dB and
                    // ColorMode. Level 200000 gives about 106 dB, capped at brightness 100. With
                    // no recorder the sample of 5 gives about 13 dB, so ColorMode.
                    int db = (int)(20f* (float) Math.log10(level));
                    SDKLog.d("fenbei -----------------------"+  db);
                    if (db< 52){
                        sendColorMode();
                    } else if (db > 100) {
                        sendBrightness(100);
                    } else {
                        sendBrightness(db);
                    }

                }
                levelHandler.sendEmptyMessageDelayed(4097, 1000);
            }

        }
    };
}
