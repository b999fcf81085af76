/*
 * Offers three actions on one scene, chosen by position in the R.array.setting list: 0 renames it,
 * 1 opens IconChooseActivity, 2 deletes it. The scene arrives in the "scene" extra and is shared
 * by the item-click handler and SettingAdapter, which shows its name beside row 0. Rename and
 * delete send requests through ApiClient. Rename finishes with result 123 only from its success
 * callback, while delete finishes with 123 straight after sending. A 666 result from any activity
 * started for result also closes the screen with 123.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.net.RoomHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneSetting extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.mylist)
    ListView mylist;
    /**
     * The scene being edited, read in initData. Rename and delete put its id in the request path,
     * and rename also reads its name and tasks.
     */
    private sceneObject scene;

    /**
     * Labels from R.array.setting. Their order must match the switch in the click handler, which
     * goes by index alone.
     */
    private List<String> settingItems;

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneSetting.this.finish();
            }
        });
        // Precondition: the starting intent carries the scene under "scene". SettingAdapter checks
        // it for null; the click actions call its methods directly.
        scene = (sceneObject) getIntent().getSerializableExtra("scene");
        Log.e("SceneSetting", "initData: " + scene);
        String[] str;

        str = getResources().getStringArray(R.array.setting);
        settingItems = Arrays.asList(str);

        SettingAdapter adapter = new SettingAdapter();
        mylist.setAdapter(adapter);

        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    final int index,
                    long id) {
                // Clicks go on only when RoomHelper.tryClick() returns true.
                if (!RoomHelper.tryClick()) {
                    return;
                }

                switch (index) {
                    case 0:
                    { // rename
                        // Setting a view that accepts text stops AlertDialog from marking its
                        // window as not needing the input method, so the soft keyboard can open
                        // for the remarkname field. The EditText itself is then replaced by
                        // setContentView.
                        final AlertDialog renameDialog = new AlertDialog.Builder(SceneSetting.this)
                                .setView(new EditText(SceneSetting.this))
                                .create();
                        renameDialog.setCanceledOnTouchOutside(false);
                        renameDialog.show();

                        Window window = renameDialog.getWindow();
                        // Set after show(), once AlertDialog has installed its default content, so
                        // this layout replaces it. It is prefilled with the current name below.
                        window.setContentView(R.layout.alert_gos_rename);
                        final EditText et_name = (EditText) window.findViewById(R.id.remarkname);
                        et_name.setText(scene.getName().toString());
                        final RelativeLayout rl_clear = (RelativeLayout) window
                                .findViewById(R.id.rlClear);
                        LinearLayout ok = (LinearLayout) window
                                .findViewById(R.id.llSure);
                        LinearLayout cancel = (LinearLayout) window
                                .findViewById(R.id.llNo);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                renameDialog.dismiss();
                            }
                        });
                        rl_clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing only empties the field; nothing is sent until OK is
                                // pressed.
                                et_name.setText("");
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject body = new JSONObject();

                                try {
                                    // The update body repeats the scene's tasks, rebuilt from the
                                    // stored JSON string. Device tasks keep only attrs, did and
                                    // task_type; delay tasks keep only time and task_type. Any
                                    // other task_type is left out.
                                    JSONArray array = new JSONArray(scene.getTasks());
                                    JSONArray newTasks = new JSONArray();
                                    // Example:
                                    // [{task_type:device,did:d1,attrs:{...},verbose_name:Lamp},{task_type:delay,time:5},{task_type:other}]
                                    // becomes
                                    // [{attrs:{...},did:d1,task_type:device},{time:5,task_type:delay}].
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = (JSONObject) array.get(i);
                                        String type = object.getString("task_type");
                                        if (type.equals("device")) {
                                            String name = object.optString("verbose_name");
                                            JSONObject attrs = object.getJSONObject("attrs");
                                            JSONObject newTask = new JSONObject();
                                            newTask.put("attrs", attrs);
                                            newTask.put("did", object.getString("did"));
                                            newTask.put("task_type", "device");
                                            newTasks.put(newTask);
                                        } else if (type.equals("delay")) {
                                            // getInt throws when time is missing or cannot be read
                                            // as an int, which ends the rebuild in the catch
                                            // below.
                                            int time = object.getInt("time");
                                            JSONObject newTask = new JSONObject();
                                            newTask.put("time", time);
                                            newTask.put("task_type", "delay");
                                            newTasks.put(newTask);
                                        }
                                    }

                                    body.put("tasks", newTasks);
                                    // Text equal to one of the three Chinese literals below is
                                    // sent as the server names Work, WakeUp and Breakfast, which
                                    // SceneList matches to its default rows. Any other text,
                                    // including an empty string, is sent unchanged.
                                    String newName = et_name.getText().toString();
                                    if (newName.equals("上班")) {
                                        newName = "Work";
                                    }
                                    if (newName.equals("起床")) {
                                        newName = "WakeUp";
                                    }
                                    if (newName.equals("早饭")) {
                                        newName = "Breakfast";
                                    }
                                    body.put("scene_name", newName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                ApiClient api = ApiClient.getInstance(SceneSetting.this);

                                final HashMap<String, String> req = new HashMap<>();
                                // The whole JSON body is passed as a single string entry under the
                                // key "ssss".
                                req.put("ssss", body.toString());
                                // 4: update request
                                api.request("scene" + "/" + scene.getId(), 4, req, new ApiClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {

                                        finishWithResult((String) result);
                                    }

                                    public void finishWithResult(String obj) {
                                        // Result 123 is the same code set after a delete and after
                                        // a 666 result, and no data intent is attached.
                                        SceneSetting.this.setResult(123);
                                        SceneSetting.this.finish();
                                    }

                                    @Override
                                    public void onError(String error) {

                                        Log.e("SceneSetting", "onReqFailed: " + error);


                                        // 9015 errors are split by message text into scene_to_do,
                                        // one_action or scene_invalid. 9224 gives scene_name1, the
                                        // literal 访问失败 gives check_network, and anything else is
                                        // shown raw. The dialog is already closed, so the user
                                        // must reopen rename to retry.
                                        if(error.contains("9015")){
                                            if(error.contains("tasks must not none")){

                                                Toast.makeText(SceneSetting.this, getResources()
                                                        .getString(R.string.scene_to_do), Toast.LENGTH_SHORT).show();
                                            }else if(error.contains("no valid task found")){

                                                Toast.makeText(SceneSetting.this, getResources()
                                                        .getString(R.string.one_action), Toast.LENGTH_SHORT).show();
                                            }else{

                                                Toast.makeText(SceneSetting.this, getResources()
                                                        .getString(R.string.scene_invalid), Toast.LENGTH_SHORT).show();
                                            }
                                        }else if(error.contains("9224")){

                                            Toast.makeText(SceneSetting.this, getResources()
                                                    .getString(R.string.scene_name1), Toast.LENGTH_SHORT).show();
                                        }else if(error.equals("访问失败")){
                                            Toast.makeText(SceneSetting.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(SceneSetting.this, error, Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                });
                                // Dismissed as soon as the request is issued, before any reply
                                // arrives.
                                renameDialog.dismiss();

                            }

                        });


                        break;
                    }
                    case 1: { // choose icon
                        Intent intent = new Intent(SceneSetting.this, IconChooseActivity.class);
                        intent.putExtra("scene", scene);
                        // onActivityResult does not check request code 999; it only looks at the
                        // result code.
                        startActivityForResult(intent, 999);
                        break;
                    }
                    case 2: {
                        // 删除确认
                        final AlertDialog dialog = new AlertDialog.Builder(
                                SceneSetting.this).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // Set after show() so this layout replaces the content AlertDialog
                        // installs when first shown.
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
                                final ApiClient api = ApiClient.getInstance(SceneSetting.this);
                                final HashMap<String, String> req = new HashMap<>();

                                // 3: delete request
                                api.request("scene" + "/" + scene.getId(), 3, req, new ApiClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // The success body is ignored; the screen has closed
                                        // itself without waiting for it.
                                        ignoreResult((String) result);
                                    }

                                    public void ignoreResult(String obj) {

                                    }

                                    @Override
                                    public void onError(String error) {

                                        // The same mapping as rename, except that the last 9015
                                        // branch shows scene_name instead of scene_invalid.
                                        if (error.contains("9015")) {
                                            if (error.contains("tasks must not none")) {
                                                Toast.makeText(SceneSetting.this, getResources()
                                                        .getString(R.string.scene_to_do), Toast.LENGTH_SHORT).show();
                                            } else if (error.contains("no valid task found")) {
                                                Toast.makeText(SceneSetting.this, getResources()
                                                        .getString(R.string.one_action), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(SceneSetting.this, getResources()
                                                        .getString(R.string.scene_name), Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (error.contains("9224")) {
                                            Toast.makeText(SceneSetting.this, getResources()
                                                    .getString(R.string.scene_name1), Toast.LENGTH_SHORT).show();
                                        } else if (error.equals("访问失败")) {
                                            Toast.makeText(SceneSetting.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SceneSetting.this, error, Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                });


                                // The activity closes right after sending, without waiting for the
                                // reply, so a failed delete is reported only by the toasts in
                                // onError.
                                if (dialog.isShowing()) {
                                    dialog.cancel();
                                }
                                // 123 is set before the outcome of the delete is known.
                                SceneSetting.this.setResult(123);
                                SceneSetting.this.finish();
                            }
                        });


                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode only. 666 closes this screen with 123; any other code, including
        // a cancel, leaves it open.
        switch (resultCode) {
            case 666:
                this.setResult(123);
                this.finish();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingscene);
        // Views are bound before initData sets listeners, reads the intent and attaches the
        // adapter.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * One row per label in settingItems. getItem and getItemId return placeholders, since the
     * click handler switches on the row index.
     */
    class SettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return settingItems.size();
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
            // A new row is inflated on each call, without reusing convertView.
            View view = View.inflate(SceneSetting.this, R.layout.item, null);
            TextView etName = (TextView) view.findViewById(R.id.etName);
            TextView tvName = (TextView) view
                    .findViewById(R.id.tvName);
            String name = settingItems.get(position);

            // Only row 0 shows the scene name in tvName, and only when the scene and its name are
            // present; other rows leave tvName as the layout defines it.
            if (position == 0) {
                if (scene != null && scene.getName() != null) {
                    tvName.setText(scene.getName());
                    tvName.setVisibility(View.VISIBLE);
                }
            }

            etName.setText(name);

            return view;
        }

    }

}
