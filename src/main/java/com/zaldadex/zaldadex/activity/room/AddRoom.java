/*
 * Creates a room group from a typed name and can fill it with chosen devices. onCreate binds the
 * views, loads the SDK's device list filtered by u(), and wires up the list. Taps toggle devices
 * in selectedDevices, and the adapter reads that list back to show the marks. Pressing add posts
 * the name to the group endpoint. On success with a selection, the new group's id is parsed from
 * the response and the dids are posted to that group; the screen closes after the last successful
 * request. Errors are matched against server codes to choose a toast.
 */
package com.zaldadex.zaldadex.activity.room;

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
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.net.RoomHelper;
import com.zaldadex.zaldadex.widget.SlideListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRoom extends BaseActivity {


    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rl_add)
    RelativeLayout rl_add;
    @Bind(R.id.sl2)
    SlideListView2 sl2;

    @Bind(R.id.remarkname)
    EditText remarkname;
    //所有设备集合
    private List<GizWifiDevice> devices;
    private DeviceAdapter adapter;
    /**
     * Holds the devices kept by loadDevices. After loading, devices refers to this same list, so
     * adapter positions and click positions both index it.
     */
    private List<GizWifiDevice> filteredDevices = new ArrayList<>();
    /**
     * Holds the devices the user has ticked, in tap order. getView reads it to draw the marks, and
     * addDevicesToGroup reads it to build the dids.
     */
    private List<GizWifiDevice> selectedDevices = new ArrayList<>();
    /**
     * Needs devices to be set before the list lays out rows, because getCount and getView read it.
     */
    private void setupListView() {
        adapter = new DeviceAdapter();
        sl2.setAdapter(adapter);
        sl2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection state is read from the row's imgRight visibility, which getView sets
                // from selectedDevices on every bind.
                ImageView iv = (ImageView) view.findViewById(R.id.imgRight);
                //不是选中状态，点击进行选中操作
                if (iv.getVisibility() == View.GONE) {
                    // The position maps straight into devices, the filtered list, because the
                    // adapter draws row i from devices.get(i).
                    selectedDevices.add(devices.get(position));
                    iv.setVisibility(View.VISIBLE);
                } else {
                    // remove(Object) drops the first equal element. A device is added only while
                    // its mark is hidden, so it is in the list once.
                    selectedDevices.remove(devices.get(position));
                    iv.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Runs only after the group is created. The id comes from the "id" field of the create
     * response, and the selected devices' dids are posted to that group's devices endpoint.
     */
    private void addDevicesToGroup(String response) {
        //解析出ID
        String id = "";
        try {
            JSONObject obj = new JSONObject(response);
            // If the response is not valid JSON or has no id, the exception is printed and id
            // stays empty, so the path becomes group//devices.
            id = (String) obj.get("id");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiClient apiClient = ApiClient.getInstance(this);
        HashMap<String, String> params = new HashMap<>();

        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();

        // Collects each selected device's did, in selection order, into a JSON array under dids,
        // giving a body of the form {"dids":[...]}.
        for (GizWifiDevice device : selectedDevices) {
            arr.put(device.getDid());
        }
        try {
            obj.put("dids", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON text is sent as the single parameter ss, the same shape createGroup uses.
        params.put("ss", obj.toString());
        apiClient.request("group/" + id + "/devices?show_detail=0", 1, params, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            @Override
            public void onError(String error) {
                // Errors containing 9015 show the room_name text whatever message follows, and
                // 9026 shows room_name1. Any other error is turned into text by
                // RoomHelper.getRoomLabel.
                if (error.contains("9015")) {
                    if (error.contains("tasks must not none")) {
                        Toast.makeText(AddRoom.this, getResources().getString(R.string.room_name), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddRoom.this, getResources().getString(R.string.room_name), Toast.LENGTH_SHORT).show();
                    }
                } else if (error.contains("9026")) {
                    Toast.makeText(AddRoom.this, getResources().getString(R.string.room_name1), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddRoom.this, RoomHelper.getRoomLabel(AddRoom.this, error), Toast.LENGTH_SHORT).show();
                }
            }

            public void handleSuccess(String response) {
                // The screen closes only on success, so a failed device post leaves it open with
                // the group already created.
                finish();
            }
        });
    }

    private void loadDevices() {
        devices = GizWifiSDK.sharedInstance().getDeviceList();
        // Keeps only the devices whose u() is true, then switches devices to point at the filtered
        // list.
        for (GizWifiDevice element : devices) {
            if (element.u()) {
                filteredDevices.add(element);
            }
        }
        devices = filteredDevices;
    }

    private void createGroup() throws JSONException {
        String roomName = remarkname.getText().toString();
        // Only an empty string is rejected. The name is not trimmed, so a name made of spaces such
        // as "  " passes and is sent.
        if (roomName.isEmpty() || roomName.equals("")) {
            Toast.makeText(AddRoom.this, getString(R.string.toastroomname), Toast.LENGTH_SHORT).show();
            return;
        }


        ApiClient apiClient = ApiClient.getInstance(this);
        HashMap<String, String> params = new HashMap<>();

        JSONObject obj = new JSONObject();
        // The request body is {"group_name": name}, serialized into the ss parameter.
        obj.put("group_name", roomName);
        params.put("ss", obj.toString());
        apiClient.request("group", 1, params, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            @Override
            public void onError(String error) {
                Log.e("崩溃日志", "onReqFailed: "+error );
                // Codes are tested with contains in this order, so a message holding both 9015 and
                // 9206 shows name_invalid. The network-failure text is matched exactly with
                // equals.
                if (error.contains("9015")) {
                    Toast.makeText(AddRoom.this, getResources().getString(R.string.name_invalid), Toast.LENGTH_SHORT).show();
                } else if (error.contains("9206")) {
                    Toast.makeText(AddRoom.this, getResources().getString(R.string.name_repeat), Toast.LENGTH_SHORT).show();
                } else if (error.contains("9203")) {
                    Toast.makeText(AddRoom.this, getResources().getString(R.string.room_max), Toast.LENGTH_SHORT).show();
                } else if (error.contains("9204")) {
                    Toast.makeText(AddRoom.this, getResources().getString(R.string.group_max), Toast.LENGTH_SHORT).show();
                } else if(error.equals("访问失败")){
                    Toast.makeText(AddRoom.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AddRoom.this, RoomHelper.getRoomLabel(AddRoom.this, error), Toast.LENGTH_SHORT).show();
                }
            }

            public void handleSuccess(String response) {
                Log.e("ADD", "onReqSuccess: "+response);
                // The success toast appears as soon as the group exists, before any device post
                // runs.
                Toast.makeText(AddRoom.this, getString(R.string.add_success), Toast.LENGTH_LONG).show();

                // With nothing selected there is no second request and the screen closes here.
                // Otherwise the create response is passed on to supply the new group's id.
                if (selectedDevices.size() > 0) {
                    addDevicesToGroup(response);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_room_create);
        // Binding must follow setContentView so the ids resolve. loadDevices must come before
        // setupListView so the adapter sees the filtered list.
        ButterKnife.bind(this);
        loadDevices();
        setupListView();
    }


    @OnClick({R.id.rl_back, R.id.rl_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // A JSONException from building the body, or any other exception thrown by
                // createGroup, ends the click with no message.
                try {
                    createGroup();
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Draws one row for each entry of devices. getItem and getItemId carry no data, so click
     * handling works from the position instead.
     */
    class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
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
            DeviceViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(AddRoom.this, R.layout.item_gos_device_scheduler_item, null);
                viewHolder = new DeviceViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DeviceViewHolder) convertView.getTag();
            }

            // Every bind hides the status view and shows the selection mark only for a selected
            // device, so a recycled row never shows an earlier row's mark.
            viewHolder.getStatusView().setVisibility(View.GONE);
            // The arrow view is reused as the selection tick by giving it the button_sure
            // background.
            viewHolder.getArrowView().setBackgroundResource(R.drawable.button_sure);
            viewHolder.getArrowView().setVisibility(selectedDevices.contains(devices.get(position)) ? View.VISIBLE : View.GONE);
            GizWifiDevice device = devices.get(position);
            // Shows the alias when it is non-empty and otherwise falls back to the product name.
            if (TextUtils.isEmpty(device.getAlias())) {
                viewHolder.getNameView().setText(device.getProductName());
            } else {
                viewHolder.getNameView().setText(device.getAlias());
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views. Each one is looked up by id on first access and reused for later
     * binds of the recycled row.
     */
    class DeviceViewHolder {
        View itemView;

        public DeviceViewHolder(View itemView) {
            this.itemView = itemView;
        }

        private TextView statusView;

        private TextView nameView;

        private ImageView arrowView;


        public TextView getStatusView() {
            if (statusView == null) {
                statusView = (TextView) itemView.findViewById(R.id.tvDeviceStatus);
            }
            return statusView;
        }

        /**
         * 设备名称
         */
        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) itemView.findViewById(R.id.tvDeviceName);
            }
            return nameView;
        }


        /**
         * 选中标记
         */
        public ImageView getArrowView() {
            if (arrowView == null) {
                arrowView = (ImageView) itemView.findViewById(R.id.imgRight);
            }
            return arrowView;
        }


    }
}
