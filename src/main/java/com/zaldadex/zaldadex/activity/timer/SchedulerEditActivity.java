/*
 * Edits a timer that is shown as four list rows (name, start time, end time and repeat) and saves
 * it into the first two entries of the schedulers list. onCreate binds the views, then
 * loadScheduler copies LoginState.scheduler into the edit fields, then initList attaches an
 * adapter whose rows read those same fields. Each row tap changes one field through a dialog, the
 * time picker or ScheduerRepeatActivity, then refreshes the list. Tapping rl_add checks the times
 * and the name, builds a shared params JSON, writes the values into both entries and submits each
 * one. The activity finishes after the listeners on both entries report result code 0.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.gizwits.gizwifisdk.a.i;
import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.q;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;
import com.gizwits.gizwifisdk.enumration.GizSchedulerType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.net.TimePickerDialog;
import com.zaldadex.zaldadex.widget.SlideListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改定时
 */
public class SchedulerEditActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder. They are null before
     * that call and after unbind.
     */
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rl_add)
    RelativeLayout rl_add;
    @Bind(R.id.sl2)
    SlideListView2 sl2;

    /**
     * Created in initList. Every editing path calls notifyDataSetChanged on it, so it must exist
     * before any row dialog can fire.
     */
    private SchedulerAdapter adapter;

    private SchedulerBean scheduler;
    private GizWifiDevice device;
    /**
     * Taken from scheduler.getSchedulers(). The save path reads entries 0 and 1, so it needs at
     * least two elements.
     */
    private List<p> schedulers;

    /**
     * Working copies shown in rows 0 to 3. startTime and endTime are "HH:mm" text, because
     * showTimePicker splits them on ':' and rebuilds them zero-padded. repeat is later compared
     * for equality against four string resources.
     */
    private String name;
    private String startTime;
    private String endTime;
    private String repeat;
    private int selectedIndex = 0;
    /**
     * Rebuilt on each save, and its toString() is handed to both entries. The loadScheduler
     * listener counts the list entries whose b() result equals this string.
     */
    private JSONObject params;
    /**
     * Counts successful replies from the two entries. It is reset to 0 before each save, and
     * finish() runs when it reaches 2.
     */
    private int finishCount;
    /**
     * Day indices returned under "mb" by the repeat picker. While null, the custom branch of the
     * save path falls back to wait.k().
     */
    private List<Integer> weeks;

    /**
     * Routes row taps by position: 0 renames, 1 and 2 edit the start and end time, and 3 opens the
     * repeat menu. Each path stores its choice in a field and calls notifyDataSetChanged, so
     * getView redraws from the fields.
     */
    private void initList() {
        adapter = new SchedulerAdapter();
        sl2.setAdapter(adapter);
        sl2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://修改信息
                        // The dialog is shown first and its window content is then replaced with
                        // alert_gos_rename. AlertDialog installs its own layout when first shown,
                        // which would overwrite content set earlier. The views below are looked up
                        // in that window afterwards.
                        final Dialog nameDialog = new AlertDialog.Builder(SchedulerEditActivity.this).setView(new EditText(SchedulerEditActivity.this)).create();
                        nameDialog.setCanceledOnTouchOutside(false);
                        nameDialog.show();
                        Window dialogWindow = nameDialog.getWindow();
                        dialogWindow.setContentView(R.layout.alert_gos_rename);

                        final EditText et_schedulername = (EditText) dialogWindow.findViewById(R.id.remarkname);
                        // Prefilled with the current name. rlClear empties the field, and llNo
                        // closes the dialog without touching name.
                        et_schedulername.setText(name);
                        RelativeLayout rlClear = (RelativeLayout) dialogWindow.findViewById(R.id.rlClear);
                        LinearLayout valueSure = (LinearLayout) dialogWindow.findViewById(R.id.llSure);
                        LinearLayout valueNo = (LinearLayout) dialogWindow.findViewById(R.id.llNo);
                        valueNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nameDialog.dismiss();
                            }
                        });
                        rlClear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_schedulername.setText("");
                            }
                        });
                        valueSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the confirm button writes name. An empty string is accepted
                                // here and rejected at save time with R.string.notempty.
                                name = et_schedulername.getText().toString();
                                adapter.notifyDataSetChanged();
                                nameDialog.dismiss();
                            }
                        });
                        break;
                    case 1://修改开始时间
                        showTimePicker(true);
                        break;
                    case 2://修改结束时间
                        showTimePicker(false);
                        break;
                    case 3://修改重复周期
                        // A menu anchored to the bottom of the screen with four repeat choices and
                        // a dismiss row, shown before its content is set, as with the rename
                        // dialog.
                        final Dialog dialog = new AlertDialog.Builder(SchedulerEditActivity.this).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        Window repeatWindow = dialog.getWindow();
                        repeatWindow.setGravity(Gravity.BOTTOM);
                        repeatWindow.setContentView(R.layout.schedulerbottommenu);
                        LinearLayout onlyone = (LinearLayout) repeatWindow.findViewById(R.id.onlyone);
                        LinearLayout everyday = (LinearLayout) repeatWindow.findViewById(R.id.everyday);
                        LinearLayout weekday = (LinearLayout) repeatWindow.findViewById(R.id.weekday);
                        LinearLayout dingyi = (LinearLayout) repeatWindow.findViewById(R.id.dingyi);
                        LinearLayout dismiss = (LinearLayout) repeatWindow.findViewById(R.id.dismiss);
                        // The first three choices set repeat to a resource string and close the
                        // menu. The save path picks its branch by comparing repeat with these same
                        // strings.
                        onlyone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                repeat = getResources().getString(R.string.onlyone);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        everyday.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                repeat = getResources().getString(R.string.everyday);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        weekday.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                repeat = getResources().getString(R.string.weekday);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        dingyi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Seeds the repeat picker with the days stored on the first entry.
                                // Each constant from k() is mapped to the index i in 0..6 for
                                // which GizScheduleWeekday.a(i) returns that same constant. For
                                // example, constants equal to a(1) and a(3) give selectedDays [1,
                                // 3], sent under "weeks".
                                p firstScheduler = null;
                                if (schedulers != null && schedulers.size() > 0) {
                                    firstScheduler = schedulers.get(0);
                                }

                                ArrayList<Integer> selectedDays = new ArrayList<>();//选中的周期
                                List<GizScheduleWeekday> weekdays = firstScheduler.k();
                                Log.e("TAG", "onClick: "+firstScheduler.k() );
                                Intent intent = new Intent(SchedulerEditActivity.this, ScheduerRepeatActivity.class);
                                if(weekdays!=null){
                                    for(int j = 0;j<weekdays.size();j++){
                                        Log.e("TAG", "onClick:----- "+weekdays.get(j) );
                                        GizScheduleWeekday week_j = weekdays.get(j);
                                        // Linear search over seven indices. A constant that
                                        // matches no index adds nothing, and a constant that
                                        // appears twice in k() adds its index twice.
                                        for(int i = 0;i<7;i++){
                                            GizScheduleWeekday week_i = GizScheduleWeekday.a(i);
                                                if(week_i == week_j){
                                                    selectedDays.add(i);
                                                }
                                        }
                                    }
                                }
                                intent.putIntegerArrayListExtra("weeks",selectedDays);
                                // Sent with request code 777, but onActivityResult reacts to
                                // result code 999 alone and does not check the request code.
                                startActivityForResult(intent,777);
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
     * Seeds the picker from startTime or endTime and parses "HH:mm" by splitting on ':'. The
     * confirm listener reads hour and min back from the same map that was passed to setTimeValues,
     * then writes the zero-padded result to the chosen field.
     */
    private void showTimePicker(final boolean isStart) {
        TimePickerDialog.TimePickerBuilder builder = new TimePickerDialog.TimePickerBuilder(SchedulerEditActivity.this);
        final Map<String, Integer> values = new HashMap<>();
        int hour = 0;
        int min = 0;
        if (isStart) {
            // For example, "08:05" splits into ["08", "05"], giving hour 8 and min 5. Text without
            // ':' or with non-digits throws from parseInt.
            String[] split = startTime.split(":");
            hour = Integer.parseInt(split[0]);
            min = Integer.parseInt(split[1]);
        } else {
            String[] split = endTime.split(":");
            hour = Integer.parseInt(split[0]);
            min = Integer.parseInt(split[1]);
        }
        values.put("hour", hour);
        values.put("min", min);
        builder.setTimeValues(values);
        builder.setButtons(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int newHour = values.get("hour");
                int newMin = values.get("min");
                if (isStart) {
                    // Pads each part below 10 with a leading zero: hour 7 and min 5 give "07:05",
                    // and hour 12 and min 30 give "12:30". The else branch applies the same rules
                    // to endTime.
                    if (newHour < 10) {
                        if (newMin < 10) {
                            startTime = "0" + newHour + ":0" + newMin;
                        } else {
                            startTime = "0" + newHour + ":" + newMin;
                        }
                    } else {
                        if (newMin < 10) {
                            startTime = newHour + ":0" + newMin;
                        } else {
                            startTime = newHour + ":" + newMin;
                        }
                    }
                } else {
                    if (newHour < 10) {
                        if (newMin < 10) {
                            endTime = "0" + newHour + ":0" + newMin;
                        } else {
                            endTime = "0" + newHour + ":" + newMin;
                        }
                    } else {
                        if (newMin < 10) {
                            endTime = newHour + ":0" + newMin;
                        } else {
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
        });
        // hours 0-23, minutes 0-59
        builder.create(0, 23, 0, 59).show();
    }

    /**
     * Must run before initList, because the adapter rows display the fields set here. It passes a
     * g listener to q.a. On result code 0 the listener counts list entries matching params, but
     * only while params is non-null. Exactly two matches finish the activity, and any other count
     * toasts fail.
     */
    private void loadScheduler() {
        scheduler = LoginState.scheduler;
        schedulers = scheduler.getSchedulers();
        name = scheduler.getName();
        startTime = scheduler.getStartTime();
        endTime = scheduler.getEndTime();
        // The stored type becomes the repeat label. The save path only acts when this label equals
        // one of the four resource strings; any other text skips all four branches.
        repeat = scheduler.getType();
        device = getIntent().getParcelableExtra("GizWifiDevice");

        q.a(new g() {
            @Override
            public void a(GizWifiErrorCode gizWifiErrorCode, GizWifiDevice schedulerDevice, List<p> list) {
                if (gizWifiErrorCode.a() == 0) {//请求成功
                    int count = 0;
                    for (p s : list) {
                        if (params != null && s.b().equals(params.toString())) {
                            count++;
                        }
                    }
                    if (count == 2) {
                        Toast.makeText(SchedulerEditActivity.this, "SUCCESS!!!", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(SchedulerEditActivity.this, "fail!!!", Toast.LENGTH_LONG).show();
                    }
                } else {//失败
                    Toast.makeText(SchedulerEditActivity.this, getErrorMessage(gizWifiErrorCode), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's answer (999) switches repeat to the custom label and replaces weeks with
        // the "mb" list.
        if (resultCode == 999) {
            repeat = getResources().getString(R.string.dingyi);

            // The "mb" extra is cast to a list of day indices. The custom save branch maps them
            // back with GizScheduleWeekday.a.
            weeks = (List<Integer>) data.getSerializableExtra("mb");
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order matters: views are bound before loadScheduler and initList, since initList sets
     * the adapter on sl2, and the adapter reads the fields that loadScheduler fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_scheduer_create);
        ButterKnife.bind(this);
        loadScheduler();
        initList();
    }

    /**
     * Back finishes the activity. Add saves only when RoomHelper.tryClick() returns true: it
     * assigns the two entries, registers their listeners, validates input, builds params and
     * submits both entries with the uid and token from preferences (an empty string if either is
     * missing).
     */
    @OnClick({R.id.rl_back, R.id.rl_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                if (RoomHelper.tryClick()) {
                    // Reset before the listeners are registered, so successes from an earlier
                    // attempt do not count toward finishing.
                    finishCount = 0;
                    try {
                        params = new JSONObject();
                        schedulers.get(0).j();

                        // The ON_OFF value in entry 0's f() map decides the roles. If it is true,
                        // entry 0 becomes wait and entry 1 becomes close; otherwise they swap. In
                        // every branch, wait receives startTime and close receives endTime.
                        boolean isWaitOn = (boolean) schedulers.get(0).f().get("ON_OFF");
                        final p wait = schedulers.get(isWaitOn ? 0 : 1);
                        final p close = schedulers.get(isWaitOn ? 1 : 0);

                        // Both listeners share finishCount, so finish() runs on the second success
                        // whichever entry replies first. A failure only toasts the error message,
                        // leaving the count below 2.
                        wait.a(new i() {
                            @Override
                            public void a(p schedulerInfo, GizWifiErrorCode result) {
                                Log.e("TAG", "START=========didUpdateSchedulerInfo: "+result );
                                if(result.a() == 0){//success

                                    finishCount++;
                                    if(finishCount == 2){
                                        finish();
                                    }
                                }else{//fail
                                    Toast.makeText(SchedulerEditActivity.this,getErrorMessage(result),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        close.a(new i() {
                            @Override
                            public void a(p schedulerInfo, GizWifiErrorCode result) {
                                Log.e("TAG", "END=======didUpdateSchedulerInfo: "+result );
                                if(result.a() == 0){//success
                                    finishCount++;
                                    if(finishCount == 2){
                                        finish();
                                    }
                                }else{//fail
                                    Toast.makeText(SchedulerEditActivity.this,getErrorMessage(result),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Used only by the one-time branch, as the reference point for both time
                        // checks.
                        String currentTime = DateUtil.formatTimeAfterHours(0);
                        long createTime = System.currentTimeMillis();
                        // Only a positive result continues. Zero or a negative value shows
                        // end_gt_start and submits nothing, so equal start and end times are
                        // refused.
                        long endD = DateUtil.secondsBetween(endTime, startTime);
                        if(endD>0){
                            // Records the range as start~end, for example "08:00~09:30", along
                            // with the creation time in milliseconds and both times separately.
                            params.put("mytime", startTime + "~" + endTime);
                            params.put("time", createTime);
                            params.put("starttime", startTime);
                            params.put("endtime", endTime);
                            // The name is checked after the time range. An empty name toasts
                            // notempty and skips every branch, so nothing is submitted.
                            if (TextUtils.isEmpty(name)) {
                                Toast.makeText(SchedulerEditActivity.this, this.getResources().getString(R.string.notempty), Toast.LENGTH_SHORT).show();
                            } else {
                                params.put("name", name);
                                if (repeat.equals(getResources().getString(R.string.onlyone))) {//仅一次
                                    Log.e("TAG", "onViewClicked  仅一次: ");

                                    // Both the start and the end must give a non-negative
                                    // secondsBetween against currentTime; a negative result for
                                    // either shows gt_current and submits nothing.
                                    long startD = DateUtil.secondsBetween(startTime, currentTime);
                                    long end = DateUtil.secondsBetween(endTime, currentTime);
                                    if(startD<0){
                                        Toast.makeText(SchedulerEditActivity.this,getString(R.string.gt_current),Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Both dates come from formatDateAfterHours(0), so start and end fall
                                        // on the same day.
                                        String startDate = DateUtil.formatDateAfterHours(0);
                                        if(end<0){
                                            Toast.makeText(SchedulerEditActivity.this,getString(R.string.gt_current),Toast.LENGTH_SHORT).show();
                                        }else{
                                            String endDate = DateUtil.formatDateAfterHours(0);
                                            // The repeat label is stored under "tyte" before
                                            // params is serialized, so both entries carry it.
                                            params.put("tyte", getResources().getString(R.string.onlyone));
                                            // wait gets startTime and startDate, and close gets
                                            // endTime and endDate. Each receives the same params
                                            // string, then is submitted as GizSchedulerOneTime.
                                            wait.f(startTime);
                                            wait.e(startDate);
                                            wait.a(params.toString());
                                            wait.a(preferences.getString("uid", ""), preferences.getString("token", ""), GizSchedulerType.GizSchedulerOneTime);
                                            close.f(endTime);
                                            close.e(endDate);
                                            close.a(params.toString());
                                            close.a(preferences.getString("uid", ""), preferences.getString("token", ""), GizSchedulerType.GizSchedulerOneTime);
                                        }
                                    }
                                } else if (repeat.equals(getResources().getString(R.string.everyday))) {//每天
                                    params.put("tyte", getResources().getString(R.string.everyday));

                                    // All seven weekday constants, added in alphabetical order of
                                    // their names rather than week order. The same list object is
                                    // passed to both entries with b().
                                    List<GizScheduleWeekday> list = new ArrayList<>();
                                    list.add(GizScheduleWeekday.GizScheduleFriday);
                                    list.add(GizScheduleWeekday.GizScheduleMonday);
                                    list.add(GizScheduleWeekday.GizScheduleSaturday);
                                    list.add(GizScheduleWeekday.GizScheduleSunday);
                                    list.add(GizScheduleWeekday.GizScheduleThursday);
                                    list.add(GizScheduleWeekday.GizScheduleTuesday);
                                    list.add(GizScheduleWeekday.GizScheduleWednesday);
                                    Log.e("TAG", "onViewClicked  每天: " + list.size() + "\n" + params);
                                    wait.f(startTime);
                                    wait.a(params.toString());
                                    wait.b(list);
                                    wait.a(preferences.getString("uid", ""), preferences.getString("token", ""), GizSchedulerType.GizSchedulerWeekRepeat);
                                    close.f(endTime);
                                    close.a(params.toString());
                                    close.b(list);
                                    close.a(preferences.getString("uid", ""), preferences.getString("token", ""), GizSchedulerType.GizSchedulerWeekRepeat);
                                } else if (repeat.equals(getResources().getString(R.string.weekday))) {//工作日
                                    params.put("tyte", getResources().getString(R.string.weekday));

                                    // The five constants from Monday to Friday, submitted as
                                    // GizSchedulerWeekRepeat like the everyday branch.
                                    List<GizScheduleWeekday> list = new ArrayList<>();
                                    list.add(GizScheduleWeekday.GizScheduleFriday);
                                    list.add(GizScheduleWeekday.GizScheduleMonday);
                                    list.add(GizScheduleWeekday.GizScheduleThursday);
                                    list.add(GizScheduleWeekday.GizScheduleTuesday);
                                    list.add(GizScheduleWeekday.GizScheduleWednesday);
                                    Log.e("TAG", "onViewClicked  工作日: " + list.size() + "\n" + params);
                                    wait.f(startTime);
                                    wait.a(params.toString());
                                    wait.b(list);
                                    wait.a(preferences.getString("uid", ""), preferences.getString("token", ""), GizSchedulerType.GizSchedulerWeekRepeat);
                                    close.f(endTime);
                                    close.a(params.toString());
                                    close.b(list);
                                    close.a(preferences.getString("uid", ""), preferences.getString("token", ""), GizSchedulerType.GizSchedulerWeekRepeat);
                                } else if (repeat.equals(getResources().getString(R.string.dingyi))) {
                                    params.put("tyte", getResources().getString(R.string.dingyi));

                                    // Prefers the indices from the repeat picker, so weeks [1, 3]
                                    // yields a(1) and a(3). Without them it reuses wait.k() when
                                    // that is non-null; otherwise an empty list is sent.
                                    List<GizScheduleWeekday> list = new ArrayList<>();
                                    if(weeks!=null){
                                        for(Integer i :weeks){
                                            list.add(GizScheduleWeekday.a(i));
                                        }
                                    }else{
                                        if(wait.k()!=null){
                                            list = wait.k();
                                        }
                                    }

                                    Log.e("TAG", "onViewClicked  自定义: "+list.size()+"\n"+params);
                                    wait.f(startTime);
                                    wait.a(params.toString());
                                    wait.b(list);
                                    wait.a(preferences.getString("uid",""),preferences.getString("token",""),GizSchedulerType.GizSchedulerWeekRepeat);
                                    close.f(endTime);
                                    close.a(params.toString());
                                    close.b(list);
                                    close.a(preferences.getString("uid",""),preferences.getString("token",""),GizSchedulerType.GizSchedulerWeekRepeat);
                                }
                            }
                        }else Toast.makeText(SchedulerEditActivity.this,getString(R.string.end_gt_start),Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Four fixed rows with no backing items: getItem returns null and every id is 0. getView takes
     * each row's label and value from the activity's fields, so edits show only after
     * notifyDataSetChanged.
     */
    class SchedulerAdapter extends BaseAdapter {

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
            String keyName = null;
            ItemViewHolder viewHolder;
            // A row is inflated and tagged with a new holder only when convertView is null;
            // otherwise the holder already tagged on the recycled row is reused.
            if (convertView == null) {
                convertView = View.inflate(SchedulerEditActivity.this, R.layout.item_gos_device_scheduler_item, null);
                viewHolder = new ItemViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            // Set on every bind because a recycled row keeps whatever state it had before.
            viewHolder.getStatusView().setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    keyName = getResources().getString(R.string.schedulername);
                    viewHolder.getStatusView().setText(name);
                    break;
                case 1:
                    keyName = getResources().getString(R.string.starttime);
                    viewHolder.getStatusView().setText(startTime);
                    break;
                case 2:
                    keyName = getResources().getString(R.string.endtime);
                    viewHolder.getStatusView().setText(endTime);
                    break;
                case 3:
                    keyName = getResources().getString(R.string.repeate);
                    viewHolder.getStatusView().setText(repeat);
                    break;
            }
            viewHolder.getNameView().setText(keyName);

            return convertView;
        }
    }

    /**
     * Looks up each of the two text views once, on first access, and returns the cached view
     * afterwards.
     */
    class ItemViewHolder {
        View itemView;
        private TextView statusView;
        private TextView nameView;

        public ItemViewHolder(View view) {
            itemView = view;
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
}
