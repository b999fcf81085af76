/*
 * Collects a schedule's name, start time, end time and repeat mode, and on the add tap checks them
 * and hands two p objects to q.a. The values live in activity fields. SchedulerListAdapter reads
 * those fields on every redraw, so each editor changes a field and then calls
 * notifyDataSetChanged. Each list row opens its own editor: a rename dialog, a time picker, or a
 * bottom menu whose custom choice goes through ScheduerRepeatActivity and comes back through
 * onActivityResult. A callback registered at startup looks for the entries carrying the latest
 * JSON description and closes the screen once it finds both.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.a.g;
import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.q;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.net.TimePickerDialog;
import com.zaldadex.zaldadex.widget.SlideListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for building one schedule from four rows (name, start, end, repeat). Adding sends two
 * entries that share one JSON description string: one at the start time carrying turnOn and one
 * at the end time carrying turnOff.
 */
public class SchedulerCreateActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rl_add)
    RelativeLayout rl_add;
    @Bind(R.id.sl2)
    SlideListView2 sl2;
    /**
     * Renders the four rows straight from the fields below, so it holds no data of its own.
     */
    private SchedulerListAdapter adapter;
    private int selectedIndex = 0;
    /**
     * Starts empty, and a rename may leave it empty. The add path refuses an empty name with a
     * toast.
     */
    private String scheduleName;
    /**
     * Kept as zero-padded "HH:mm" text. showTimePicker splits on ':' and parses both parts, so
     * anything else would throw there. loadInitialData seeds "00:00".
     */
    private String startTime;
    private String endTime;
    /**
     * Holds the displayed text of the onlyone, everyday, weekday or dingyi resource. onViewClicked
     * picks its branch by comparing against the same resources, so the row text also serves as the
     * mode key.
     */
    private String repeatMode;
    /**
     * Integer day list from the repeat screen's "mb" extra. It is assigned only in
     * onActivityResult and read only in the dingyi branch of onViewClicked.
     */
    private List<Integer> repeatDays;
    /**
     * Rebuilt on every add tap. Its toString() is the description given to both p objects, and the
     * callback in loadInitialData compares listed entries against it.
     */
    private JSONObject scheduleJson;
    /**
     * Taken from the "GizWifiDevice" intent extra and passed to every q.a call made on add.
     */
    private GizWifiDevice device;


    /**
     * Needs sl2 bound and the fields seeded, so onCreate calls it last. Position 0 opens the
     * rename dialog, 1 and 2 open the time picker for start or end, and 3 opens the repeat menu.
     */
    private void initListView(){
        adapter = new SchedulerListAdapter();
        sl2.setAdapter(adapter);
        sl2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        // The dialog is shown first, and only then does its window get the custom
                        // rename layout. The title, text field and buttons are therefore looked up
                        // on that window, not on the builder's view.
                        final AlertDialog nameDialog = new AlertDialog.Builder(SchedulerCreateActivity.this)
                                .setView(new EditText(SchedulerCreateActivity.this)).create();
                        // Outside touches don't dismiss the dialog, so a stray tap can't drop a
                        // half-typed name.
                        nameDialog.setCanceledOnTouchOutside(false);
                        nameDialog.show();
                        Window nameWindow = nameDialog.getWindow();
                        nameWindow.setContentView(R.layout.alert_gos_rename);
                        TextView tvTitle = (TextView) nameWindow
                                .findViewById(R.id.tvTitle);
                        final EditText remarkname = (EditText) nameWindow
                                .findViewById(R.id.remarkname);
                        tvTitle.setText(getString(R.string.dely_name));
                        // Pre-filled with the current name, so confirming without typing keeps it.
                        remarkname.setText(scheduleName);
                        RelativeLayout rlClear = (RelativeLayout) nameWindow
                                .findViewById(R.id.rlClear);
                        LinearLayout llSure = (LinearLayout) nameWindow
                                .findViewById(R.id.llSure);
                        LinearLayout llNo = (LinearLayout) nameWindow
                                .findViewById(R.id.llNo);
                        llNo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                nameDialog.dismiss();

                            }
                        });
                        rlClear.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Clears only the text field; scheduleName changes only on
                                // confirm.
                                remarkname.setText("");
                            }
                        });

                        llSure.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Stored as typed, including empty text. Whether a name is
                                // required is checked later, in onViewClicked.
                                scheduleName = remarkname.getText().toString();
                                adapter.notifyDataSetChanged();
                                nameDialog.dismiss();

                            }
                        });
                        break;
                    case 1:
                        showTimePicker(true);

                        break;
                    case 2:
                        showTimePicker(false);

                        break;
                    case 3:
                        // Same show-then-setContentView pattern as the rename dialog, with the
                        // window pinned to the bottom of the screen.
                        final AlertDialog dialog = new AlertDialog.Builder(SchedulerCreateActivity.this).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        Window window = dialog.getWindow();

                        window.setGravity(Gravity.BOTTOM);

                        window.setContentView(R.layout.schedulerbottommenu);
                        LinearLayout one = (LinearLayout) window.findViewById(R.id.onlyone);
                        LinearLayout day = (LinearLayout) window.findViewById(R.id.everyday);
                        LinearLayout week = (LinearLayout) window.findViewById(R.id.weekday);
                        LinearLayout dyi = (LinearLayout) window.findViewById(R.id.dingyi);
                        LinearLayout dismiss = (LinearLayout)window.findViewById(R.id.dismiss);
                        one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each preset writes its resource text into repeatMode and
                                // redraws, so row 3 shows the choice and onViewClicked later
                                // matches the same string.
                                repeatMode=getResources().getString(R.string.onlyone);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        day.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                repeatMode=getResources().getString(R.string.everyday);

                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        week.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                repeatMode=getResources().getString(R.string.weekday);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        dyi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Custom leaves repeatMode as it is here. It changes only when
                                // onActivityResult gets result code 999, so leaving the repeat
                                // screen without that result keeps the earlier mode.
                                // onActivityResult looks only at the result code, not at 777.
                                Intent mIntent = new Intent(SchedulerCreateActivity.this,ScheduerRepeatActivity.class);
                                startActivityForResult(mIntent,777);
                                dialog.dismiss();
                            }
                        });
                        dismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Seeds the picker from the current startTime or endTime, e.g. "07:30" gives hour 7 and minute
     * 30. On confirm it writes the picked values back into the same field and redraws. The cancel
     * button only dismisses, leaving the field as it was.
     */
    private void showTimePicker(final boolean isStart){
        TimePickerDialog.TimePickerBuilder builder = new TimePickerDialog.TimePickerBuilder(SchedulerCreateActivity.this);
        // The handler below reads this same map's "hour" and "min" keys, so the values it formats
        // come from the map given to setTimeValues.
        final Map<String, Integer> timeValues = new HashMap<String, Integer>();
        int hour;
        int min;
        if (isStart){
            String[] splits = this.startTime.split(":");
            hour = Integer.parseInt(splits[0]);
            min = Integer.parseInt(splits[1]);
        }else{
            String[] splits = endTime.split(":");
            hour = Integer.parseInt(splits[0]);
            min = Integer.parseInt(splits[1]);
        }
        timeValues.put("hour", hour);
        timeValues.put("min", min);
        builder.setTimeValues(timeValues);
        builder.setButtons(new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                    int newHour = timeValues.get("hour");
                                   int newMin = timeValues.get("min");

                                   // Pads each part below 10 with a leading zero. Hour 7, minute 5
                                   // gives "07:05"; hour 14, minute 3 gives "14:03"; hour 9,
                                   // minute 45 gives "09:45". This keeps the two-part "HH:mm" form
                                   // that the split above parses next time.
                                   if (isStart){
                                       if (newHour < 10) {
                                           if (newMin < 10) {

                                               startTime = "0" + newHour + ":0" + newMin;
                                           }
                                           else {

                                               startTime = "0" + newHour + ":" + newMin;
                                           }
                                       } else {
                                           if (newMin < 10) {

                                               startTime = newHour + ":0" + newMin;
                                           }
                                           else {

                                               startTime = newHour + ":" + newMin;
                                           }
                                       }
                                   }else{
                                       if (newHour < 10) {
                                           if (newMin < 10) {

                                               endTime = "0" + newHour + ":0" + newMin;
                                           }
                                           else {

                                               endTime = "0" + newHour + ":" + newMin;
                                           }
                                       } else {
                                           if (newMin < 10) {

                                               endTime = newHour + ":0" + newMin;
                                           }
                                           else {

                                               endTime = newHour + ":" + newMin;
                                           }
                                       }
                                   }

                                   adapter.notifyDataSetChanged();
                                   dialog.dismiss();
                               }
                           }, new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                               }
                           }

        );
        // The four arguments, 0 to 23 and 0 to 59, are the hour and minute bounds passed to the
        // picker.
        builder.create(0, 23, 0, 59).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The repeat screen's answer (999) switches the mode to custom and takes the day list from
        // the "mb" extra as integers.
        if (resultCode == 999) {
            repeatMode=getResources().getString(R.string.dingyi);
            // Unchecked cast. The list replaces any earlier custom day list, and the dingyi branch
            // of onViewClicked reads it.
            repeatDays= (List<Integer>) data.getSerializableExtra("mb");
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs before initListView so the adapter's first draw and showTimePicker find non-null
     * values. It also registers the callback that watches the listed entries after an add.
     */
    private void loadInitialData(){
        scheduleName = "";
        startTime = "00:00";
        endTime = "00:00";
        repeatMode = getResources().getString(R.string.onlyone);
        device = getIntent().getParcelableExtra("GizWifiDevice");

        q.a(new g() {
            @Override
            public void a(GizWifiErrorCode errorCode, GizWifiDevice device, List<p> scheduleList) {
                Log.e("SchedulerCreateActivity", "didUpdateSchedulers: " + errorCode);
                if(errorCode.a() == 0){// 设备操作成功
                    int count = 0;
                    for (p scheduler : scheduleList) {
                        // scheduleJson is null until the first add tap, so lists arriving earlier
                        // count nothing. Because scheduleJson includes its creation time, entries
                        // from an earlier tap made at a different millisecond don't match.
                        if(scheduleJson != null && scheduler.b().equals(scheduleJson.toString())){
                            count++;
                        }
                    }
                    // both the start and the end scheduler exist
                    if(count == 2){
                        Toast.makeText(SchedulerCreateActivity.this, getString(R.string.add_successful), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }else{
                    // Any nonzero code becomes a long toast from getErrorMessage, and the screen
                    // stays open.
                    Toast.makeText(SchedulerCreateActivity.this, getErrorMessage(errorCode),
                            Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_scheduer_create);

        ButterKnife.bind(this);
        loadInitialData();
        initListView();

    }

    /**
     * Always four rows, filled from the activity fields instead of a data list, so getItem returns
     * null and getItemId returns 0.
     */
    class SchedulerListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder in the view tag, so only new rows are inflated and
            // tagged.
            DeviceItemHolder holder = null;
            if(convertView == null){
                convertView = View.inflate(SchedulerCreateActivity.this, R.layout.item_gos_device_scheduler_item, null);
                holder = new DeviceItemHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (DeviceItemHolder) convertView.getTag();

            }
            // Set on every call, so a recycled row always shows its value text.
            holder.getStatusView().setVisibility(View.VISIBLE);
            String title = null;
            switch(position){
                case 0:
                    title = getResources().getString(R.string.schedulername);
                    holder.getStatusView().setText(scheduleName);
                    break;
                case 1:
                    title = getResources().getString(R.string.starttime);
                    holder.getStatusView().setText(startTime);
                    break;
                case 2:
                    title = getResources().getString(R.string.endtime);
                    holder.getStatusView().setText(endTime);
                    break;
                case 3:
                    title = getResources().getString(R.string.repeate);
                    holder.getStatusView().setText(repeatMode);
                    break;
            }

            holder.getNameView().setText(title);
            return convertView;
        }

    }
    /**
     * Finds each text view on first use and keeps it, so findViewById runs at most once per view
     * per row.
     */
    class DeviceItemHolder {

        private TextView statusView;
        private TextView nameView;
        View itemView;

        public DeviceItemHolder(View convertView) {
            itemView = convertView;
        }

        public TextView getStatusView() {
            if (statusView == null) {
                statusView = (TextView) itemView.findViewById(R.id.tvDeviceStatus);
            }
            return statusView;
        }

        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) itemView.findViewById(R.id.tvDeviceName);
            }
            return nameView;
        }

    }

    @OnClick({R.id.rl_back, R.id.rl_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                Log.e("SchedulerCreateActivity", "onViewClicked: ---------------");
                // The add path runs only when RoomHelper.tryClick returns true.
                if (RoomHelper.tryClick()) {
                    Log.e("SchedulerCreateActivity", "noDoubleClick1: ---------------");

                    try {
                        // A fresh object for each tap; the callback from loadInitialData compares
                        // listed entries against this one.
                        scheduleJson = new JSONObject();

                        ConcurrentHashMap<String, Object> turnOff = new ConcurrentHashMap<String, Object>();
                        turnOff.put("ON_OFF", false);
                        ConcurrentHashMap<String, Object> turnOn = new ConcurrentHashMap<String, Object>();
                        turnOn.put("ON_OFF", true);
                        // The current time from DateUtil. Only the once mode compares startTime
                        // and endTime against it.
                        final String current = DateUtil.formatTimeAfterHours(0.0F);
                        Log.e("SchedulerCreateActivity", "onViewClicked: \u5f53\u524d\u65f6\u949f"+current);
                        long createTime = System.currentTimeMillis();
                        long endAfterStart = DateUtil.secondsBetween(endTime, startTime);
                        // A positive result is required. Zero or a negative value falls to the
                        // end_gt_start toast at the bottom.
                        if (endAfterStart > 0) {
                            // Joins the two times with "~", e.g. "08:00" and "18:30" give
                            // "08:00~18:30". The "time" key adds the creation millis, so taps made
                            // at different milliseconds produce different descriptions.
                            scheduleJson.put("mytime", startTime + "~" + endTime);

                            scheduleJson.put("time", createTime);
                            scheduleJson.put("starttime", startTime);
                            scheduleJson.put("endtime", endTime);
                            if (TextUtils.isEmpty(scheduleName)) {
                                Toast.makeText(SchedulerCreateActivity.this, getResources().getString(R.string.notempty), Toast.LENGTH_SHORT).show();
                            } else {
                                long startAfterNow = 0;
                                long endAfterNow = 0;
                                scheduleJson.put("name", scheduleName);
                                if (repeatMode.equals(getResources().getString(R.string.onlyone))) {

                                    // In once mode, the start and then the end are each measured
                                    // against current, and a negative result for either shows
                                    // gt_current.
                                    startAfterNow = DateUtil.secondsBetween(startTime, current);
                                    endAfterNow = DateUtil.secondsBetween(endTime, current);
                                    if (startAfterNow < 0) {
                                        Toast.makeText(SchedulerCreateActivity.this, getString(R.string.gt_current), Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Both entries carry the current date from
                                        // DateUtil.formatDateAfterHours along with their own time.
                                        String oneTimestamp = DateUtil.formatDateAfterHours(0.0F);
                                        if (endAfterNow<0){
                                            Toast.makeText(SchedulerCreateActivity.this, getString(R.string.gt_current), Toast.LENGTH_SHORT).show();
                                        }else{
                                            String endTimestamp = DateUtil.formatDateAfterHours(0.0F);

                                        // Put before either toString() call, so both p objects
                                        // carry an identical description. This is what lets the
                                        // callback's count reach 2.
                                        scheduleJson.put("tyte", getResources().getString(R.string.onlyone));
                                        // Built from turnOn, the date string, startTime, true and
                                        // the JSON text. The end object below uses turnOff, its
                                        // own date string and endTime.
                                        p startScheduler = new p(turnOn, oneTimestamp, startTime, true, scheduleJson.toString());

                                        // uid and token come from sharedPreferences and default to
                                        // "" when absent.
                                        q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, startScheduler);
                                        p endScheduler = new p(turnOff, endTimestamp, endTime, true, scheduleJson.toString());

                                        q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, endScheduler);
                                    }
                                    }
                                } else if (repeatMode.equals(getResources().getString(R.string.everyday))) {
                                    scheduleJson.put("tyte", getResources().getString(R.string.everyday));
                                    // Lists all seven weekdays, and both the start and end objects
                                    // get this same list.
                                    List<GizScheduleWeekday> repeatDays = new ArrayList<GizScheduleWeekday>();
                                    repeatDays.add(GizScheduleWeekday.GizScheduleFriday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleMonday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleSaturday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleSunday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleThursday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleTuesday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleWednesday);
                                    p startScheduler = new p(turnOn, startTime, repeatDays, true, scheduleJson.toString());

                                    q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, startScheduler);
                                    p endScheduler = new p(turnOff, endTime, repeatDays, true, scheduleJson.toString());

                                    q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, endScheduler);
                                } else if (repeatMode.equals(getResources().getString(R.string.weekday))) {
                                    scheduleJson.put("tyte", getResources().getString(R.string.weekday));
                                    // Monday through Friday only, shared by both objects.
                                    List<GizScheduleWeekday> repeatDays = new ArrayList<GizScheduleWeekday>();
                                    repeatDays.add(GizScheduleWeekday.GizScheduleFriday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleMonday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleThursday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleTuesday);
                                    repeatDays.add(GizScheduleWeekday.GizScheduleWednesday);
                                    p startScheduler = new p(turnOn, startTime, repeatDays, true, scheduleJson.toString());

                                    q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, startScheduler);
                                    p endScheduler = new p(turnOff, endTime, repeatDays, true, scheduleJson.toString());

                                    q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, endScheduler);
                                } else if (repeatMode.equals(getResources().getString(R.string.dingyi))) {
                                    scheduleJson.put("tyte", getResources().getString(R.string.dingyi));
                                    List<GizScheduleWeekday> chosenWeekdays = new ArrayList<GizScheduleWeekday>();
                                    // A custom mode with no days shows toase_repeate.
                                    if (repeatDays.size() == 0) {
                                        Toast.makeText(SchedulerCreateActivity.this, getString(R.string.toase_repeate), Toast.LENGTH_SHORT).show();
                                    } else {
                                        for (Integer i : repeatDays) {
                                            // Each stored integer from the repeat screen is passed
                                            // through GizScheduleWeekday.a to build the list both
                                            // objects use.
                                            chosenWeekdays.add(GizScheduleWeekday.a(i));
                                        }

                                        p startScheduler = new p(turnOn, startTime, chosenWeekdays, true, scheduleJson.toString());

                                        q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, startScheduler);
                                        p endScheduler = new p(turnOff, endTime, chosenWeekdays, true, scheduleJson.toString());

                                        q.a(sharedPreferences.getString("uid", ""), sharedPreferences.getString("token", ""), device, endScheduler);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(SchedulerCreateActivity.this, getString(R.string.end_gt_start), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                break;
        }
    }
}
