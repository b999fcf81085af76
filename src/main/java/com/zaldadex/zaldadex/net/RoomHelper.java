/*
 * Holds small UI helpers: mapping a room style to a drawable, converting dp to pixels, replacing
 * certain room labels with a string resource, and throttling clicks. Click throttling uses one
 * static timestamp shared by every caller.
 */
package com.zaldadex.zaldadex.net;

import android.content.Context;
import android.util.TypedValue;

import com.zaldadex.zaldadex.R;

import java.util.Calendar;

public class RoomHelper {
    /**
     * Read by canClick and tryClick but written only by tryClick. Starting at 0 lets the first
     * click through.
     */
    public static long lastClickTime = 0;

    public static int getRoomDrawable(int roomStyle) {
        // Styles 0–10 map to room_1_1 through room_11_1; any other value, including negatives,
        // gets room_12_1.
        switch (roomStyle) {
            case 0:
                return R.drawable.room_1_1;
            case 1:
                return R.drawable.room_2_1;
            case 2:
                return R.drawable.room_3_1;
            case 3:
                return R.drawable.room_4_1;
            case 4:
                return R.drawable.room_5_1;
            case 5:
                return R.drawable.room_6_1;
            case 6:
                return R.drawable.room_7_1;
            case 7:
                return R.drawable.room_8_1;
            case 8:
                return R.drawable.room_9_1;
            case 9:
                return R.drawable.room_10_1;
            case 10:
                return R.drawable.room_11_1;
            default:
                return R.drawable.room_12_1;
        }
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, int dp) {
        // Scales by screen density and truncates, e.g. 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getRoomLabel(Context context, String roomLabel) {
        // Matches substrings, so a label such as "A9201" is replaced too.
        if (roomLabel.contains("9200") || roomLabel.contains("9201") || roomLabel.contains("9205") || roomLabel.contains("9206")
                || roomLabel.contains("9207") || roomLabel.contains("9208") || roomLabel.contains("9209")) {
            return context.getResources().getString(R.string.room_max);
        }
        return roomLabel;
    }

    /**
     * 只检测，但不记录点击状态
     */
    public static boolean canClick() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // The gap must be over 1000 ms; exactly 1000 ms after the last recorded click is rejected.
        if (now - lastClickTime > 1000) {
            return true;
        }
        return false;
    }

    /**
     * 记录这一次点击，并且返回是否有效点击
     */
    public static boolean tryClick() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        if (now - lastClickTime > 1000) {
            // Only an accepted click moves the timestamp, so rejected taps do not extend the wait.
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
