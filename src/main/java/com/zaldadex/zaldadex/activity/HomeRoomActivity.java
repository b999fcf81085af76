/*
 * Shows the user's rooms in a sliding list and reloads them on resume and on pull-to-refresh. A
 * reload asks ApiClient for "group", rebuilds the shared rooms list from the JSON reply, then
 * posts each room to a background HandlerThread that requests that room's devices synchronously.
 * refreshHandler stops the spinner and tells the adapter the list changed; a successful load fires
 * it at once and again a second later. Tapping a room stores it in LoginState.selectedRoom and
 * opens RoomControlActivity; the add row opens AddRoom.
 */
package com.zaldadex.zaldadex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.room.AddRoom;
import com.zaldadex.zaldadex.activity.room.RoomControlActivity;
import com.zaldadex.zaldadex.adapter.RoomAdapter;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.model.WifiConfig;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.widget.SlideListView2;
import com.zaldadex.zaldadex.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRoomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    @Bind(R.id.swipeRefreshLayout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Every message is handled the same way whatever its what code, so 1111 and 333 differ only in
     * when they are sent.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            roomAdapter.notifyDataSetChanged();

        }
    };
    private Context context;
    private RoomAdapter roomAdapter;
    private Handler workerHandler;
    @Bind(R.id.listView)
    com.zaldadex.zaldadex.widget.SlideListView2 mListView;

    /**
     * The adapter is built over this same list object, so it is cleared and refilled in place
     * rather than replaced; onItemClick positions index straight into it.
     */
    private List<WifiConfig> rooms = new ArrayList<>();
    private static Boolean isLoaded = false;
    @Bind(R.id.rl_add)
    RelativeLayout rl_add;

    /**
     * Must run before the first refresh because parseGroups posts to workerHandler; onCreate calls
     * it before onResume can start a load. Messages run one at a time on the worker looper, so the
     * per-room requests go out one after another.
     */
    private void startWorkerThread() {
        HandlerThread workerThread = new HandlerThread("HandlerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                WifiConfig wifiConfig = (WifiConfig) msg.obj;
                ApiClient client = ApiClient.getInstance(HomeRoomActivity.this);
                HashMap<String, String> params = new HashMap<>();
                // For a room with id 12 the path is group/12/devices; the room object itself is
                // passed along with the request.
                String requestAddress = "group/" + wifiConfig.getGroupId() + "/devices";
                client.dispatchSync(requestAddress, 6, params, wifiConfig);
            }
        };
    }

    private void refreshRooms() {
        loadGroups();
    }

    private void loadGroups()
    {
        ApiClient client = ApiClient.getInstance(this);
        client.request("group", 0, new HashMap<String, String>(),
                new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        parseGroups((String) obj);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // The fixed failure text is replaced by the localized check_network
                        // message, and any other error text is shown as is; either way the spinner
                        // is stopped.
                        if (errMsg.equals("访问失败"))
                            Toast.makeText(HomeRoomActivity.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(HomeRoomActivity.this, errMsg, Toast.LENGTH_LONG).show();

                        refreshHandler.sendEmptyMessage(1111);
                    }


                    public void parseGroups(String result) {
                        // Sent before parsing, so the spinner stops even when the reply can't be
                        // parsed and the catch below swallows the error.
                        refreshHandler.sendEmptyMessage(1111);
                        // Clearing first means a reply with an empty array leaves the list empty.
                        rooms.clear();
                        try {
                            JSONArray arrays = new JSONArray(result);
                            Log.e("HomeRoomActivity", "onReqSuccess: -----" + arrays);
                            for (int i = 0; i < arrays.length(); i++) {
                                JSONObject jsonObject = (JSONObject) arrays.get(i);
                                WifiConfig wifiConfig = new WifiConfig();
                                wifiConfig.setGroupName(jsonObject.getString("group_name"));
                                // Device ids start empty; this reply does not fill them.
                                wifiConfig.setDeviceIds(new ArrayList<String>());
                                wifiConfig.setGroupId(jsonObject.getString("id"));
                                rooms.add(wifiConfig);
                            }

                            /*
                             * 每个房间获取设备信息
                             */
                            for (WifiConfig config : rooms) {
                                Message msg = Message.obtain();
                                msg.obj = config;
                                workerHandler.sendMessage(msg);
                            }
                            // A second redraw one second later, after the per-room device requests
                            // have been queued to the worker.
                            refreshHandler.sendEmptyMessageDelayed(333,1000);
                        } catch (Exception e) {
                        }
                    }
                });
    }


    private void initSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    public void onRefresh() {
        refreshRooms();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        // Must precede any use of swipeRefreshLayout, mListView or rl_add, which are null until
        // bound.
        ButterKnife.bind(this);
        context = this;
        startWorkerThread();
        roomAdapter = new RoomAdapter(context, rooms);
        mListView.setSlideMode( SlideListView2.MODE_RIGHT);
        LayoutInflater.from(context).inflate(R.layout.divider_room, null);
        mListView.setAdapter(roomAdapter);
        mListView.setOnItemClickListener(this);
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeRoomActivity.this, AddRoom.class);
                startActivity(intent);
            }
        });
        initSwipeRefresh();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, RoomControlActivity.class);
        WifiConfig wifiConfig = rooms.get(position);
        String roomId = wifiConfig.getGroupId();
        // The chosen room is handed on through LoginState.selectedRoom, and its id also goes in the
        // "id" extra.
        LoginState.selectedRoom = wifiConfig;
        Log.e("HomeRoomActivity", "onItemClick------: "+LoginState.selectedRoom.getDeviceIds());
        intent.putExtra("id", roomId);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the base class, so no key press is handled here and the
        // default onKeyDown behaviour is skipped.
        return false;
    }

    /**
     * The worker looper ends with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends its thread, and room messages still queued are dropped.
        workerHandler.getLooper().quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("HomeRoomActivity", "onResume:----------- ");
        // Runs on every return to this screen, including the first start and coming back from
        // AddRoom or RoomControlActivity, so the list reloads each time.
        refreshRooms();
    }


}
