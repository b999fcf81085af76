/*
 * Shows the user's scenes in a sliding list. onResume and pull-to-refresh both request the scene
 * list, and the raw body reaches handler as message 222. handleMessage rebuilds scenes from three
 * default entries plus the server array, then notifies SceneListAdapter. The list, the three
 * default-scene fields and sceneIcons are shared by these paths, so initList must create the
 * adapter and the icon map before the first load. Tapping a row opens SceneItem with that scene; a
 * row's delete button asks for confirmation, sends a delete request and drops the row on success.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.SlideListView2;
import com.zaldadex.zaldadex.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.scenelist)
    SlideListView2 scenelist;
    @Bind(R.id.rl_more)
    RelativeLayout rl_more;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;

    @Bind(R.id.swipeRefreshLayout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list for SceneListAdapter. After each load its first three entries are the default
     * scenes, followed by the other server scenes in response order.
     */
    private List<sceneObject> scenes = new ArrayList<>();
    private SceneListAdapter adapter;
    /**
     * Created anew by resetDefaultScenes on every load, like the other two, so an id and tasks
     * come only from a server entry named "Work".
     */
    private sceneObject workScene;
    private sceneObject wakeUpScene;
    private sceneObject breakfastScene;
    /**
     * Icon overrides keyed by scene id, read only in initList from the "icon" preference. Each
     * value is cast to int when applied, so it must be stored as an Integer.
     */
    private JSONObject sceneIcons;

    @Override
    public void onRefresh() {
        // Pull-to-refresh path. The spinner is cleared in handleMessage when any reply message
        // arrives.
        loadScenes();
    }

    /**
     * 删除场景
     */
    private void deleteScene(final sceneObject item, final int position) {
        final ApiClient api = ApiClient.getInstance(this);

        HashMap<String, String> req = new HashMap<>();
        // 3: delete request
        api.request("scene" + "/" + item.getId(), 3, req, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response body is passed on but not read; success alone triggers the removal.
                handleDeleted((String) result);
            }

            @Override
            public void onError(String error) {

                // An error equal to the literal 访问失败 gets the check_network text. One containing
                // 9220 gets no_found_scene. Any other error text is shown as-is, for longer.
                if (error.equals("访问失败")) {
                    Toast.makeText(SceneList.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                } else if (error.contains("9220")) {
                    Toast.makeText(SceneList.this, getString(R.string.no_found_scene), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SceneList.this, error, Toast.LENGTH_LONG).show();
                }
                Log.e("Failed", "onReqFailed:删除失败 " + error);
            }

            public void handleDeleted(String result) {
                // Removes the entry at the row index captured when getView drew the delete button,
                // not by matching the id, then redraws the list.
                scenes.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initRefresh() {
        // A refresh gesture calls onRefresh, which reloads. setRefreshing(false) in handleMessage
        // ends the spinner.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        );
    }

    /**
     * 初始化ListView的相关操作
     */
    private void initList() {
        // The preference holds a JSON object mapping scene id to icon number. An empty value gives
        // an empty map; a JSONException is only printed.
        String icons = preferences.getString("icon", "");
        try {
            if (TextUtils.isEmpty(icons)) {
                sceneIcons = new JSONObject();
            } else {
                sceneIcons = new JSONObject(icons);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // resetDefaultScenes replaces it on every load.
        workScene = new sceneObject();

        // The adapter reads scenes directly, so changes to the list only show after
        // notifyDataSetChanged.
        adapter = new SceneListAdapter();
        scenelist.setAdapter(adapter);

        scenelist.setSlideMode(SlideListView2.MODE_RIGHT);
        scenelist.setFirstRowsFixed(true);


        scenelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The row opens SceneItem only when RoomHelper.tryClick() returns true. The scene
                // at the clicked position goes into the intent under the key "item".
                if (RoomHelper.tryClick()) {
                    sceneObject object = scenes.get(position);
                    Intent intent = new Intent(SceneList.this, SceneItem.class);
                    intent.putExtra("item", object);
                    startActivity(intent);
                }
            }

        });
    }

    private void resetDefaultScenes() {
        // Clearing first makes every load start from the same three defaults, so repeated loads
        // never duplicate rows.
        scenes.clear();

        workScene = new sceneObject();
        workScene.setName(getResources().getString(R.string.workday));
        // Icon numbers 8, 6 and 9 are only defaults, turned into drawables by
        // RoomHelper.getRoomDrawable when drawn. A sceneIcons entry for the scene's id replaces
        // them once a server reply is parsed.
        workScene.setIcon(8);

        wakeUpScene = new sceneObject();
        wakeUpScene.setName(getResources().getString(R.string.up));
        wakeUpScene.setIcon(6);

        breakfastScene = new sceneObject();
        breakfastScene.setName(getResources().getString(R.string.eat));
        breakfastScene.setIcon(9);


        // Insertion order puts the workday, up and eat scenes in rows 0, 1 and 2.
        scenes.add(workScene);

        scenes.add(wakeUpScene);

        scenes.add(breakfastScene);


    }

    /**
     * 初始化点击事件
     */
    private void initClickListeners() {

        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SceneList.this.finish();
            }
        });

        rl_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens addScene with no extras. The new scene appears because onResume reloads
                // when this activity comes back to the front.
                if (RoomHelper.tryClick()) {
                    Intent intent = new Intent(SceneList.this, addScene.class);
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * 获取场景
     */
    private void loadScenes() {
        final ApiClient api = ApiClient.getInstance(this);
        HashMap<String, String> req = new HashMap<String, String>();
        Log.e("Scene", "getGroupListInActivity:------------------ ");
        // 0: get request
        api.request("scene", 0, req, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The body is handed to the main-thread handler rather than parsed here;
                // handleMessage does the parsing and the list updates.
                postResult((String) result);
            }

            @Override
            public void onError(String error) {
                // Code 1111 has no case of its own, but handleMessage still stops the spinner for
                // it. The list then shows only the three defaults, with no ids or tasks.
                handler.sendEmptyMessage(1111);
                Log.e("SceneList", "onReqFailed: ");

                resetDefaultScenes();
                adapter.notifyDataSetChanged();
            }

            public void postResult(String body) {
                Message message = new Message();
                message.obj = body;
                // what 222 marks a successful scene-list body carried in obj.
                message.what = 222;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list);
        // Views must be bound before initList touches scenelist. initList must also create the
        // adapter and sceneIcons before onResume starts the first load.
        ButterKnife.bind(this);
        initList();
        initClickListeners();
        initRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, so returning from SceneItem or addScene shows the server's
        // current list.
        loadScenes();
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on the main thread's looper, where the adapter and views can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including 1111 from a failed load, so the spinner stops
            // after any reply.
            swipeRefreshLayout.setRefreshing(false);
            Log.e("SceneList", "handleMessage:------------------ ");
            switch (msg.what) {
                case 222:
                    // Starts again from fresh defaults, then fills or appends from each array
                    // element in order.
                    resetDefaultScenes();
                    JSONObject object;
                    try {
                        JSONArray array = new JSONArray(msg.obj.toString());
                        for (int i = 0; i < array.length(); i++) {

                            object = (JSONObject) array.get(i);
                            String scene_name = object.getString("scene_name");
                            JSONArray tasks = object.getJSONArray("tasks");

                            // getString throws when id or remark is absent. Because one try wraps
                            // the whole loop, processing stops at that element: earlier elements
                            // stay in scenes and later ones are skipped.
                            String id = object.getString("id");
                            String remark = object.getString("remark");
                            // Example:
                            // [{scene_name:Work,id:a1,...},{scene_name:Movie,id:b2,remark:"3",...}]
                            // gives Work with id a1 and its tasks, then the unfilled up and eat
                            // defaults, then Movie with icon 3, unless sceneIcons has b2.
                            if (scene_name.equals("Work")) {

                                workScene.setId(id);
                                workScene.setTasks(tasks.toString());
                                // A stored icon for this id replaces the default icon number.
                                if (sceneIcons.has(id)) {
                                    workScene.setIcon((int) sceneIcons.get(id));
                                }
                            } else if (scene_name.equals("WakeUp")) {
                                wakeUpScene.setId(id);
                                wakeUpScene.setTasks(tasks.toString());
                                if (sceneIcons.has(id)) {
                                    wakeUpScene.setIcon((int) sceneIcons.get(id));
                                }
                            } else if (scene_name.equals("Breakfast")) {
                                breakfastScene.setId(id);
                                breakfastScene.setTasks(tasks.toString());
                                if (sceneIcons.has(id)) {
                                    breakfastScene.setIcon((int) sceneIcons.get(id));
                                }
                            } else {
                                sceneObject scene = new sceneObject();
                                scene.setId(id);
                                scene.setName(scene_name);
                                scene.setTasks(tasks.toString());
                                // For any other scene a non-empty remark is parsed as its icon
                                // number. A stored icon for the id is applied afterwards and so
                                // takes precedence.
                                if (!TextUtils.isEmpty(remark)) {
                                    scene.setIcon(Integer.parseInt(remark));
                                }
                                if (sceneIcons.has(id)) {
                                    scene.setIcon((int) sceneIcons.get(id));
                                }
                                scenes.add(scene);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Also reached after a JSONException, so the rows parsed so far are shown.
                    adapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Draws one row per entry of scenes. getItem and getItemId return placeholders, and click
     * handling reads scenes by position instead.
     */
    class SceneListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return scenes.size();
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
            // Inflates a new row on each call without reusing convertView, so every row gets
            // listeners bound to its own position and item.
            View view = View.inflate(SceneList.this, R.layout.scene_item, null);
            TextView etName = (TextView) view.findViewById(R.id.etName);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            RelativeLayout delete2 = (RelativeLayout) view.findViewById(R.id.delete2);
            // A position past the end of scenes yields a blank row instead of an exception.
            if (position < scenes.size()) {
                final sceneObject item = scenes.get(position);
                etName.setText(item.getName());

                img.setBackgroundResource(RoomHelper.getRoomDrawable(item.getIcon()));
                // Captured so deleteScene later knows which index to remove from scenes.
                final int rowid = position;
                delete2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AlertDialog dialog = new AlertDialog.Builder(SceneList.this).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // The custom layout is set after show(), because AlertDialog installs its
                        // own content when first shown; a layout set earlier would be replaced.
                        dialog.getWindow().setContentView(R.layout.alert_gos_quit);

                        LinearLayout llNo = (LinearLayout) dialog.getWindow()
                                .findViewById(R.id.llNo);
                        LinearLayout llSure = (LinearLayout) dialog.getWindow()
                                .findViewById(R.id.llSure);
                        TextView name = (TextView) dialog
                                .getWindow().findViewById(R.id.tv_prompt);
                        TextView lineGos = (TextView) dialog.getWindow()
                                .findViewById(R.id.textView3);
                        name.setText(getResources().getString(R.string.confirmdelescnen));

                        llNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        llSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes right away. The row only disappears if the
                                // delete request succeeds.
                                deleteScene(item, rowid);
                                dialog.cancel();
                            }
                        });


                    }
                });

            }
            return view;
        }

    }

}
