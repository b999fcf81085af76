/*
 * Shows controls for one light device taken from the launch intent, with each control page running
 * as an embedded activity under a LocalActivityManager. onCreate needs a strict order: the manager
 * is created and dispatched before tabs start, the device is loaded before setupTabs reads its
 * product key, and the page activities can be looked up only after setupTabs has started them.
 * onResume installs controlListener on the device. Incoming data then updates the checkboxes,
 * power switch, overlay and current page through fields inherited from LightControlActivity:
 * device, powerOn, modeChange, enabled and pendingParams. Tab clicks and the two power checkboxes
 * send commands through the inherited sendMode and sendCommand.
 */
package com.zaldadex.zaldadex.activity.controlFragment;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.DeviceControlIPLActivity;
import com.zaldadex.zaldadex.activity.DeviceControlLGActivity;
import com.zaldadex.zaldadex.activity.DeviceControlSunlightActivity;
import com.zaldadex.zaldadex.activity.MoreActivity;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.model.DeviceHolder;
import com.zaldadex.zaldadex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hosts three child activities as pages of a non-swipeable pager: sunlight at 0, IPL at 1,
 * streamer at 2. The three checkboxes act as tabs for them. Device state reaches this screen
 * through controlListener.
 */
public class ControlActivity extends LightControlActivity implements View.OnClickListener {


    private RelativeLayout backLayout;
    private RelativeLayout moreLayout;
    /**
     * Bound to cb_switch. A click always sends ON_OFF false, and didReceiveData sets its checked
     * state from powerOn.
     */
    CheckBox powerSwitch;
    /**
     * Bound to cb_switch1. A click always sends ON_OFF true. It is shown while power is off and
     * hidden while power is on.
     */
    CheckBox powerToggle;
    TextView titleView;
    NoScrollViewPager viewPager;
    CheckBox iplCheckBox;
    CheckBox sunlightCheckBox;
    CheckBox streamerCheckBox;
    TextView switchLabel;
    /**
     * Overlay over the controls. It is visible while the device is not controlled or is powered
     * off.
     */
    LinearLayout translucentLayout;

    /**
     * Gates the checkbox re-sync in TabClickListener. A tab click clears it and the next
     * successful data update sets it again, so at most one manual sync happens between updates.
     */
    boolean needsTabSync = true;
    private DeviceControlSunlightActivity sunlightActivity;
    private DeviceControlIPLActivity iplActivity;
    private DeviceControlLGActivity lgActivity;
    /**
     * Created in onCreate with single mode on. It owns the three page activities and is destroyed
     * along with this one in onDestroy.
     */
    LocalActivityManager activityManager = null;

    /**
     * Starts the child activity under the given id and returns its window's decor view, which
     * becomes one pager page.
     */
    private View startTabActivity(String id, Intent intent) {
        return activityManager.startActivity(id, intent).getDecorView();
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        powerToggle.setOnClickListener(this);
        powerSwitch.setOnClickListener(this);
        // Setting even a null listener marks the overlay clickable. While it is visible it
        // therefore takes the taps meant for the controls beneath it.
        translucentLayout.setOnClickListener(null);
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        powerSwitch = (CheckBox) findViewById(R.id.cb_switch);
        powerToggle = (CheckBox) findViewById(R.id.cb_switch1);
        titleView = (TextView) findViewById(R.id.tv_titleBar);
        viewPager = (NoScrollViewPager) findViewById(R.id.noScrollViewPager);
        iplCheckBox = (CheckBox) findViewById(R.id.cb_IPL);
        sunlightCheckBox = (CheckBox) findViewById(R.id.cb_sunlight);
        streamerCheckBox = (CheckBox) findViewById(R.id.cb_streamer);
        switchLabel = (TextView) findViewById(R.id.tv_switch);
        translucentLayout = (LinearLayout) findViewById(R.id.llTranslucent);
    }

    private void loadDevice() {
        // Fills the inherited device field that every other method here reads.
        device = getIntent().getParcelableExtra("GizWifiDevice");
    }

    /**
     * The ids "A", "B" and "C" must match the ones findTabActivities looks up. The order the pages
     * are added fixes the indexes 0, 1 and 2 used by TabClickListener, modeChange and the switches
     * in didReceiveData and onResume.
     */
    private void setupTabs() {

        ArrayList<View> views = new ArrayList<>();
        views.add(startTabActivity("A", new Intent(this, DeviceControlSunlightActivity.class)));
        views.add(startTabActivity("B", new Intent(this, DeviceControlIPLActivity.class)));
        views.add(startTabActivity("C", new Intent(this, DeviceControlLGActivity.class)));


        viewPager.setAdapter(new TabPagerAdapter(views));

        sunlightCheckBox.setOnClickListener(new TabClickListener(0));
        // For these two product keys the IPL and streamer tabs are disabled and given the "_no"
        // drawables, leaving only the sunlight tab usable. The pager still opens on page 1.
        if (device.getProductKey().equals("b25ca9d0110e4278b368d437267821a0") || device.getProductKey().equals("fe2ae47d56d5477facfd91eafeb243bf")) {
            iplCheckBox.setClickable(false);
            iplCheckBox.setEnabled(false);
            streamerCheckBox.setClickable(false);
            streamerCheckBox.setEnabled(false);
            iplCheckBox.setBackground(getResources().getDrawable(R.drawable.light_3_no));
            streamerCheckBox.setBackground(getResources().getDrawable(R.drawable.light_4_no));
        } else {
            iplCheckBox.setClickable(true);
            iplCheckBox.setEnabled(true);
            streamerCheckBox.setClickable(true);
            streamerCheckBox.setEnabled(true);

        }
        iplCheckBox.setOnClickListener(new TabClickListener(1));
        streamerCheckBox.setOnClickListener(new TabClickListener(2));
        // Page 1 (IPL) is shown first. modeChange is set to match just below.
        viewPager.setCurrentItem(1, false);
        viewPager.setNoScroll(true);
        // Needed because building the listeners above left modeChange at 2.
        modeChange = 1;
        // The title is chosen by product key. A key not listed keeps the layout's own title text.
        if(device!=null) {
            if (device.getProductKey().equals("ef6094d4db7b4275bae7a353a0b87152")) {
                titleView.setText(getResources().getString(R.string.color_light));
            } else if (device.getProductKey().equals("ad0f23cdd7294e16813e691bcec74060")) {
                titleView.setText(getResources().getString(R.string.scene_light));
            } else if (device.getProductKey().equals("b25ca9d0110e4278b368d437267821a0")) {
                titleView.setText(getResources().getString(R.string.led_light));
            } else if (device.getProductKey().equals("8e3971d5165b429db2d9e11b9d550f09")) {
                titleView.setText(getResources().getString(R.string.bulb_light));
            } else if (device.getProductKey().equals("44aae51bb2764de0b908bce378d3d7cd")) {
                titleView.setText(getResources().getString(R.string.color_bulb));
            } else if (device.getProductKey().equals("fe2ae47d56d5477facfd91eafeb243bf")) {
                titleView.setText(getResources().getString(R.string.white_light));
            } else if (device.getProductKey().equals("3f35f16928f94e31b12100969c1e12e0")) {
                titleView.setText(getResources().getString(R.string.ceiling_light));
            }
        }

        DeviceHolder.getInstance().setDevice(device);
    }

    /**
     * The casts hold only because setupTabs started these exact classes under these ids. The
     * references are used to refresh or resume the current page.
     */
    private void findTabActivities() {
        sunlightActivity = (DeviceControlSunlightActivity) activityManager.getActivity("A");
        iplActivity = (DeviceControlIPLActivity) activityManager.getActivity("B");
        lgActivity = (DeviceControlLGActivity) activityManager.getActivity("C");
    }


    @Override
    protected void onDeviceNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        if (netStatus != GizWifiDeviceNetStatus.GizDeviceControlled) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 22222 from any launched activity closes this screen, including MoreActivity
        // started with request 111. requestCode is not checked.
        if (resultCode == 22222) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Installed on the device in onResume. Its two callbacks drive the overlay, the power toggle,
     * the checkboxes and the page refresh.
     */
    GizWifiDeviceListener controlListener = new GizWifiDeviceListener() {


        @Override
        public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
            Log.e("TAG", "didUpdateNetStatus: " + netStatus);

            // Compares by reference with the static device, so updates for any other device object
            // are ignored.
            if (device == LightControlActivity.device) {
                if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
                    translucentLayout.setVisibility(View.GONE);
                    // powerToggle visibility follows connectivity only while power is off. When
                    // power is on, it keeps whatever didReceiveData last set.
                    if (!powerOn) {
                        powerToggle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clears the app-wide AppState.controlled flag on any non-controlled status.
                    // Nothing in this listener sets it back to true.
                    AppState.controlled = false;
                    translucentLayout.setVisibility(View.VISIBLE);
                    if (!powerOn) {
                        powerToggle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                                   ConcurrentHashMap<String, Object> dataMap, int sn) {
            Log.e("TAG", "--------------: " + Calendar.getInstance().getTimeInMillis());
            // This overlay decision runs even when enabled is false. When enabled is true and the
            // data is valid, the power-state block at the end overrides it.
            if (device.w() != null) {
                if (device.w() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                    translucentLayout.setVisibility(View.GONE);
                } else {
                    translucentLayout.setVisibility(View.VISIBLE);
                }
            }

            Log.e("TAG", "didReceiveData----------: " + dataMap.get("data"));
            Log.e("TAG", "isfresh: " + enabled + "result " + result);
            // State is applied only while enabled is true; tab clicks and onDestroy set it to
            // true. A failed result or a missing "data" entry changes nothing except the overlay
            // above.
            if (enabled) {
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {
                    Log.e("TAG", "didReceiveData111111111111: " + Calendar.getInstance().getTimeInMillis());
                    // Everything below reads powerOn and modeChange after handleStatus has run.
                    handleStatus(dataMap);
                    // Keyed by the concatenation of product key, device.n() and did, with powerOn
                    // as the value. For example, key "K" with n() "x" and did "D" gives "KxD".
                    pendingParams.put(device.getProductKey() + device.n() + device.getDid(), powerOn);
                    viewPager.setCurrentItem(modeChange, false);
                    // Re-arms the single manual sync in TabClickListener after each processed
                    // update.
                    needsTabSync = true;
                    switch (modeChange) {
                        case 0:
                            iplCheckBox.setChecked(false);
                            streamerCheckBox.setChecked(false);
                            sunlightCheckBox.setChecked(true);
                            break;
                        case 1:
                            // For the two restricted product keys the checkboxes are left
                            // untouched on pages 1 and 2, because those tabs were disabled in
                            // setupTabs.
                            if (LightControlActivity.device.getProductKey().equals("b25ca9d0110e4278b368d437267821a0") || LightControlActivity.device.getProductKey().equals("fe2ae47d56d5477facfd91eafeb243bf")) {

                            } else {
                                sunlightCheckBox.setChecked(false);
                                streamerCheckBox.setChecked(false);
                                iplCheckBox.setChecked(true);
                            }

                            break;
                        case 2:
                            if (LightControlActivity.device.getProductKey().equals("b25ca9d0110e4278b368d437267821a0") || LightControlActivity.device.getProductKey().equals("fe2ae47d56d5477facfd91eafeb243bf")) {

                            } else {
                                iplCheckBox.setChecked(false);
                                sunlightCheckBox.setChecked(false);
                                streamerCheckBox.setChecked(true);
                            }

                            break;
                    }

                    // The power checkbox is corrected here from reported state, whatever its click
                    // toggled it to.
                    powerSwitch.setChecked(powerOn);
                    // Only the child for the current page is refreshed. The IPL page uses
                    // updateViews, while the other two use updateUI.
                    switch(modeChange){
                        case 0:
                            sunlightActivity.updateUI();
                            break;
                        case 1:
                            iplActivity.updateViews();
                            break;
                        case 2:
                            lgActivity.updateUI();
                            break;
                    }
                    // Power off shows both the overlay and the power-on toggle; power on hides
                    // both.
                    if (!powerOn) {
                        translucentLayout.setVisibility(View.VISIBLE);
                        powerToggle.setVisibility(View.VISIBLE);

                    } else {
                        translucentLayout.setVisibility(View.GONE);
                        powerToggle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    /**
     * rl_more opens MoreActivity with request code 111, and its result reaches onActivityResult.
     * The two power checkboxes send fixed values whatever their checked state, and the confirmed
     * state returns through didReceiveData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_more:
                Intent intent = new Intent(ControlActivity.this, MoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GizWifiDevice", device);
                intent.putExtras(bundle);
                startActivityForResult(intent, 111);
                break;
            case R.id.cb_switch:
                sendCommand("ON_OFF", false);
                Log.e("ControlActivity", "onViewClicked:-------------- false");
                break;
            case R.id.cb_switch1:
                sendCommand("ON_OFF", true);
                Log.e("ControlActivity", "onViewClicked:--------------true ");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_main);
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);
        loadDevice();
        findViews();
        setupTabs();
        findTabActivities();
        bindClickListeners();
    }

    /**
     * Child activities are destroyed with this activity's finishing flag, and enabled is left true
     * on exit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityManager.dispatchDestroy(isFinishing());
        enabled = true;
    }

    /**
     * Restores the page from modeChange, because the pager adapter saves no position.
     * controlListener is re-installed on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewPager.setCurrentItem(modeChange, false);
        if(device!=null) {
            device.setListener(controlListener);
            device.a((List) null);
            if (device.w() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                translucentLayout.setVisibility(View.GONE);
                // When the device is controlled, the power toggle is hidden here even if power is
                // off. The next processed data update shows it again.
                if(powerToggle.getVisibility()==View.VISIBLE){
                    powerToggle.setVisibility(View.INVISIBLE);
                }
            } else {
                translucentLayout.setVisibility(View.VISIBLE);
            }
        }

        // Only the sunlight and IPL children get a manual onResume; page 2 gets none.
        switch (modeChange) {
            case 0:
                sunlightActivity.onResume();
                break;
            case 1:
                iplActivity.onResume();
                break;
            case 2:
                break;
        }

    }

    /**
     * Serves the three prebuilt decor views. They are never recreated, only added to and removed
     * from the pager. isViewFromObject works because instantiateItem returns the page view itself
     * as its key.
     */
    public class TabPagerAdapter extends PagerAdapter {
        List<View> pages = new ArrayList<>();

        public TabPagerAdapter(ArrayList<View> views) {
            pages = views;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Restores nothing, to match saveState returning null.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Each click stores the tab in modeChange, sends it with sendMode and sets enabled. It does
     * not move the pager; didReceiveData switches to modeChange when the device reports back.
     */
    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {

            this.tabIndex = index;
            // Side effect: building listeners 0, 1 and 2 in setupTabs leaves modeChange at 2 until
            // setupTabs sets it to 1.
            modeChange = index;


        }

        @Override
        public void onClick(View v) {
            modeChange = tabIndex;
            sendMode(modeChange);
            enabled = true;

            // The sync runs only once until didReceiveData re-arms the flag. A second tab click
            // before data arrives leaves each checkbox as its own click toggled it.
            if (needsTabSync) {
                needsTabSync = false;
                switch (tabIndex) {
                    case 0:
                        iplCheckBox.setChecked(false);
                        streamerCheckBox.setChecked(false);
                        sunlightCheckBox.setChecked(true);
                        needsTabSync = false;
                        break;
                    case 1:
                        sunlightCheckBox.setChecked(false);
                        streamerCheckBox.setChecked(false);
                        iplCheckBox.setChecked(true);
                        needsTabSync = false;
                        break;
                    case 2:
                        iplCheckBox.setChecked(false);
                        sunlightCheckBox.setChecked(false);
                        streamerCheckBox.setChecked(true);
                        needsTabSync = false;
                        break;
                }
            }
        }
    }


}
