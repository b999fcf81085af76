// Stand-in for the SDK's log: writes to the Android log.
package com.gizwits.gizwifisdk.log;

import android.util.Log;

public class SDKLog {
    public static void d(String message) { Log.d("SDKLog", message); }
}
