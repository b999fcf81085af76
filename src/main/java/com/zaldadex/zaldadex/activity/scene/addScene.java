/*
 * Builds a scene as an ordered list of tasks (device actions and delays) and posts it to the
 * server under a name the user types. Two parallel lists hold the state: taskNames keeps a
 * "label-detail" text per row, and tasks keeps the matching JSON task. Every add, edit, delete or
 * drag changes both lists at the same index and then refreshes both adapters. New and edited tasks
 * come back from child screens through onActivityResult, which tells them apart by result code.
 * The save dialog turns tasks into the request body and closes the screen on success.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.SlideListView2;
import com.zaldadex.zaldadex.widget.sdlv.MenuItem;
import com.zaldadex.zaldadex.widget.sdlv.SlideAndDragListView;
import com.zaldadex.zaldadex.widget.sdlv.SlideMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the drag list for reordering and for taps on its slide-out delete button.
 */
public class addScene extends BaseActivity implements SlideAndDragListView.OnDragDropListener, SlideAndDragListView.OnMenuItemClickListener {
    @Bind(R.id.rl_more)
    RelativeLayout rl_more;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.addwork1)
    LinearLayout addwork1;
    @Bind(R.id.adddelay)
    LinearLayout adddelay;
    @Bind(R.id.scenelist)
    SlideListView2 scenelist;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.edit)
    TextView edit;
    /**
     * Row texts in the form label-detail, such as a device name and its status, or the delay label
     * and a count of seconds. Index i describes the same task as index i of tasks.
     */
    private List<String> taskNames = new ArrayList<>();
    /**
     * Task objects sent to the server. Device tasks carry did, plus attrs and task_type "device"
     * when the child screen returned a map. Delay tasks carry task_type "delay" and time.
     */
    private List<JSONObject> tasks = new ArrayList<>();
    /**
     * True until the edit button is pressed. Each press flips it: turning false hides the add
     * controls and stops row sliding, and turning true restores them.
     */
    private boolean editing = true;
    @Bind(R.id.sadlv_addscene)
    SlideAndDragListView mDragListView;
    @Bind(R.id.ivMore)
    ImageView ivMore;
    @Bind(R.id.mess)
    TextView tvMess;

    /**
     * Built by initMenu and handed to the drag list in setupViews.
     */
    private SlideMenu slideMenu;
    /**
     * Row last clicked in scenelist, read by result codes 777 and 666 to know which task to
     * overwrite, and reset to -1 after use.
     */
    private int selectedPosition = -1;
    private DragTaskAdapter dragListAdapter;
    /**
     * Snapshot of the dragged row, taken at drag start and written into the drop slot when the
     * drag ends.
     */
    private String movedName;
    private JSONObject movedTask;
    private TaskListAdapter sceneListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        ButterKnife.bind(this);
        // Views must be bound before initMenu and setupViews touch them. initMenu must run first
        // because setupViews hands slideMenu to the drag list.
        initMenu();
        setupViews();
    }

    private void setupViews() {
        ivMore.setVisibility(View.GONE);
        tvMess.setVisibility(View.VISIBLE);
        // Both lists render from the same taskNames and tasks, so every change below notifies both
        // adapters.
        sceneListAdapter = new TaskListAdapter();
        scenelist.setAdapter(sceneListAdapter);

        mDragListView.setMenu(slideMenu);
        dragListAdapter = new DragTaskAdapter();
        mDragListView.setAdapter(dragListAdapter);
        mDragListView.setOnDragDropListener(this);
        mDragListView.setOnMenuItemClickListener(this);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode hides the add controls and turns off row sliding, and the
                // next click restores both. Both adapters redraw so the rows reflect the mode.
                if (editing) {
                    edit.setText(getResources().getString(R.string.confirm));
                    editing = false;
                    scrollView.setVisibility(View.GONE);
                    scenelist.setSlideMode(scenelist.MODE_NONE);
                    sceneListAdapter.notifyDataSetChanged();
                    dragListAdapter.notifyDataSetChanged();
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    edit.setText(getResources().getString(R.string.edit));
                    scenelist.setSlideMode(scenelist.MODE_RIGHT);
                    editing = true;
                    sceneListAdapter.notifyDataSetChanged();
                    dragListAdapter.notifyDataSetChanged();
                }


            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local EditText only fills the builder's view and shadows the edit field.
                // The real input is remarkname, from the layout set below.
                final EditText edit = new EditText(addScene.this);
                final AlertDialog dialog = new AlertDialog.Builder(addScene.this).setView(edit).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window window = dialog.getWindow();
                // The custom layout replaces the dialog's content once it is shown, so its views
                // are looked up from the window rather than the activity.
                window.setContentView(R.layout.alert_gos_rename);
                final EditText remarkname = (EditText) window.findViewById(R.id.remarkname);
                RelativeLayout rlClear = (RelativeLayout) window.findViewById(R.id.rlClear);
                LinearLayout ok = (LinearLayout) window.findViewById(R.id.llSure);
                LinearLayout cancel = (LinearLayout) window.findViewById(R.id.llNo);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                rlClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empties the name field only; the dialog stays open.
                        remarkname.setText("");
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The body is {"tasks": [...], "scene_name": name}, with tasks in their
                        // current list order, which after dragging is the order shown.
                        JSONObject json = new JSONObject();
                        JSONArray array = new JSONArray();
                        for (JSONObject jsonObject : tasks) {
                            array.put(jsonObject);
                        }
                        try {
                            json.put("tasks", array);
                            String name = remarkname.getText().toString();
                            // An empty name closes the dialog without sending. A name made only of
                            // spaces is not empty and is sent as typed.
                            if (name.isEmpty()) {
                                dialog.dismiss();
                                Toast.makeText(addScene.this, getString(R.string.scene_name), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // preset Chinese scene names are sent with their English names
                            if (name.equals("上班")) {
                                name = "Work";
                            }
                            if (name.equals("起床")) {
                                name = "WakeUp";
                            }
                            if (name.equals("早饭")) {
                                name = "Breakfast";
                            }
                            json.put("scene_name", name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApiClient apiClient = ApiClient.getInstance(addScene.this);
                        HashMap<String, String> map = new HashMap<>();
                        // The whole JSON text travels as one string value under the key ssss.
                        map.put("ssss", json.toString());
                        apiClient.request("scene", 1, map, new ApiClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                onSceneAdded((String) object);
                            }

                            @Override
                            public void onError(String error) {
                                Log.e("addScene", "onReqFailed: " + error);
                                // Errors are matched by substrings of the server text: 9015 with
                                // one of two messages, any other 9015, 9224, one exact text that
                                // gets a network hint, and otherwise the raw error is shown.
                                if (error.contains("9015")) {
                                    if (error.contains("tasks must not none")) {
                                        Toast.makeText(addScene.this, getResources().getString(R.string.scene_to_do), Toast.LENGTH_SHORT).show();
                                    } else if (error.contains("no valid task found")) {
                                        Toast.makeText(addScene.this, getResources().getString(R.string.one_action), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(addScene.this, getResources().getString(R.string.scene_invalid), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (error.contains("9224")) {
                                    Toast.makeText(addScene.this, getResources().getString(R.string.scene_name1), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (error.equals("访问失败")) {
                                        Toast.makeText(addScene.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(addScene.this, error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            // The reply text is not read; the screen shows a toast and closes.
                            public void onSceneAdded(String json) {
                                Toast.makeText(addScene.this, getString(R.string.add_scene_success), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                        // Closes the dialog as soon as the request is issued, without waiting for
                        // the reply. A failure only shows a toast and leaves the built list in
                        // place.
                        dialog.dismiss();

                    }
                });

            }
        });

        addwork1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both add buttons use request code 999. Results are routed by the child's result
                // code, not by this number.
                if (RoomHelper.tryClick()) {
                    Intent intent = new Intent(addScene.this, ChooseDevice.class);
                    startActivityForResult(intent, 999);
                }
            }
        });
        adddelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RoomHelper.tryClick()) {
                    Intent intent = new Intent(addScene.this, SceneDelay.class);
                    startActivityForResult(intent, 999);
                }
            }
        });
        scenelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Stored before launching, so a 777 or 666 result knows which row to overwrite.
                selectedPosition = position;
                // The choice rests on the row's shown label: a row titled with the delay text
                // reopens the delay screen, and any other row opens the status screen.
                String name = ((TextView) view.findViewById(R.id.tvDeviceName)).getText().toString();
                if (name.equals(getResources().getString(R.string.dealy))) {
                    Intent intent = new Intent(addScene.this, SceneDelay.class);
                    intent.putExtra("isrebuild", true);
                    startActivityForResult(intent, 999);
                } else {
                    Intent intent = new Intent(addScene.this, ChooseStatuesActivity.class);
                    // Attaches the device whose did matches, searching only devices for which u()
                    // returns true. With no match, the status screen gets no device extra.
                    if (tasks.size() > position) {
                        try {
                            String did = (String) tasks.get(position).get("did");
                            List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
                            for (GizWifiDevice device : devices) {
                                if (device.u()) {
                                    if (device.getDid().equals(did)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("GizWifiDevice", device);
                                        intent.putExtras(bundle);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("isrebuild", true);
                    intent.putExtra("name", name);
                    startActivityForResult(intent, 999);

                }


            }

        });

    }

    /**
     * Renders the slide list. It inflates a new row on every call, so nothing carries over between
     * rows, and wires that row's delete button to its position.
     */
    class TaskListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskNames.size();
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
            View view = View.inflate(addScene.this, R.layout.item_gos_device_list, null);
            TextView tvName = (TextView) view.findViewById(R.id.tvDeviceName);
            TextView tvDetail = (TextView) view.findViewById(R.id.tvDeviceMac);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.imgLeft);
            RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.delete2);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists so they stay aligned. The position is
                    // the one captured when this row was drawn.
                    taskNames.remove(position);
                    tasks.remove(position);
                    sceneListAdapter.notifyDataSetChanged();
                    dragListAdapter.notifyDataSetChanged();
                }
            });
            // Only device tasks have a did. For a delay task, get throws JSONException, which is
            // caught, and the icon is left as inflated.
            if (tasks.size() > position) {
                try {
                    String did = (String) tasks.get(position).get("did");
                    List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
                    for (GizWifiDevice device : devices) {
                        if (device.u()) {
                            if (device.getDid().equals(did)) {
                                // A product key matching none of the seven below keeps the icon
                                // the layout gives.
                                final String productKey = device.getProductKey();
                                // pick the icon by the device's product key
                                if (productKey.equals("ef6094d4db7b4275bae7a353a0b87152")) {
                                    ivIcon.setBackgroundResource(R.drawable.lamp_colours);
                                } else if (productKey.equals("ad0f23cdd7294e16813e691bcec74060")) {
                                    ivIcon.setBackgroundResource(R.drawable.lamp_scene);
                                } else if (productKey.equals("b25ca9d0110e4278b368d437267821a0")) {
                                    ivIcon.setBackgroundResource(R.drawable.lamp_tem);
                                } else if (productKey.equals("8e3971d5165b429db2d9e11b9d550f09")) {
                                    ivIcon.setBackgroundResource(R.drawable.lamp_two);
                                } else if (productKey.equals("44aae51bb2764de0b908bce378d3d7cd")) {
                                    ivIcon.setBackgroundResource(R.drawable.bulb_color);
                                } else if (productKey.equals("fe2ae47d56d5477facfd91eafeb243bf")) {
                                    ivIcon.setBackgroundResource(R.drawable.lamp_white);
                                } else if (productKey.equals("3f35f16928f94e31b12100969c1e12e0")) {
                                    ivIcon.setBackgroundResource(R.drawable.lamp_ceiling);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String name = taskNames.get(position);
            // Entries are "label-detail", split at the last "-", so a label may contain "-". An
            // entry with no "-" throws on split[1].
            final String[] split = name.split("-(?=[^-]*$)");
            tvName.setText(split[0]);
            // Delay rows store seconds in the detail and show them as minutes and seconds.
            // Example: 125 gives minutes 2 and second 5, so the first X of minute_second becomes 2
            // and the last X becomes 5. 45 gives minutes 0 and uses the second text, with every X
            // replaced by 45.
            if (split[0].equals(getString(R.string.dealy))) {
                // parseInt needs a whole number after the hyphen, which is how onActivityResult
                // stores delays.
                int time = Integer.parseInt(split[1]);
                int minutes = time / 60;
                int second = time % 60;
                if (minutes != 0) {
                    String str = getString(R.string.minute_second);
                    StringBuffer stringBuffer = new StringBuffer(str);
                    // Each X is replaced by inserting the number before it and then deleting the
                    // X, which has shifted right by the number's length. The template needs two X
                    // marks, or lastIndexOf returns -1 and insert throws.
                    int index = stringBuffer.indexOf("X");
                    String text = minutes + "";
                    stringBuffer.insert(index, text);
                    int deleteIndex1 = text.length() + index;
                    stringBuffer.deleteCharAt(deleteIndex1);
                    int indexLength = stringBuffer.lastIndexOf("X");
                    String text2 = second + "";
                    stringBuffer.insert(indexLength, text2);
                    Log.e("addScene", "getView: " + text2.length());
                    int deleteIndex2 = text2.length() + indexLength;
                    stringBuffer.deleteCharAt(deleteIndex2);
                    tvDetail.setText(stringBuffer);
                } else {
                    String str = getString(R.string.second).replace("X", second + "");
                    tvDetail.setText(str);
                }

                // Delay rows have no device icon, so the slot is hidden but keeps its space.
                ivIcon.setVisibility(View.INVISIBLE);
            } else {
                // For device rows, the detail is the status text returned by the status screen.
                tvDetail.setText(split[1]);
            }

            return view;
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for this display, truncating: 90 dp at
     * density 2.0 gives 180.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Renders the drag list from taskNames, reusing rows through ViewHolder. It starts a drag when
     * a row's move handle is touched.
     */
    class DragTaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskNames.size();
        }

        @Override
        public Object getItem(int position) {
            return taskNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are inflated once and then reused, and the holder keeps their child views so
            // later binds skip findViewById.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(addScene.this, R.layout.item_scene_list, null);

                vh.moveLayout = (RelativeLayout) convertView.findViewById(R.id.rlMove);
                vh.icon = (ImageView) convertView.findViewById(R.id.ivLeft);
                vh.detail = (TextView) convertView.findViewById(R.id.tvDeviceMac);
                vh.title = (TextView) convertView.findViewById(R.id.tvDeviceName);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The handle's tag is refreshed on every bind, because a recycled row may now show a
            // different position.
            vh.moveLayout.setTag(position);
            vh.moveLayout.setOnTouchListener(touchListener);

            final String name = taskNames.get(position);
            final String[] split = name.split("-(?=[^-]*$)");

            vh.title.setText(split[0]);
            // A recycled row may still show another device's lamp icon.
            vh.icon.setBackgroundResource(0);
            // Same did lookup as in the slide list. Delay tasks throw JSONException on the missing
            // did and keep the cleared icon.
            if (tasks.size() > position) {
                try {
                    String did = (String) tasks.get(position).get("did");
                    List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
                    for (GizWifiDevice device : devices) {
                        if (device.u()) {
                            if (device.getDid().equals(did)) {
                                final String productKey = device.getProductKey();
                                // pick the icon by the device's product key
                                if (productKey.equals("ef6094d4db7b4275bae7a353a0b87152")) {
                                    vh.icon.setBackgroundResource(R.drawable.lamp_colours);
                                } else if (productKey.equals("ad0f23cdd7294e16813e691bcec74060")) {
                                    vh.icon.setBackgroundResource(R.drawable.lamp_scene);
                                } else if (productKey.equals("b25ca9d0110e4278b368d437267821a0")) {
                                    vh.icon.setBackgroundResource(R.drawable.lamp_tem);
                                } else if (productKey.equals("8e3971d5165b429db2d9e11b9d550f09")) {
                                    vh.icon.setBackgroundResource(R.drawable.lamp_two);
                                } else if (productKey.equals("44aae51bb2764de0b908bce378d3d7cd")) {
                                    vh.icon.setBackgroundResource(R.drawable.bulb_color);
                                } else if (productKey.equals("fe2ae47d56d5477facfd91eafeb243bf")) {
                                    vh.icon.setBackgroundResource(R.drawable.lamp_white);
                                } else if (productKey.equals("3f35f16928f94e31b12100969c1e12e0")) {
                                    vh.icon.setBackgroundResource(R.drawable.lamp_ceiling);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The delay detail is formatted exactly as in the slide list. Unlike there, the icon
            // slot stays visible, with no background.
            if (split[0].equals(getString(R.string.dealy))) {
                int time = Integer.parseInt(split[1]);
                int minutes = time / 60;
                int second = time % 60;
                if (minutes != 0) {
                    String str = getString(R.string.minute_second);
                    StringBuffer stringBuffer = new StringBuffer(str);
                    int index = stringBuffer.indexOf("X");
                    String text = minutes + "";
                    stringBuffer.insert(index, text);
                    int deleteIndex1 = text.length() + index;
                    stringBuffer.deleteCharAt(deleteIndex1);
                    int indexLength = stringBuffer.lastIndexOf("X");
                    String text2 = second + "";
                    stringBuffer.insert(indexLength, text2);
                    Log.e("addScene", "getView: " + text2.length());
                    int deleteIndex2 = text2.length() + indexLength;
                    stringBuffer.deleteCharAt(deleteIndex2);
                    vh.detail.setText(stringBuffer);
                } else {
                    String str = getString(R.string.second).replace("X", second + "");
                    vh.detail.setText(str);
                }
            } else {
                vh.detail.setText(split[1]);
            }
            return convertView;
        }

        class ViewHolder {
            public RelativeLayout moveLayout;
            public ImageView icon;
            public TextView detail;
            public TextView title;
        }

        /**
         * Shared by every row's handle: it reads the row position from the handle's tag and asks
         * the list to start dragging that row.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                Log.e("addScene", "onTouch: --------------");
                // Stops parent views from intercepting the rest of this gesture, so the drag is
                // not taken over.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                Object vhTag = v.getTag();
                // A tag that is not an Integer starts no drag.
                if (vhTag != null && vhTag instanceof Integer) {
                    mDragListView.startDrag(((Integer) vhTag).intValue());
                }
                // Returning false leaves the event unconsumed, so the handle's own touch handling
                // still runs.
                return false;
            }
        };
    }

    /**
     * Handles taps on the drag list's slide menu. Direction -1 and button 0 match the single
     * delete item built in initMenu.
     */
    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0:
                        // delete button
                        taskNames.remove(itemPosition);
                        // Removes the same index from both lists and redraws both lists, keeping
                        // them aligned.
                        tasks.remove(itemPosition);
                        sceneListAdapter.notifyDataSetChanged();
                        dragListAdapter.notifyDataSetChanged();
                        return 1;
                    default:
                        return 0;
                }
            default:
                break;
        }

        return 0;
    }

    /**
     * Builds the one-item menu that slides out of drag-list rows: a 90 dp delete button on
     * direction -1, which onMenuItemClick checks for.
     */
    public void initMenu() {
        slideMenu = new SlideMenu(true);

        MenuItem deleteItem = new MenuItem.MenuItemBuilder()
                .setWidth(dpToPx(90))
                .setBackground(getResources().getDrawable(R.color.unbind))
                .setText(getString(R.string.delete))
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(16)
                .build();

        slideMenu.addItem(deleteItem);
    }

    @Override
    public void onDragViewStart(int beginPosition) {
        // Keeps the dragged row's name and task so onDragViewDown can put them at the drop
        // position.
        movedName = taskNames.get(beginPosition);
        movedTask = tasks.get(beginPosition);


        Log.e("addScene", "onDragViewStart: 开始" + beginPosition);
    }

    @Override
    public void onDragDropViewMoved(int fromPosition, int toPosition) {
        // keep both lists in the dragged order
        String data = taskNames.remove(fromPosition);
        // Removing first shifts later rows left, so inserting at toPosition lands the row there.
        // Moving 0 to 2 in A,B,C gives B,C,A.
        taskNames.add(toPosition, data);
        JSONObject task = tasks.remove(fromPosition);
        tasks.add(toPosition, task);
        Log.e("addScene", "onDragDropViewMoved: ");
    }

    @Override
    public void onDragViewDown(int finalPosition) {
        // Writes the snapshot into the drop slot of both lists, so the dropped row holds the name
        // and task captured at drag start.
        taskNames.set(finalPosition, movedName);
        tasks.set(finalPosition, movedTask);
        Log.e("addScene", "onDragViewDown:结束" + finalPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by the child's result code rather than the request code: 999 adds a device task,
        // 888 adds a delay, 777 edits the selected delay and 666 edits the selected device status.
        // Any other code, including a cancel, changes nothing.
        switch (resultCode) {
            case 999:
                // Expects the device, a status text and an attribute map from the child screen.
                GizWifiDevice device = data.getParcelableExtra("device");
                String statuesName = data.getStringExtra("string");
                HashMap hashMap = (HashMap) data.getSerializableExtra("map");
                // The row label is the device's alias, or its product name when the alias is empty.
                taskNames.add(TextUtils.isEmpty(device.getAlias()) ? device.getProductName() + "-" + statuesName : device.getAlias() + "-" +
                        statuesName
                );
                // The did links the task to a device, both for the server and for this screen's
                // icon and status lookups.
                JSONObject deviceTask = new JSONObject();
                try {
                    deviceTask.put("did", device.getDid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject attrs = new JSONObject();
                // With no map, the task holds only did, with no attrs or task_type.
                if (hashMap != null) {
                    for (Object si : hashMap.keySet()) {
                        String key = (String) si;
                        try {
                            attrs.put(key, hashMap.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        deviceTask.put("attrs", attrs);
                        deviceTask.put("task_type", "device");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Appended at the end, matching the label just added to taskNames.
                tasks.add(deviceTask);
                sceneListAdapter.notifyDataSetChanged();
                dragListAdapter.notifyDataSetChanged();

                break;
            case 888:
                // A missing delay extra stores -1 seconds. The row text carries the raw seconds,
                // which the adapters format later.
                int delay = data.getIntExtra("delay", -1);
                taskNames.add(getResources().getString(R.string.dealy) + "-" + delay);
                JSONObject json = new JSONObject();
                try {
                    json.put("task_type", "delay");
                    json.put("time", delay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tasks.add(json);
                sceneListAdapter.notifyDataSetChanged();
                dragListAdapter.notifyDataSetChanged();

                break;
            case 777:
                int newDelay = data.getIntExtra("delay", -1);
                // Relies on selectedPosition from a prior row click. The delay task is updated in
                // place and its label is rebuilt with the new seconds.
                JSONObject delayTask = tasks.get(selectedPosition);
                try {
                    delayTask.put("time", newDelay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                taskNames.set(selectedPosition, getResources().getString(R.string.dealy) + "-" + newDelay);
                sceneListAdapter.notifyDataSetChanged();
                dragListAdapter.notifyDataSetChanged();
                selectedPosition = -1;

                break;
            case 666:
                String newStatuesName = data.getStringExtra("string");
                HashMap newMap = (HashMap) data.getSerializableExtra("map");
                // Keeps the device label before the last hyphen and puts the new status text after
                // it.
                String[] parts = taskNames.get(selectedPosition).split("-(?=[^-]*$)");
                taskNames.set(selectedPosition, parts[0] + "-" + newStatuesName);
                JSONObject task = tasks.get(selectedPosition);
                JSONObject newAttrs = new JSONObject();
                // Without a map only the label changes, and the task keeps its old attrs.
                if (newMap != null) {
                    for (Object si : newMap.keySet()) {
                        String key = (String) si;
                        try {
                            newAttrs.put(key, newMap.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        task.put("attrs", newAttrs);
                        task.put("task_type", "device");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // task is the same object already in the list, so this set leaves the list
                // unchanged apart from the edits above.
                tasks.set(selectedPosition, task);
                selectedPosition = -1;
                sceneListAdapter.notifyDataSetChanged();
                dragListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
