/*
 * Lists a device's timer entries as sliding rows and lets the user open, toggle, delete or add
 * them. onCreate binds the views, reads the GizWifiDevice from the launching intent and attaches
 * SchedulerAdapter. Every onResume registers a listener whose callback rebuilds the schedulers
 * list, then calls q.a with the stored uid, token and device. Each row pairs two entries of type p
 * that share the same b() string, and the row's switch and delete button act on both entries. The
 * device and the chosen row are passed on to the edit and create screens.
 */
package com.zaldadex.zaldadex.activity.timer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.a.g;
import com.gizwits.gizwifisdk.a.i;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.q;
import com.gizwits.gizwifisdk.api.s;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.widget.SlideListView2;
import com.zaldadex.zaldadex.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedulerListActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rl_add)
    RelativeLayout rl_add;
    @Bind(R.id.sl2)
    SlideListView2 sl2;
    private SchedulerAdapter adapter;
    private GizWifiDevice device;
    /**
     * schedulers backs the adapter with one row per index. scheduleNames holds the b() strings
     * already turned into rows. Both lists are refilled together by the onResume callback.
     */
    List<SchedulerBean> schedulers = new ArrayList<SchedulerBean>();
    List<String> scheduleNames = new ArrayList<String>();

    /**
     * Opens SchedulerEditActivity for the tapped row. The row's bean is handed over through the
     * static LoginState.scheduler and the device through the bundle, so position must index the
     * current schedulers list.
     */
    private void initItemClick() {
        sl2.setSlideMode(SlideListView2.MODE_RIGHT);
        sl2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(SchedulerListActivity.this, SchedulerEditActivity.class);
                LoginState.scheduler = schedulers.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GizWifiDevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because sl2 is null until then. device stays null if the
     * intent has no GizWifiDevice extra.
     */
    private void initData() {
        Intent intent = getIntent();
        device = intent.getParcelableExtra("GizWifiDevice");
        adapter = new SchedulerAdapter();//自定义Adapter ListAdapter
        sl2.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_scheduer_list);
        ButterKnife.bind(this);
        initData();
        initItemClick();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the rows are rebuilt after the edit or create
        // screens close.
        super.onResume();
        q.a(new g() {
            @Override
            public void a(GizWifiDevice device, GizWifiErrorCode result, List<s> scheduleGroups) {
                super.a(device, result, scheduleGroups);
            }

            @Override
            public void a(GizWifiErrorCode result, GizWifiDevice device, List<p> schedules) {
                scheduleNames.clear();
                schedulers.clear();
                if (schedules != null) {
                    Log.e("TAG", "didUpdateSchedulers: " + schedules.size());
                    for (p schedule : schedules) {
                        for (p partner : schedules) {
                            if (!TextUtils.isEmpty(partner.b()) && partner.b().equals(schedule.b())
                                    && !partner.g().equals(schedule.g()) && !scheduleNames.toString().contains(schedule.b())) {
                                Log.e("TAG", "didUpdateSchedulers: " + schedule.h() + "-----------" + schedule.b());
                                String json = schedule.b();

                                // The string is recorded before parsing. If the JSON lacks any of
                                // the five keys, spelled as written here (including tyte),
                                // getString throws and the row is dropped, and the partner cannot
                                // add it later either.
                                scheduleNames.add(json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String name = jsonObject.getString("name");
                                    String myTime = jsonObject.getString("mytime");
                                    String type = jsonObject.getString("tyte");
                                    String start_time = jsonObject.getString("starttime");
                                    String end_time = jsonObject.getString("endtime");
                                    SchedulerBean schedulerBean = new SchedulerBean();
                                    schedulerBean.setName(name);
                                    schedulerBean.setMyTime(myTime);
                                    schedulerBean.setStartTime(start_time);
                                    schedulerBean.setEndTime(end_time);
                                    schedulerBean.setType(type);
                                    // The row keeps both entries, schedule first, so the toggle and
                                    // delete handlers act on each of them.
                                    List<p> pair = new ArrayList<p>();
                                    pair.add(schedule);
                                    pair.add(partner);
                                    schedulerBean.setSchedulers(pair);
                                    schedulers.add(schedulerBean);

                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                    // The adapter reads schedulers directly, so this call is what makes the
                    // rebuilt rows appear.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        q.a(sharedPreferences.getString("uid", ""),
                sharedPreferences.getString("token", ""), device);
    }

    /**
     * Also wired up by the view binder. rl_add opens SchedulerCreateActivity with the same device
     * parcel that the item click uses.
     */
    @OnClick({R.id.rl_back, R.id.rl_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                Intent intent = new Intent(this, SchedulerCreateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GizWifiDevice", device);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Renders schedulers by index. getItem and getItemId carry no data, so the handlers work from
     * positions.
     */
    class SchedulerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return schedulers.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView. The click handlers
            // below re-read schedulers.get(position) when clicked, so they act on whichever bean
            // sits at that index at that moment.
            SchedulerBean scheduler = schedulers.get(position);
            View view = View.inflate(SchedulerListActivity.this, R.layout.activity_timer_item, null);
            TextView mess = (TextView) view.findViewById(R.id.mess);
            TextView timemess = (TextView) view.findViewById(R.id.timemess);
            mess.setText(scheduler.getName() + "(" + scheduler.getType() + ")");
            timemess.setText(scheduler.getMyTime());
            final SwitchView switchView = (SwitchView) view.findViewById(R.id.redpoint);
            final List<p> schedules = scheduler.getSchedulers();
            if (schedules != null && schedules.size() > 0) {
                // The switch shows the h() value of the first entry of the pair only.
                boolean enabled = schedules.get(0).h();
                switchView.setOpened(enabled);
                Log.e("TAG", "getView: " + enabled);
            }
            switchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads isOpened() at click time. For each entry in the row, it registers an i
                    // listener that logs the result, applies the value through a(open), and then
                    // calls a(uid, token, n()) on that entry.
                    List<p> rowSchedules = schedulers.get(position).getSchedulers();
                    final boolean open = switchView.isOpened();
                    Log.e("ON", "onClick: " + open);
                    if (rowSchedules != null && rowSchedules.size() > 0) {
                        for (final p schedule : rowSchedules) {
                            schedule.a(new i() {
                                @Override
                                public void a(p schedule, GizWifiErrorCode result) {
                                    super.a(schedule, result);
                                    Log.e("TAG", "didUpdateSchedulerInfo: " + result);
                                }
                            });
                            Log.e("ON", "onClick--------------: " + open + "-----------"
                                    + sharedPreferences.getString("uid", ""));
                            schedule.a(open);
                            schedule.a(sharedPreferences.getString("uid", ""),
                                    sharedPreferences.getString("token", ""), schedule.n());
                        }

                    }
                }
            });

            RelativeLayout deleteButton = (RelativeLayout) view.findViewById(R.id.delete2);
            // Calls q.a with the uid, token, device and g() once for each entry in the row.
            // Nothing here removes the row from schedulers; only the next rebuild changes the
            // list.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<p> rowSchedules = schedulers.get(position).getSchedulers();
                    if (rowSchedules != null && rowSchedules.size() > 0) {
                        for (p schedule : rowSchedules) {
                            String uid = sharedPreferences.getString("uid", "");
                            String token = sharedPreferences.getString("token", "");
                            q.a(uid, token, device, schedule.g());
                        }
                    }
                }
            });

            return view;
        }


    }
}
