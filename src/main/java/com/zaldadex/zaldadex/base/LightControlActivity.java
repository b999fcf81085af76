/*
 * Mirrors one lamp's last reported state in static fields, so a host screen and the pages it
 * embeds read and write the same values without passing them around. Incoming reports reach
 * handleStatus through the device listener's hooks, and it updates only the fields the report
 * carries. Outgoing changes are built as small maps from data-point names to values and passed
 * through write, which does nothing while no device is chosen. Room-wide power goes instead
 * through ApiClient to the room's group control endpoint.
 */
package com.zaldadex.zaldadex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.c.util.HexUtil;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.net.ApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the lamp and room control screens: the lamp's state as it last reported it, shared by a host
 * screen and the pages it embeds; the commands that write the lamp's data points; and the room control
 * call.
 */
public class LightControlActivity extends BaseActivity {

    /**
     * Indexed by modeChange. These strings are both what is sent under ModeChange and what
     * handleStatus matches.
     */
    private static final String[] MODES = {"SunlightMode", "ColorMode", "MeteorMode"};

    /** The lamp being controlled. */
    public static GizWifiDevice device;
    /** The room being controlled (its group id). */
    public static String groupId;

    public static boolean powerOn;
    /** Cleared while the user drags a control, so reports don't move it under the finger. */
    public static boolean enabled = true;
    public static int brightness;
    public static int colorTemp;
    public static int red;
    public static int green;
    public static int blue;
    public static int meteorSpeed;
    /** 0 sunlight, 1 colour, 2 streamer (meteor). */
    public static int modeChange;
    /** The four streamer colours, RGB each. */
    public static byte[] meteorData = new byte[12];
    public static Map<String, Boolean> pendingParams = new HashMap<>();

    public SharedPreferences prefs;

    /**
     * Forwards both callbacks to the overridable hooks below; onResume attaches it only while a
     * device is set.
     */
    protected GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            onDeviceData(result, device, dataMap, sn);
        }

        @Override
        public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
            onDeviceNetStatus(device, netStatus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = preferences;
    }

    /**
     * A screen on its own listens to the lamp; pages embedded in a host leave that to the host.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (device != null && !isChild()) {
            device.setListener(deviceListener);
        }
    }

    protected void onDeviceData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
    }

    protected void onDeviceNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
    }

    /**
     * Every command passes through here; with no device chosen, commands are dropped without
     * notice.
     */
    private void write(ConcurrentHashMap<String, Object> data) {
        if (device != null) {
            device.a(data, 0);
        }
    }

    public void sendCommand(String key, int value) {
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        data.put(key, value);
        write(data);
    }

    public void sendCommand(String key, boolean value) {
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        data.put(key, value);
        write(data);
    }

    public void sendRgb(int r, int g, int b) {
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        // Colour values are sent together with colour mode, so setting RGB also switches the lamp
        // to colour mode. sendSunlightTemp does the same for sunlight mode.
        data.put("ModeChange", MODES[1]);
        data.put("R", r);
        data.put("G", g);
        data.put("B", b);
        write(data);
    }

    public void sendSunlightTemp(int t) {
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        data.put("ModeChange", MODES[0]);
        data.put("T", t);
        write(data);
    }

    public void sendMode(int mode) {
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        // mode must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        data.put("ModeChange", MODES[mode]);
        write(data);
    }

    public void sendMeteorData(byte[] colors) {
        ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
        // The colour bytes go out as a hex string, 24 characters for a 12-byte array.
        data.put("MeteorValue", com.zaldadex.zaldadex.net.HexUtil.bytesToHex(colors));
        write(data);
    }

    /** Whether the lamp comes on when its power returns. */
    public void sendPowerState(boolean on) {
        sendCommand("PowerOnState", on);
    }

    /** Keeps the lamp's present colour as the one it shows when it comes on. */
    public void saveColorValue() {
        if (device == null) {
            return;
        }
        // Stored under "color_" plus the lamp's did as mode,brightness,temperature,R,G,B, e.g.
        // "1,80,0,255,0,0". commit writes synchronously, before the lamp is told to save.
        prefs.edit().putString("color_" + device.getDid(), modeChange + "," + brightness + "," + colorTemp + ","
                + red + "," + green + "," + blue).commit();
        sendCommand("SaveColor", true);
    }

    /** Ends music mode's recording. */
    public void stopRecording() {
        if (AppState.audioLevelController != null) {
            AppState.audioLevelController.stopRecording();
        }
    }

    /** Reads the lamp's report ("data") into the state fields. */
    public void handleStatus(ConcurrentHashMap<String, Object> dataMap) {
        Object reported = dataMap.get("data");
        // A report without a map under "data" leaves every field unchanged.
        if (!(reported instanceof Map)) {
            return;
        }
        Map<?, ?> data = (Map<?, ?>) reported;
        // Each field changes only when the report carries it with the right type; otherwise the
        // last known value stays.
        if (data.get("ON_OFF") instanceof Boolean) {
            powerOn = (Boolean) data.get("ON_OFF");
        }
        brightness = intOf(data.get("Brightness"), brightness);
        colorTemp = intOf(data.get("T"), colorTemp);
        red = intOf(data.get("R"), red);
        green = intOf(data.get("G"), green);
        blue = intOf(data.get("B"), blue);
        meteorSpeed = intOf(data.get("MeteorSpeed"), meteorSpeed);
        Object meteor = data.get("MeteorValue");
        // The string needs at least two hex characters per byte of the current array, 24 for 12
        // bytes; a shorter string keeps the old colours.
        if (meteor instanceof String && ((String) meteor).length() >= 2 * meteorData.length) {
            meteorData = HexUtil.hexStringToBytes((String) meteor);
        }
        // A ModeChange name that is missing or not in MODES leaves modeChange as it was.
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equals(data.get("ModeChange"))) {
                modeChange = i;
            }
        }
    }

    private static int intOf(Object value, int otherwise) {
        // Any Number is truncated by intValue, e.g. 80.7 becomes 80; null or a non-number gives
        // the fallback.
        return value instanceof Number ? ((Number) value).intValue() : otherwise;
    }

    /** Sends {"attrs": …} (the body's one value) to every lamp of the room. */
    public void sendGroupControl(String groupId, HashMap<String, String> body, final Context context) {
        // Success is ignored. A failure's message is shown as a toast on the given context, so
        // that context must be able to show one.
        ApiClient.getInstance(context).request("group/" + groupId + "/control", 1, body, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Switches every lamp of the room groupId on or off. */
    protected void sendGroupPower(boolean on) {
        try {
            HashMap<String, String> power = new HashMap<>();
            // The body's one entry holds the JSON text {"attrs":{"ON_OFF":true}} (or false) as a
            // string.
            power.put("ssssss", new JSONObject().put("attrs", new JSONObject().put("ON_OFF", on)).toString());
            // Uses the static groupId, so a room must be chosen before this is called.
            sendGroupControl(groupId, power, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
