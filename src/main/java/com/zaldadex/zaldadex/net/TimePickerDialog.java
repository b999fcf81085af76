/*
 * Shows a bottom-anchored dialog with two cyclic wheels for hour and minute, built through
 * TimePickerBuilder. The wheels, content layout, dismiss flag and time map are static, so they are
 * shared by every instance. The most recently created dialog owns the wheels that confirm reads.
 * Chosen positions are written into the shared map when the enter button is pressed or confirm is
 * called.
 */
package com.zaldadex.zaldadex.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.adapter.NumberWheelAdapter;
import com.zaldadex.zaldadex.widget.OnWheelScrollListener;
import com.zaldadex.zaldadex.widget.WheelView;

import java.util.HashMap;
import java.util.Map;

public class TimePickerDialog extends Dialog{
    private static LinearLayout contentLayout;
    private static WheelView hourWheel;
    private static WheelView minuteWheel;
    /**
     * Gates dismiss. It is set to true by the buttons or confirm, and nothing here sets it back to
     * false.
     */
    private static boolean canDismiss = false;
    /**
     * Its "hour" and "min" values are wheel positions from getCurrentItem, not formatted text.
     */
    private static Map<String,Integer> timeValues = new HashMap<>();
    /**
     * Help builder class for building and
     * displaying TimePickerDialog instances.
     */
    public static class TimePickerBuilder {

        private Context context;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private String message;


        OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        };

        public TimePickerBuilder(Context context) {
            this.context = context;

        }

        public TimePickerBuilder setButtons(
                DialogInterface.OnClickListener positiveListener,
                DialogInterface.OnClickListener negativeListener) {
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Stores the caller's map in the static field, so later writes from the enter button or
         * confirm go into the caller's own map, where the caller can read the result.
         */
        public TimePickerBuilder setTimeValues(Map<String,Integer> map){
            timeValues = map;
            return this;
        }

        /**
         * The map must contain "hour" and "min" before this call, because their values are unboxed
         * for setCurrentItem. A missing key gives null and throws a NullPointerException.
         */
        public TimePickerDialog create(int hourStart,int endHour,int startMin,int endMin) {
            final TimePickerDialog dialog = new TimePickerDialog(context,R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.cp_custom_date_prompt, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // set the message
            TextView mMessageView = (TextView) layout.findViewById(R.id.date_message);
            mMessageView.setText(message);

            hourWheel = (WheelView)layout.findViewById(R.id.date_hour);
            // Hours run from hourStart to endHour and are shown two digits wide, e.g. 7 as "07".
            NumberWheelAdapter hourAdapter = new NumberWheelAdapter(context,hourStart,endHour,"%02d");
            hourAdapter.setLabel("");
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCyclic(true);
            hourWheel.addScrollingListener(wheelScrollListener);
            //初始显示时间
            hourWheel.setCurrentItem(timeValues.get("hour"));
            contentLayout = (LinearLayout)layout.findViewById(R.id.visable);

            minuteWheel = (WheelView)layout.findViewById(R.id.date_min);
            NumberWheelAdapter minuteAdapter = new NumberWheelAdapter(context,startMin,endMin,"%02d");
            minuteAdapter.setLabel("");
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCyclic(true);
            minuteWheel.addScrollingListener(wheelScrollListener);
            //初始显示时间
            minuteWheel.setCurrentItem(timeValues.get("min"));


            hourWheel.setVisibleItems(5);
            minuteWheel.setVisibleItems(5);

            // set the confirm button
            if (positiveListener != null) {
                final Button enterButton = ((Button) layout.findViewById(R.id.date_enter));

                enterButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        canDismiss = true;
                        // The selection is saved before the listener runs, so the listener can
                        // already read it from the map.
                        timeValues.put("hour", hourWheel.getCurrentItem());
                        timeValues.put("min", minuteWheel.getCurrentItem());
                        positiveListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // set the cancel/close button
            if (negativeListener != null) {
                final Button cancelButton = ((Button) layout.findViewById(R.id.date_cancer));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Cancel only unlocks dismiss; it leaves the stored time unchanged.
                        canDismiss = true;
                        negativeListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }

    public TimePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Hides the wheel area and saves the current positions without clicking a button; dismiss is
     * unlocked as well.
     */
    public void confirm(){
        contentLayout.setVisibility(View.GONE);
        canDismiss = true;
        timeValues.put("hour", hourWheel.getCurrentItem());
        timeValues.put("min", minuteWheel.getCurrentItem());
    }

    @Override
    public void dismiss() {
        // A dismiss before any button press or confirm is ignored, so back presses and outside
        // touches do not close the dialog.
        if (canDismiss) {
            super.dismiss();
        }
    }
}
