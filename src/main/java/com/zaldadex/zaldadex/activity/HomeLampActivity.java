/*
 * Shows discovered lamp devices in a pull-to-refresh list and scenes in a horizontal strip, with
 * dialogs for adding devices or scenes. On resume it asks the Gizwits SDK for devices and the
 * server for saved scenes. Device results arrive in onDiscovered and scene results in a request
 * callback, and both post to the main-thread handler, which updates views by message code. The
 * device and scene lists are filled in place, because their adapters hold those same list objects.
 * Tapping a device opens ControlActivity once its listener reports success, while tapping a scene
 * opens its editor or, after confirmation, requests the scene's task endpoint.
 */
package com.zaldadex.zaldadex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.controlFragment.ControlActivity;
import com.zaldadex.zaldadex.activity.scene.SceneItem;
import com.zaldadex.zaldadex.activity.scene.SceneList;
import com.zaldadex.zaldadex.activity.scene.sceneObject;
import com.zaldadex.zaldadex.adapter.DevicesAdapter;
import com.zaldadex.zaldadex.adapter.GalleryAdapter;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.model.DeviceHolder;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.net.ImageUtils;
import com.zaldadex.zaldadex.net.RoomHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLampActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @Bind(R.id.listView)
    ListView mListView;

    /**
     * Public and static; it is replaced in each onCreate and wraps the same deviceList instance
     * that onDiscovered refills.
     */
    public static DevicesAdapter sharedDeviceAdapter;

    GalleryAdapter galleryAdapter;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.llNoDevice)
    LinearLayout llNoDevice;
    @Bind(R.id.btnNoDevice)
    Button btnNoDevice;

    private Context context;

    private String uid;

    private String token;

    private sceneObject workScene;
    private sceneObject wakeUpScene;
    private sceneObject breakfastScene;
    /**
     * Maps a scene id to an icon index: when a scene's id is present, its entry overrides both the
     * default icon and the remark value. It is created empty in onCreate.
     */
    private JSONObject sceneOrderMap;

    private static Boolean initialized = false;

    /**
     * Holds only the devices kept by onDiscovered; the list adapter holds this exact instance, so
     * it must be cleared and refilled, never reassigned.
     */
    List<GizWifiDevice> deviceList = new ArrayList<>();

    /**
     * 点击设备
     */
    GizWifiDevice selectedDevice = null;

    /**
     * 默认情景列表
     */
    private List<sceneObject> sceneList = new ArrayList<>();

    private ArrayList<String> sceneNames = new ArrayList<>();

    /**
     * 设备订阅监听
     */
    GizWifiDeviceListener deviceSubscribeListener = new GizWifiDeviceListener() {
        // On success the device opened is the selectedDevice field set in onItemClick, not the
        // device argument; it is stored in DeviceHolder and also put into the Intent as a
        // Parcelable under "GizWifiDevice". Any other result only shows a toast.
        @Override
        public void a(GizWifiErrorCode result, GizWifiDevice device, boolean isOnline) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Intent intent = new Intent(context, ControlActivity.class);
                DeviceHolder.getInstance().setDevice(selectedDevice);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GizWifiDevice", selectedDevice);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(context, "订阅失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Created on the main thread, so every message below runs on the UI thread; onDiscovered and
     * the scene load's success callback post here instead of touching views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 222 stops the refresh spinner; onRefresh posts it 5 seconds later so the
                // spinner cannot spin forever.
                case 222:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                // Code 333 swaps between the empty placeholder and the list, then redraws the list
                // from deviceList.
                case 333:
                    if (deviceList.size() == 0) {
                        llNoDevice.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        llNoDevice.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    sharedDeviceAdapter.notifyDataSetChanged();
                    break;
                // Code 444 carries the raw scene JSON text from loadScenes in msg.obj.
                case 444:
                    // Resets sceneList to three fresh default objects, so repeated loads never
                    // duplicate entries and the workScene, wakeUpScene and breakfastScene fields
                    // point at the items shown.
                    initDefaultScenes();
                    Log.e("HomeLampActivity", "handleMessage: 1111111--------------" + sceneList.size());

                    try {
                        // A body that is not a JSON array throws here before any scene is added;
                        // the catch then redraws with just the three defaults.
                        JSONArray jArray = new JSONArray(msg.obj.toString());
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject sceneJson = (JSONObject) jArray.get(i);
                            // A missing key makes getString or getJSONArray throw. That stops the
                            // loop: scenes parsed so far stay in the list, and the gallery is
                            // notified of them.
                            String scene_name = sceneJson.getString("scene_name");
                            JSONArray tasks = sceneJson.getJSONArray("tasks");
                            String id = sceneJson.getString("id");
                            String remark = sceneJson.getString("remark");

                            // A scene named Work, WakeUp or Breakfast fills in the matching
                            // default item in place; any other name is appended after the
                            // defaults. For example, a reply of [Work id 7, Reading id 9] gives
                            // four items: Work with id 7, WakeUp, Breakfast and Reading.
                            if (scene_name.equals("Work")) {
                                workScene.setId(id);
                                workScene.setTasks(tasks.toString());
                                if (sceneOrderMap.has(id))
                                    workScene.setIconIndex((Integer) sceneOrderMap.get(id));
                            } else if (scene_name.equals("WakeUp")) {
                                wakeUpScene.setId(id);
                                wakeUpScene.setTasks(tasks.toString());
                                if (sceneOrderMap.has(id))
                                    wakeUpScene.setIconIndex((Integer) sceneOrderMap.get(id));
                            } else if (scene_name.equals("Breakfast")) {
                                breakfastScene.setId(id);
                                breakfastScene.setTasks(tasks.toString());
                                if (sceneOrderMap.has(id))
                                    breakfastScene.setIconIndex((Integer) sceneOrderMap.get(id));
                            } else {
                                sceneObject sceneNew = new sceneObject();
                                sceneNew.setId(id);
                                sceneNew.setName(scene_name);
                                sceneNew.setTasks(tasks.toString());
                                // The remark sets the icon index only when it is non-empty; a
                                // sceneOrderMap entry for the id, checked next, takes precedence
                                // over it.
                                if (!TextUtils.isEmpty(remark)) {
                                    sceneNew.setIconIndex(Integer.parseInt(remark));
                                }
                                if (sceneOrderMap.has(id))
                                    sceneNew.setIconIndex((Integer) sceneOrderMap.get(id));

                                sceneList.add(sceneNew);
                            }
                        }

                        Log.e("HomeLampActivity", "handleMessage---------: " + sceneList.size());
                        galleryAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        galleryAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * 情景
     */
    private void initRecyclerView() {
        // The adapter below shares sceneList, so later in-place changes to that list need only
        // notifyDataSetChanged.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each item gets a quarter of the screen width, so four fit across; on a 1080 px wide
        // screen itemWidth is 270 px.
        final int itemWidth = dm.widthPixels / 4;
        galleryAdapter = new GalleryAdapter(context, sceneList, itemWidth);
        recyclerView.setAdapter(galleryAdapter);
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnGalleryItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The action depends on the stored tasks JSON: tasks that are null or not a JSON
                // array, an empty id, or zero tasks open the SceneItem editor with this scene,
                // while a saved scene with at least one task asks for confirmation first.
                sceneObject scene = sceneList.get(position);
                String tasksJson = scene.getTasks();

                Log.e("HomeLampActivity", "onItemClick11111: " + tasksJson);

                JSONArray jArray = null;
                if (tasksJson != null) {
                    try {
                        jArray = new JSONArray(tasksJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.e("HomeLampActivity", "onItemClick------: " + jArray);
                if (jArray != null) {
                    if (TextUtils.isEmpty(scene.getId()) || jArray.length() <= 0) {
                        Intent sceneTask = new Intent(HomeLampActivity.this, SceneItem.class);
                        sceneTask.putExtra("item", scene);
                        startActivity(sceneTask);
                    } else {
                        final Dialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setCanceledOnTouchOutside(false);
                        // The content view is set after show() because an AlertDialog installs its
                        // own layout when first shown, which would replace an earlier one.
                        dialog.show();

                        Window window = dialog.getWindow();

                        window.setContentView(R.layout.alert_gos_quit);

                        LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
                        LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);

                        // 设置文字
                        TextView tvPrompt = ((TextView) window.findViewById(R.id.tv_prompt));
                        tvPrompt.setText(context.getResources().getString(R.string.isstartscene) + " : " + sceneList.get(position).getName());

                        llNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });

                        llSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ApiClient apiClient = ApiClient.getInstance(HomeLampActivity.this);
                                HashMap<String, String> params = new HashMap<String, String>();
                                // The request is sent when the button is pressed, and the dialog
                                // is cancelled straight away without waiting for the reply; only
                                // an error reaches the user, as a toast.
                                apiClient.request("scene/" + sceneList.get(position).getId() + "/task", 1, params, new ApiClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        handleResponse((String) obj);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        Toast.makeText(HomeLampActivity.this, message, Toast.LENGTH_LONG).show();
                                    }

                                    public void handleResponse(String result) {
                                    }
                                });
                                dialog.cancel();
                            }
                        });
                    }
                } else {
                    Intent sceneTask = new Intent(HomeLampActivity.this, SceneItem.class);
                    sceneTask.putExtra("item", scene);
                    startActivity(sceneTask);
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pulling the list down calls onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 设备列表
     */
    private void requestDeviceList() {
        // Nothing is read back from this call; deviceList is filled only in onDiscovered, using
        // the uid and token read in onCreate.
        List<String> deviceProductKeys = new ArrayList<String>();
        deviceProductKeys.add("YOUR_PRODUCT_KEY");
        GizWifiSDK.sharedInstance().a(uid, token, deviceProductKeys);
    }

    /**
     * 保存的情景
     */
    private void loadScenes() {
        // A successful reply is handed to the handler as message 444, so parsing and the gallery
        // update happen on the UI thread.
        ApiClient apiClient = ApiClient.getInstance(this);
        HashMap<String, String> params = new HashMap<String, String>();
        Log.e("Scene", "getGroupListInActivity:========================= ");
        apiClient.request("scene", 0, params, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResponse((String) obj);
            }

            @Override
            public void onError(String message) {
                // On failure the strip still shows the three default scenes; one particular
                // failure message is replaced by the check-network string, and any other is shown
                // as it is.
                initDefaultScenes();
                galleryAdapter.notifyDataSetChanged();
                if (message.equals("访问失败")) {
                    Toast.makeText(HomeLampActivity.this, HomeLampActivity.this.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeLampActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            public void handleResponse(String result) {
                Message msg = new Message();
                msg.obj = result;
                msg.what = 444;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 情景模式
     */
    private void initDefaultScenes() {
        // Clears the list and creates new objects on every call, which drops ids and tasks stored
        // by any earlier load.
        sceneList.clear();
        workScene = new sceneObject();
        workScene.setName(getResources().getString(R.string.workday));
        workScene.setIconIndex(8);

        wakeUpScene = new sceneObject();
        wakeUpScene.setName(getResources().getString(R.string.up));
        wakeUpScene.setIconIndex(6);

        breakfastScene = new sceneObject();
        breakfastScene.setName(getResources().getString(R.string.eat));
        breakfastScene.setIconIndex(9);

        sceneList.add(workScene);
        sceneList.add(wakeUpScene);
        sceneList.add(breakfastScene);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The spinner is forced on and message 222 is queued for 5000 ms later, so it stops after
        // 5 seconds even if onDiscovered never runs; onDiscovered stops it sooner when results
        // come.
        requestDeviceList();
        swipeRefreshLayout.setRefreshing(true);
        handler.sendEmptyMessageDelayed(222, 5000);
    }

    @Override
    public void onDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        // A failed result is only logged, and toasted for a connection error; the method still
        // goes on to rebuild the list from the deviceList it was given.
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Log.e("", "result: " + result.name());
            if (result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR) {
                Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
            }
        }
        Log.e("HomeLampActivity", "discovered deviceList: " + deviceList);
        // The parameter shadows the field, so this.deviceList is the adapter's list; it is
        // emptied, then refilled with only the devices whose u() returns true.
        this.deviceList.clear();
        for (GizWifiDevice device : deviceList) {
            if (device.u()) {
                this.deviceList.add(device);
            }
        }
        // The view update goes through the handler as message 333.
        handler.sendEmptyMessage(333);

        // m() is called on each kept device after the update has been queued.
        for (GizWifiDevice device : this.deviceList) {
            device.m();
        }

        // The field is null before binding and after unbind, so this guards a callback that
        // arrives at either of those times.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lamp);
        // Views must be bound before initRecyclerView and the list setup below use them.
        ButterKnife.bind(this);
        // Set before initRecyclerView, which hands it to GalleryAdapter; the listener and dialogs
        // use it later.
        this.context = this;
        // Missing credentials default to empty strings.
        uid = sharedPreferences.getString("uid", "");
        token = sharedPreferences.getString("token", "");

        // Created here, before onResume starts the first scene load whose message-444 handling
        // reads it.
        sceneOrderMap = new JSONObject();

        //初始化RecyclerView
        initRecyclerView();
        // The adapter wraps the deviceList field itself, the list that onDiscovered refills in
        // place.
        sharedDeviceAdapter = new DevicesAdapter(context, deviceList);
        mListView.setAdapter(sharedDeviceAdapter);
        mListView.setOnItemClickListener(this);

        //初始化SwipeRefreshLayout
        initSwipeRefresh();

        // This button is visible only while deviceList is empty, as set by message 333.
        btnNoDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeLampActivity.this, DeviceAddReadyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转控制页面
        // Header rows are subtracted so the position indexes into deviceList.
        selectedDevice = deviceList.get(position - mListView.getHeaderViewsCount());
        // deviceSubscribeListener reads the selectedDevice field rather than its device argument,
        // so the field has to be set before the listener is attached.
        selectedDevice.setListener(deviceSubscribeListener);
        selectedDevice.a(true);

        // The list is disabled for 1000 ms, so a second tap in that window cannot pick another
        // device and overwrite selectedDevice.
        mListView.setEnabled(false);
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as unhandled and the superclass is never called, so the activity's
        // default key handling, back included, does not run.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both lists are requested again each time the activity comes to the foreground.
        requestDeviceList();

        loadScenes();
    }

    /**
     * 添加设备和场景选择
     */
    @OnClick(R.id.iv_add)
    public void onViewClicked() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        // Decor padding is zeroed so that MATCH_PARENT spans the whole screen width, with the
        // dialog pinned to the top.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
        window.setContentView(R.layout.dialog);
        int width = getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕的宽度
        ImageView iv_cancle = (ImageView) window.findViewById(R.id.iv_cancle);

        ImageView mm_image = (ImageView) window.findViewById(R.id.mm);

        TextView tv_addLamp = (TextView) window.findViewById(R.id.add_lamp);
        TextView tv_addScene = (TextView) window.findViewById(R.id.add_scene);
        final float cornerRadius = 20.0F;
        // The banner drawable goes through ImageUtils with a corner radius of 20, then is scaled
        // to the full screen width and a height of 165 dp in pixels.
        final Bitmap roundBitmap = ImageUtils.toRoundBitmap(this, ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.mmmmmmmmmm)), cornerRadius);
        final int dialogImageHeight = RoomHelper.dpToPx(this, 165);
        final Bitmap showImage = ImageUtils.scaleBitmap(roundBitmap, width, dialogImageHeight);
        mm_image.setImageBitmap(showImage);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each option starts its activity and then dismisses the dialog; adding a lamp opens the
        // same screen as the empty-state button.
        tv_addLamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeLampActivity.this, DeviceAddReadyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_addScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeLampActivity.this, SceneList.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
