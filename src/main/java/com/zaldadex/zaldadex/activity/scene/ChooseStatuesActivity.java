/*
 * Shows a list of status actions for one device and returns the chosen action to the activity that
 * started it. initData reads the device, title and isrebuild flag from the Intent and picks one of
 * two string arrays as the rows. The click handler maps a row position either to a one-key result
 * map returned at once, or to a child screen started with request code 1111 whose result is
 * relayed. Every return uses 666 when rebuild is true and 999 otherwise.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChooseStatuesActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.choosedevice)
    ListView choosedevice;
    @Bind(R.id.tv_titleBar)
    TextView tv_titleBar;
    private StatusAdapter adapter;
    private GizWifiDevice device;
    /**
     * Row labels; their count also decides which position-to-action mapping the click handler
     * uses.
     */
    private List<String> strings;
    /**
     * Recreated on each tap, so a map never carries a key left over from an earlier tap.
     */
    private HashMap<String, Object> resultMap;
    /**
     * False when the Intent has no isrebuild extra; picks 666 (true) or 999 (false) for every
     * result this screen sends.
     */
    private boolean rebuild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the device-list layout, which is why the ids rl_back, choosedevice and
        // tv_titleBar all come from activity_choose_device.
        setContentView(R.layout.activity_choose_device);
        ButterKnife.bind(this);
        setupListeners();
        // initData runs after setupListeners, which is safe because the listeners read strings
        // only when tapped, by which time initData has filled it.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Null when the extra is absent; the null check below then falls back to the scene array.
        device = intent.getParcelableExtra("GizWifiDevice");
        Log.e("TAG", "initData: " + device);
        String name = intent.getStringExtra("name");
        rebuild = intent.getBooleanExtra("isrebuild", false);
        tv_titleBar.setText(name);
        // These two product keys get the shorter scene_tem status list
        if (device != null) {
            // Only the product key is compared; any other key, like a null device, gets the scene
            // array.
            if (device.getProductKey().equals("b25ca9d0110e4278b368d437267821a0") || device.getProductKey().equals("fe2ae47d56d5477facfd91eafeb243bf")) {
                strings = Arrays.asList(getResources().getStringArray(R.array.scene_tem));
            } else {
                strings = Arrays.asList(getResources().getStringArray(R.array.scene));
            }
        } else {
            strings = Arrays.asList(getResources().getStringArray(R.array.scene));
        }

        adapter = new StatusAdapter();
        choosedevice.setAdapter(adapter);
    }


    private void setupListeners() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choosedevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                resultMap = new HashMap<>();
                // Exactly seven rows selects the mapping with a SceneChengeColor entry and three
                // child screens. Any other count uses the second mapping, which handles positions
                // 0 to 4 only, so taps on later rows do nothing.
                if (strings.size() == 7) {
                    switch (i) {
                        case 0:
                            // Position 0 returns ON_OFF true with the row label under "string";
                            // position 1 returns the same shape with false.
                            resultMap.put("ON_OFF", true);
                            Intent intent = new Intent();
                            intent.putExtra("map", resultMap);
                            intent.putExtra("string", strings.get(i));
                            // Example: started with isrebuild true, tapping position 0 finishes
                            // with code 666; started without the extra, it finishes with 999.
                            if (rebuild) {
                                setResult(666, intent);
                            } else {
                                setResult(999, intent);
                            }
                            finish();
                            break;
                        case 1:
                            resultMap.put("ON_OFF", false);
                            Intent intent1 = new Intent();
                            intent1.putExtra("map", resultMap);
                            intent1.putExtra("string", strings.get(i));
                            if (rebuild) {
                                setResult(666, intent1);
                            } else {
                                setResult(999, intent1);
                            }
                            finish();
                            break;
                        case 2:
                            // Each returned map holds a single key; position 2 sets SceneChengeCP
                            // and position 3 sets SceneChengeColor.
                            resultMap.put("SceneChengeCP", true);
                            Intent intent2 = new Intent();
                            intent2.putExtra("map", resultMap);
                            intent2.putExtra("string", strings.get(i));
                            if (rebuild) {
                                setResult(666, intent2);
                            } else {
                                setResult(999, intent2);
                            }
                            finish();
                            break;
                        case 3:
                            resultMap.put("SceneChengeColor", true);
                            Intent intent3 = new Intent();
                            intent3.putExtra("map", resultMap);
                            intent3.putExtra("string", strings.get(i));
                            if (rebuild) {
                                setResult(666, intent3);
                            } else {
                                setResult(999, intent3);
                            }
                            finish();
                            break;
                        case 4:
                            // Positions 4 to 6 do not finish this screen; they open a child screen
                            // with request code 1111 and leave the return to onActivityResult.
                            Intent brightnessIntent = new Intent(ChooseStatuesActivity.this, scene_liangdu.class);
                            startActivityForResult(brightnessIntent, 1111);
                            break;
                        case 5:
                            Intent temperatureIntent = new Intent(ChooseStatuesActivity.this, scene_sun.class);
                            startActivityForResult(temperatureIntent, 1111);
                            break;
                        case 6:
                            Intent colorIntent = new Intent(ChooseStatuesActivity.this, scene_ili.class);
                            startActivityForResult(colorIntent, 1111);
                            break;

                    }
                } else {
                    // Positions 0 to 2 behave as in the seven-row mapping, while positions 3 and 4
                    // open scene_liangdu and scene_sun; no row here opens scene_ili or returns
                    // SceneChengeColor.
                    switch (i) {
                        case 0:
                            resultMap.put("ON_OFF", true);
                            Intent intent = new Intent();
                            intent.putExtra("map", resultMap);
                            intent.putExtra("string", strings.get(i));
                            if (rebuild) {
                                setResult(666, intent);
                            } else {
                                setResult(999, intent);
                            }
                            finish();
                            break;
                        case 1:
                            resultMap.put("ON_OFF", false);
                            Intent intent1 = new Intent();
                            intent1.putExtra("map", resultMap);
                            intent1.putExtra("string", strings.get(i));
                            if (rebuild) {
                                setResult(666, intent1);
                            } else {
                                setResult(999, intent1);
                            }
                            finish();
                            break;
                        case 2:
                            resultMap.put("SceneChengeCP", true);
                            Intent intent2 = new Intent();
                            intent2.putExtra("map", resultMap);
                            intent2.putExtra("string", strings.get(i));
                            if (rebuild) {
                                setResult(666, intent2);
                            } else {
                                setResult(999, intent2);
                            }
                            finish();
                            break;
                        case 3:
                            Intent brightnessIntent = new Intent(ChooseStatuesActivity.this, scene_liangdu.class);
                            startActivityForResult(brightnessIntent, 1111);
                            break;
                        case 4:
                            Intent temperatureIntent = new Intent(ChooseStatuesActivity.this, scene_sun.class);
                            startActivityForResult(temperatureIntent, 1111);
                            break;

                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 999 from a child is relayed, whatever the request code, and the child's
        // Intent is passed on unchanged, so its extras are what the caller receives.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 999:
                // Example: with rebuild true, a child returning 999 makes this screen finish with
                // 666.
                if (rebuild) {
                    setResult(666, data);
                } else {
                    setResult(999, data);
                }
                finish();
                // Any other code leaves this screen open so the user can choose again.
                break;
        }
    }

    class StatusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // strings is set in initData before setAdapter, so it is filled by the time the list
            // asks for a count.
            return strings.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Same row layout as the device list, but with its image hidden so only the label
            // shows; a new row is inflated on each call.
            View row = View.inflate(ChooseStatuesActivity.this, R.layout.item, null);
            TextView name = (TextView) row.findViewById(R.id.etName);
            ImageView img = (ImageView) row.findViewById(R.id.img);
            img.setVisibility(View.GONE);
            name.setText(strings.get(i));
            return row;
        }
    }
}
