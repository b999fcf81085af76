/*
 * Lets the user pick one of twelve icons for a scene from a grid, then sends the scene back to the
 * server with that icon. onCreate binds the views, then loadSavedConfig reads the "icon"
 * preference and the "scene" extra and fills the icon list, and setListeners attaches the
 * handlers. A grid tap stores the position in selectedIndex and swaps that cell to its _1
 * drawable. The more button copies that index into the scene and iconConfig, then saveScene
 * rebuilds the task list and sends it to "scene/<id>". On success the screen finishes with result
 * code 666.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择图标界面
 */

public class IconChooseActivity extends BaseActivity {


    @Bind(R.id.rl_more)
    RelativeLayout rl_more;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.gd)
    GridView gd;

    /**
     * Maps scene id to the icon index picked for it. Loaded from the "icon" preference.
     */
    private JSONObject iconConfig;
    /**
     * Drawable resource ids shown by the grid, one per cell; the adapter reads it by position, so
     * the list order is the icon index.
     */
    private List<Integer> icons = new ArrayList<>();
    /**
     * -1 means nothing picked yet. Then no switch case matches, so the scene icon is left as is
     * and saved as it stands.
     */
    private int selectedIndex = -1;
    /**
     * Comes from the launching intent; both the more button and saveScene use it, so with no
     * "scene" extra it stays null and saveScene's first use of it throws.
     */
    private sceneObject scene;

    /**
     * An empty or missing "icon" preference starts an empty map; text that fails to parse is only
     * logged, which leaves iconConfig null.
     */
    private void loadSavedConfig(){
        String savedIcons = sharedPreferences.getString("icon", "");
        try{
            if(TextUtils.isEmpty(savedIcons)){
                iconConfig = new JSONObject();
            }else{
                iconConfig = new JSONObject(savedIcons);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        scene = (sceneObject) getIntent().getSerializableExtra("scene");

        // Must run before setListeners builds the adapter, so the grid starts with all twelve
        // cells.
        loadIconList();
    }

    /**
     * Clears first, so repeated calls always leave exactly the twelve plain drawables at positions
     * 0 to 11; the grid click relies on this to undo the previous highlight.
     */
    private void loadIconList(){
        icons.clear();
        icons.add(R.drawable.room_1);
        icons.add(R.drawable.room_2);
        icons.add(R.drawable.room_3);
        icons.add(R.drawable.room_4);
        icons.add(R.drawable.room_5);
        icons.add(R.drawable.room_6);
        icons.add(R.drawable.room_7);
        icons.add(R.drawable.room_8);
        icons.add(R.drawable.room_9);
        icons.add(R.drawable.room_10);
        icons.add(R.drawable.room_11);
        icons.add(R.drawable.room_12);
    }

    private void setListeners(){
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("int", selectedIndex);
                // A JSONException from put is only logged, so saveScene still runs.
                try{
                    // The grid position is the icon index, e.g. 2 (room_3_1).
                    switch (selectedIndex){
                        case 0:
                            scene.setIcon(0);
                            // Stores the icon index under the scene id key.
                            iconConfig.put(scene.getSceneId(), 0);
                            break;
                        case 1:
                            scene.setIcon(1);
                            iconConfig.put(scene.getSceneId(), 1);
                            break;
                        case 2:
                            scene.setIcon(2);
                            iconConfig.put(scene.getSceneId(), 2);
                            break;
                        case 3:
                            scene.setIcon(3);
                            iconConfig.put(scene.getSceneId(), 3);
                            break;
                        case 4:
                            scene.setIcon(4);
                            iconConfig.put(scene.getSceneId(), 4);
                            break;
                        case 5:
                            scene.setIcon(5);
                            iconConfig.put(scene.getSceneId(), 5);
                            break;
                        case 6:
                            scene.setIcon(6);
                            iconConfig.put(scene.getSceneId(), 6);
                            break;
                        case 7:
                            scene.setIcon(7);
                            iconConfig.put(scene.getSceneId(), 7);
                            break;
                        case 8:
                            scene.setIcon(8);
                            iconConfig.put(scene.getSceneId(), 8);
                            break;
                        case 9:
                            scene.setIcon(9);
                            iconConfig.put(scene.getSceneId(), 9);
                            break;
                        case 10:
                            scene.setIcon(10);
                            iconConfig.put(scene.getSceneId(), 10);
                            break;
                        case 11:
                            scene.setIcon(11);
                            iconConfig.put(scene.getSceneId(), 11);
                            break;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Runs whether or not a case matched; the screen closes only once the request
                // succeeds.
                saveScene();
            }
        });

        // One adapter instance, final so the click handler can refresh the same object the grid
        // uses.
        final IconAdapter adapter = new IconAdapter();
        gd.setAdapter(adapter);
        gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Resetting before the swap keeps a single highlighted cell: tapping 1 then 4 puts
                // room_2 back at 1 and room_5_1 at 4.
                loadIconList();
                switch (position){
                    case 0:
                        icons.set(position, R.drawable.room_1_1);
                        break;
                    case 1:
                        icons.set(position, R.drawable.room_2_1);
                        break;
                    case 2:
                        icons.set(position, R.drawable.room_3_1);
                        break;
                    case 3:
                        icons.set(position, R.drawable.room_4_1);
                        break;
                    case 4:
                        icons.set(position, R.drawable.room_5_1);
                        break;
                    case 5:
                        icons.set(position, R.drawable.room_6_1);
                        break;
                    case 6:
                        icons.set(position, R.drawable.room_7_1);
                        break;
                    case 7:
                        icons.set(position, R.drawable.room_8_1);
                        break;
                    case 8:
                        icons.set(position, R.drawable.room_9_1);
                        break;
                    case 9:
                        icons.set(position, R.drawable.room_10_1);
                        break;
                    case 10:
                        icons.set(position, R.drawable.room_11_1);
                        break;
                    case 11:
                        icons.set(position, R.drawable.room_12_1);
                        break;
                }
                // getView reads icons again for each cell, so this redraw shows the swapped
                // drawable.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the body the server gets: device tasks keep did and attrs, delay tasks keep time, and
     * tasks of any other type are dropped.
     */
    private void saveScene(){

        JSONObject body = new JSONObject();
        try {
            // getTasks must give JSON array text; a parse error or a missing key stops building
            // the body, is only logged, and the request still goes out with whatever body holds by
            // then.
            JSONArray tasks = new JSONArray(scene.getTasks());
            Log.e("IconChooseActivity", "changeRemark: " + tasks);
            JSONArray newTasks = new JSONArray();
            for (int j = 0; j < tasks.length(); j++) {
                JSONObject task = (JSONObject) tasks.get(j);
                String task_type = task.getString("task_type");
                if (task_type.equals("device")) {
                    String verbose_name = task.optString("verbose_name");
                    JSONObject attrs = task.getJSONObject("attrs");
                    JSONObject newTask = new JSONObject();
                    // ON_OFF attrs are passed through unchanged.
                    if(attrs.has("ON_OFF")){
                        newTask.put("attrs",attrs);
                        //说明是开关设备
                        boolean st = attrs.getBoolean("ON_OFF");
                    }else if(attrs.has("ModeChange")){
                        String mode = attrs.getString("ModeChange");
                        JSONObject modeAttrs = new JSONObject();
                        // Only the mode is kept: {"ModeChange":"ColorMode"} becomes
                        // {"ModeChange":1}, any other string becomes 0, and other keys in attrs
                        // are not copied.
                        if (mode.equals("ColorMode")){
                            modeAttrs.put("ModeChange",1);
                        }else{
                            modeAttrs.put("ModeChange",0);
                        }
                        newTask.put("attrs",modeAttrs);
                    }else{
                        newTask.put("attrs",attrs);
                    }
                    newTask.put("did", task.getString("did"));
                    newTask.put("task_type", "device");
                    newTasks.put(newTask);
                } else if (task_type.equals("delay")) {
                    int time = task.getInt("time");
                    JSONObject newTask = new JSONObject();

                    newTask.put("time", time);
                    newTask.put("task_type", "delay");

                    newTasks.put(newTask);
                }
            }
            body.put("tasks", newTasks);
            body.put("scene_name", scene.getSceneName());
            // remark carries the scene's icon: the grid position picked, or the icon it had.
            body.put("remark", scene.getIcon());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient apiClient = ApiClient.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        // The whole body travels as one string under the "ssss" parameter.
        params.put("ssss", body.toString());
        // The path carries the scene id, e.g. id abc gives "scene/abc".
        String url = "scene/" + scene.getSceneId();
        apiClient.request(url, 4, params, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to String but finishWithResult ignores it.
                finishWithResult((String) response);
            }

            @Override
            public void onError(String error) {
                // On failure only a toast is shown and the screen stays open, so the user can
                // press more again.
                Toast.makeText(IconChooseActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns result code 666 with no data intent.
     */
    private void finishWithResult(String result){
        setResult(666);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseicon);
        // Binding must come before setListeners, which dereferences the bound views.
        ButterKnife.bind(this);
        loadSavedConfig();
        setListeners();
    }

    /**
     * Backs the grid: the count follows the icons list, and each cell shows its drawable as a
     * background. getItem and getItemId return fixed values because the click handler uses only
     * the position.
     */
    class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.size();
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
            // convertView is not reused, so every call inflates a new cell view.
            View view = View.inflate(IconChooseActivity.this, R.layout.activity_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            imageView.setBackgroundResource(icons.get(position));
            return view;
        }
    }
}
