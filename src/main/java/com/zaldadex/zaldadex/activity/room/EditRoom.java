/*
 * Lets the user rename the selected group and tick which SDK devices belong to it, then saves the
 * changes through ApiClient. onCreate binds the views; loadData copies the group's dids into a
 * snapshot and a working selection and builds the rows; setupViews fills the name field and wires
 * the list. Row taps toggle dids in selectedDids, which the adapter reads back to draw checkmarks.
 * On save, the name and the selection are compared with the snapshot, and each request starts the
 * next one from its success callback, with the last one opening MainActivity.
 */
package com.zaldadex.zaldadex.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.MainActivity;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.SlideListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing the current group's name and its device list. The group comes from
 * LoginState.selectedRoom. Saving chains the name request, then the device requests, and ends on
 * MainActivity.
 */
public class EditRoom extends BaseActivity {

    /**
     * These four views are set by the generated binder during ButterKnife.bind and are null before
     * that call.
     */
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rl_add)
    RelativeLayout rl_add;
    @Bind(R.id.sl2)
    SlideListView2 sl2;
    @Bind(R.id.remarkname)
    EditText remarkname;
    private DeviceAdapter adapter;
    /**
     * Kept as the room's own list; updateGroupDevices later reads it, not originalDids, to build
     * its request body.
     */
    private List<String> roomDids;  //获取房间原先的设备
    /**
     * The working selection: it starts equal to the group's dids, changes on each row tap, drives
     * the checkmarks in getView and becomes the body of addGroupDevices.
     */
    private List<String> selectedDids = new ArrayList<>(); // 把选择的设备放到新集合
    /**
     * Snapshot compared against selectedDids on save to decide devicesChanged; nothing after
     * loadData changes it.
     */
    private List<String> originalDids = new ArrayList<>();  //进来之前的设备
    private String originalName = null; //原先小组的名字
    /**
     * One map per row with keys "name" and "did"; a row position indexes this list directly in
     * both the adapter and the click listener.
     */
    private List<Map<String, String>> deviceItems = new ArrayList<>();
    private List<GizWifiDevice> devices;
    /**
     * Both flags are only ever set to true, in onViewClicked, and nothing in this class sets them
     * back, so they stay set for later taps on save.
     */
    private boolean nameChanged = false; //小组名字是否改变
    private boolean devicesChanged = false; //小组设备是否改变
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_room_delete);
        // bind must run before setupViews writes to remarkname and sl2, and loadData must run
        // before the adapter is created so getCount sees the filled deviceItems.
        ButterKnife.bind(this);
        loadData();
        setupViews();
    }

    private void setupViews() {
        remarkname.setText(LoginState.selectedRoom.getGroupName());
        adapter = new DeviceAdapter();
        sl2.setAdapter(adapter);
        sl2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkmark's visibility is the row's selection state: getView sets it from
                // selectedDids, so reading it here tells whether the did is already selected.
                ImageView rightImage = (ImageView) view.findViewById(R.id.imgRight);
                int visibility = rightImage.getVisibility();
                Map<String, String> deviceItem = deviceItems.get(position);
                // Example: a row for did "x" with the mark hidden adds "x" and shows the mark; a
                // second tap removes "x" and hides the mark again.
                if (visibility == View.GONE) {
                    Log.e("EditRoom", "onItemClick: 添加");
                    selectedDids.add(deviceItem.get("did")); //显示多选操作
                    rightImage.setVisibility(View.VISIBLE);
                } else {
                    selectedDids.remove(deviceItem.get("did")); //隐藏多选操作
                    rightImage.setVisibility(View.GONE);
                }
                Log.e("EditRoom", "onItemClick: " + selectedDids.size());
            }
        });
    }

    /**
     * Fills the original and selected lists from the selected room. It builds one row for each device
     * that passes u() and has a non-null did. If the selected room has no device list, both lists stay
     * empty.
     */
    private void loadData() {
        roomDids = LoginState.selectedRoom.getDeviceIds(); //获取房间设备集合
        originalName = LoginState.selectedRoom.getGroupName(); // 获取原先的小组名字
        // Both lists get their own entries, so taps on rows change selectedDids without touching
        // the snapshot in originalDids.
        if (roomDids != null) {
            for (int i = 0; i < roomDids.size(); i++) {
                originalDids.add(roomDids.get(i));  //原先小组的设备
                selectedDids.add(roomDids.get(i));
            }
        }
        devices = GizWifiSDK.sharedInstance().getDeviceList();
        // A device becomes a row only when u() returns true and its did is non-null, so the row
        // count can be smaller than devices.size().
        for (int i = 0; i < devices.size(); i++) {
            GizWifiDevice device = devices.get(i);
            if (device.u()) {
                Log.e("EditRoom", "initData:----------- " + device);
                if (device.getDid() != null) {
                    Map<String, String> deviceItem = new HashMap<>();
                    // The label falls back to the product name when the alias is null or empty.
                    if (TextUtils.isEmpty(device.getAlias())) {
                        deviceItem.put("name", device.getProductName());
                    } else {
                        deviceItem.put("name", device.getAlias());
                    }
                    deviceItem.put("did", device.getDid());
                    deviceItems.add(deviceItem);
                }
            }
        }
        Log.e("EditRoom", "initData: " + deviceItems.size());
    }

    /**
     * Rows come straight from deviceItems; getItem and getItemId return null and 0, so callers
     * read deviceItems by position instead.
     */
    class DeviceAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return deviceItems.size();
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

            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, so inflating and creating the
            // holder happen only for new views.
            if (convertView == null) {
                convertView = View.inflate(EditRoom.this, R.layout.item_gos_device_scheduler_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Status, icon and checkmark are reset on each call because a recycled view may still
            // show the mark of the row it held before.
            holder.getStatusView().setVisibility(View.GONE);
            holder.getRightImage().setBackgroundResource(R.drawable.button_sure);
            holder.getRightImage().setVisibility(View.GONE);
            Map<String, String> deviceItem = deviceItems.get(position);
            String name = deviceItem.get("name");
            String did = deviceItem.get("did");
            Log.e("EditRoom", "getView: " + name + "-----" + did);
            // The mark is shown only when the row's did is in selectedDids, which keeps the
            // drawing in step with the click listener's toggle.
            if (selectedDids != null && did != null) {
                if (selectedDids.contains(did)) { // 已选中的设备显示勾选
                    holder.getRightImage().setVisibility(View.VISIBLE);
                }
            }
            holder.getNameView().setText(name);
            return convertView;
        }
    }


    /**
     * Looks each child view up once on first use and caches it, so later getView calls on the same
     * recycled row skip findViewById.
     */
    class ViewHolder {
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        private TextView nameView;
        private TextView statusView;
        private ImageView rightImage;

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

        public ImageView getRightImage() {
            if (rightImage == null) {
                rightImage = (ImageView) itemView.findViewById(R.id.imgRight);
            }
            return rightImage;
        }


    }


    /**
     * Back closes the screen with no request; save checks the name, works out which parts changed,
     * and either starts the first needed request or opens MainActivity directly.
     */
    @OnClick({R.id.rl_back, R.id.rl_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:  // 返回
                finish();
                break;
            case R.id.rl_add: //保存
                String name = remarkname.getText().toString();
                // An empty name shows a toast and sends nothing; a name of only spaces is not
                // empty and goes on to the checks below.
                if (name == null || name.isEmpty() || name.equals("")) {
                    Toast.makeText(this, getString(R.string.room_name), Toast.LENGTH_LONG).show();
                } else {
                    if (!originalName.equals(name)) {  //名字改变
                        nameChanged = true;
                    }
                    if (originalDids.size() != selectedDids.size()) { //小组设备的个数不相同就认为改变了
                        devicesChanged = true;
                    } else {
                        // Example with equal sizes: original [a, b] and selected [b, c] give n =
                        // 1, since only b matches, which is not 2, so devicesChanged is set;
                        // selected [b, a] gives n = 2 and leaves it false.
                        int n = 0;
                        for (int i = 0; i < originalDids.size(); i++) {
                            for (int j = 0; j < selectedDids.size(); j++) {
                                if (originalDids.get(i).equals(selectedDids.get(j))) {
                                    n++;
                                }
                            }
                        }
                        if (n != originalDids.size()) {
                            devicesChanged = true;
                        }
                    }

                    // A name change goes first; its success callback then runs the device step if
                    // devicesChanged is set, so the requests never overlap.
                    if (nameChanged) {
                        updateGroupName();
                    } else if (devicesChanged) {
                        // With an empty snapshot the type-3 request in updateGroupDevices is
                        // skipped and the selection goes straight to addGroupDevices.
                        if (originalDids.size() == 0) {
                            Log.e("EditRoom", "onViewClicked: 1111------");
                            addGroupDevices();
                        } else {
                            updateGroupDevices();
                            Log.e("EditRoom", "onViewClicked: 222------");
                        }
                    } else {
                        // Nothing changed, so no request is sent and MainActivity opens.
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends {"group_name": field text} under the map key "ss" to group/<groupId> with request type
     * 4; the name is read from the field again here rather than passed in from onViewClicked.
     */
    private void updateGroupName() {
        ApiClient apiClient = ApiClient.getInstance(this);
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group_name", remarkname.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("ss", jsonObject.toString());
        Log.e("EditRoom", "remarkname: " + jsonObject.toString());
        apiClient.request("group/" + LoginState.selectedRoom.getGroupId(), 4, map, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onNameSaved((String) result);
            }

            @Override
            public void onError(String errorMsg) {
                // Error text is matched by substring in this order, so a message holding both
                // codes gets the first toast; any other text is turned into a message by
                // RoomHelper.getRoomLabel.
                if (errorMsg.contains("9015")) {  //不符合规范
                    Toast.makeText(EditRoom.this, getResources().getString(R.string.name_invalid), Toast.LENGTH_SHORT).show();
                } else if (errorMsg.contains("9026")) {  // 名称重复
                    Toast.makeText(EditRoom.this, getResources().getString(R.string.name_repeat), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditRoom.this, RoomHelper.getRoomLabel(EditRoom.this, errorMsg), Toast.LENGTH_SHORT).show();
                }
            }

            // Chains to the device step when devicesChanged is set, otherwise ends on
            // MainActivity; the result string is not read.
            public void onNameSaved(String result) {
                if (devicesChanged) {
                    updateGroupDevices();
                } else {
                    Intent intent = new Intent(EditRoom.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the room's existing dids with request type 3. On success it sends the full selection
     * through addGroupDevices. When roomDids is null or empty, there is nothing to take out, so
     * the selection goes straight to addGroupDevices.
     */
    private void updateGroupDevices() {
        ApiClient apiClient = ApiClient.getInstance(this);
        HashMap<String, String> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if (roomDids != null && roomDids.size() > 0) {
            for (String roomDid : roomDids) {
                jsonArray.put(roomDid);
            }
            try {
                jsonObject.put("dids", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body goes under the map key "sss" as {"dids": [...]} built from roomDids.
            map.put("sss", jsonObject.toString());
            Log.e("EditRoom", "onViewClicked:------------- " + jsonObject.toString());

            apiClient.request("group/" + LoginState.selectedRoom.getGroupId() + "/devices", 3, map, new ApiClient.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    onGroupDevicesUpdated((String) result);
                }

                @Override
                public void onError(String errorMsg) {
                    if (errorMsg.contains("9015")) {  //传参有误 检查名称是否合法
                        if (errorMsg.contains("dids")) {
                            Toast.makeText(EditRoom.this, getResources().getString(R.string.devicesss), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EditRoom.this, getResources().getString(R.string.room_name), Toast.LENGTH_SHORT).show();
                        }
                    } else if (errorMsg.contains("9026")) {  // 名称重复
                        Toast.makeText(EditRoom.this, getResources().getString(R.string.room_name1), Toast.LENGTH_SHORT).show();
                    } else if (errorMsg.equals("访问失败")) {
                        Toast.makeText(EditRoom.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditRoom.this, RoomHelper.getRoomLabel(EditRoom.this, errorMsg), Toast.LENGTH_SHORT).show();
                    }
                }

                // When the selection has ended up empty, the add request is skipped and
                // MainActivity opens right after the type-3 request.
                public void onGroupDevicesUpdated(String result) {
                    if (selectedDids.size() != 0) {
                        addGroupDevices();
                    }else {
                        Intent intent = new Intent(EditRoom.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {
            addGroupDevices();
        }

    }

    /**
     * Sends every did in selectedDids as {"dids": [...]} under the map key "ss" to
     * group/<groupId>/devices?show_detail=0 with request type 1, and opens MainActivity on
     * success.
     */
    private void addGroupDevices() {
        ApiClient apiClient = ApiClient.getInstance(this);
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String selectedDid : selectedDids) {
            jsonArray.put(selectedDid);
        }
        try {
            jsonObject.put("dids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("ss", jsonObject.toString());
        Log.e("EditRoom", "addgroup: " + jsonObject.toString());
        apiClient.request("group/" + LoginState.selectedRoom.getGroupId() + "/devices?show_detail=0", 1, map, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onDevicesAdded((String) result);
            }

            @Override
            public void onError(String errorMsg) {
                // Same substring order as the name request: the two code checks first, then
                // RoomHelper.getRoomLabel for any other text.
                if (errorMsg.contains("9015")) {
                    Toast.makeText(EditRoom.this, getResources().getString(R.string.name_invalid), Toast.LENGTH_SHORT).show();
                } else if (errorMsg.contains("9026")) {
                    Toast.makeText(EditRoom.this, getResources().getString(R.string.name_repeat), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditRoom.this, RoomHelper.getRoomLabel(EditRoom.this, errorMsg), Toast.LENGTH_SHORT).show();
                }
            }

            public void onDevicesAdded(String result) {
                Log.e("EditRoom", "onReqSuccess: 添加设备成功----" + result);
                // finish is not called here, unlike the back button, so this screen is not closed
                // by the save.
                Intent intent = new Intent(EditRoom.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

}
