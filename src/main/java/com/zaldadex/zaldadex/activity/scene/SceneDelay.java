/*
 * Lets the user choose a delay in minutes and returns it to the caller. onCreate binds the views,
 * sets the listeners, reads the "isrebuild" flag, builds two number wheels and at once opens a
 * time picker dialog. The dialog's confirm button and the more button both put hour * 60 + min
 * into the "delay" extra and finish with result code 777 when rebuilding or 888 otherwise. Back
 * and cancel finish without setting a result.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.adapter.NumberWheelAdapter;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.TimePickerDialog;
import com.zaldadex.zaldadex.widget.OnWheelScrollListener;
import com.zaldadex.zaldadex.widget.WheelView;

import java.util.HashMap;
import java.util.Map;

public class SceneDelay extends BaseActivity {

    @Bind(R.id.rl_more)
    RelativeLayout rl_more;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;

    private WheelView hourWheel, minWheel;
    /**
     * Chooses the result code: true gives 777, false gives 888. Read from the "isrebuild" extra,
     * default false.
     */
    private boolean isRebuild;

    private void setupWheels() {
        hourWheel = (WheelView) findViewById(R.id.date_hour);
        // The hour wheel also lists 0 to 59, each value shown as two digits.
        NumberWheelAdapter nwa = new NumberWheelAdapter(this, 0, 59, "%02d");
        nwa.setLabel("");
        hourWheel.setViewAdapter(nwa);
        // Cyclic wheels wrap around, so scrolling past 59 goes back to 00.
        hourWheel.setCyclic(true);
        hourWheel.addScrollingListener(wheelListener);
        LinearLayout hh = (LinearLayout) findViewById(R.id.visable);

        minWheel = (WheelView) findViewById(R.id.date_min);
        nwa = new NumberWheelAdapter(this, 0, 59, "%02d");
        nwa.setLabel("");
        minWheel.setViewAdapter(nwa);
        minWheel.setCyclic(true);
        minWheel.addScrollingListener(wheelListener);

        hourWheel.setVisibleItems(5);
        minWheel.setVisibleItems(5);
    }

    /**
     * Both callbacks are empty; the wheels' values are read only when the more button is tapped.
     */
    OnWheelScrollListener wheelListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
        }
    };

    private void showDelayDialog(){

        //initial value
        final Map<String, Integer> values = new HashMap<>();
        // The confirm callback reads these keys back and unboxes them, so they must hold
        // Integers.
        values.put("hour", 0);
        values.put("min", 0);

        final TimePickerDialog.TimePickerBuilder builder = new TimePickerDialog.TimePickerBuilder(this);
        // The confirm handler reads back the same map passed here.
        builder.setTimeValues(values);
        builder.setButtons(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // e.g. hour 2 and min 5 give a delay of 125.
                int hour = values.get("hour");
                int min = values.get("min");
                Intent intent = new Intent();
                intent.putExtra("delay", hour * 60 + min);
                if (isRebuild) {
                    setResult(777, intent);
                } else {
                    setResult(888, intent);
                }
                // Dismisses before finishing so the dialog is not left attached to a closing
                // activity.
                dialog.dismiss();
                SceneDelay.this.finish();

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SceneDelay.this.finish();

            }
        });

        // Both pickers span 0 to 59.
        TimePickerDialog dialog = builder.create(0, 59, 0, 59);
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing the decor padding and setting MATCH_PARENT width makes the dialog span the
        // screen width; this is done after show().
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    private void setListeners() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneDelay.this.finish();

            }
        });
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current item index is read from each wheel; e.g. 1 and 30 give a delay of
                // 90.
                int hour = hourWheel.getCurrentItem();
                int min = minWheel.getCurrentItem();

                Intent intent = new Intent();
                intent.putExtra("delay", hour * 60 + min);
                if (isRebuild) {
                    setResult(777, intent);
                } else {
                    setResult(888, intent);
                }
                SceneDelay.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_delay);
        ButterKnife.bind(this);

        setListeners();
        // Read after setListeners, which is fine because the handlers read isRebuild only on
        // click.
        isRebuild = getIntent().getBooleanExtra("isrebuild", false);
        setupWheels();
        // Opens straight away, so the dialog appears over the wheels as soon as the screen starts.
        showDelayDialog();


    }
}
