/*
 * Hosts the room control screen, where three tab pages, each a full activity started through a
 * LocalActivityManager, are shown as views inside a pager and check boxes choose the visible page.
 * Each tab change and each power button builds a small JSON document and hands it to the inherited
 * sendGroupControl, with the room id read from the launching intent. The inherited modeChange
 * field holds the current tab index (0 sunlight, 1 colour, 2 streamer) and links the pager, the
 * mode sent to the group and onResume. onCreate fixes the order: bind views, read the id, create
 * the manager, start the pages, look them up, then send the starting mode.
 */
package com.zaldadex.zaldadex.activity.room;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomControlActivity extends LightControlActivity {

    @Bind(R.id.cb_switch)
    CheckBox cbSwitch;
    @Bind(R.id.cb_switch1)
    CheckBox cbSwitch1;
    @Bind(R.id.tv_titleBar)
    TextView tv_titleBar;
    @Bind(R.id.noScrollViewPager)
    NoScrollViewPager mPager;
    @Bind(R.id.cb_IPL)
    CheckBox cb_IPL;
    @Bind(R.id.cb_sunlight)
    CheckBox cb_sunlight;
    @Bind(R.id.cb_streamer)
    CheckBox cb_streamer;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.llTranslucent)
    LinearLayout llTranslucent;
    /**
     * Hosted page instances, looked up by tab id after setupTabs; the tab listeners and onResume
     * call their onResume directly.
     */
    private RoomControlSunlightActivity sunlightActivity;
    private RoomControlIPLActivity iplActivity;
    private RoomControlLGActivity lgActivity;
    /**
     * Room id from the "id" extra; it is copied into every tab page intent and used as the group
     * id for each send.
     */
    private String roomId;

    /**
     * Null until onCreate; startTab and bindTabActivities need it created and dispatchCreate
     * called first.
     */
    LocalActivityManager activityManager = null;

    /**
     * Starts or brings up the hosted activity under id and returns its window's decor view as a
     * pager page; the same id is the key bindTabActivities later passes to getActivity.
     */
    private View startTab(String id, Intent intent) {
        return activityManager.startActivity(id, intent).getDecorView();
    }

    private void loadRoomId() {
        this.roomId=getIntent().getStringExtra("id");
    }

    /**
     * Adds the pages in tab order, so a list index equals the tab index and the modeChange value
     * for that page.
     */
    private void setupTabs() {

        ArrayList<View> list = new ArrayList<View>();

        Intent sunlightIntent = new Intent(RoomControlActivity.this,
                RoomControlSunlightActivity.class);
        sunlightIntent.putExtra("id", this.roomId);
        list.add(startTab("A", sunlightIntent));

        Intent iplIntent = new Intent(this,
                RoomControlIPLActivity.class);
        iplIntent.putExtra("id", this.roomId);
        list.add(startTab("B", iplIntent));

        Intent streamerIntent = new Intent(this,
                RoomControlLGActivity.class);
        streamerIntent.putExtra("id", this.roomId);
        // The streamer page reads the device the pages hand to MoreActivity: a lamp of the room.
        for (GizWifiDevice lamp : GizWifiSDK.sharedInstance().getDeviceList()) {
            // When several devices of the selected room are in the SDK list, each match overwrites
            // the extra, so the last one wins; with no match the extra is absent.
            if (LoginState.selectedRoom.getDeviceIds().contains(lamp.getDid())) {
                streamerIntent.putExtra("GizWifiDevice", lamp);
            }
        }
        list.add(startTab("C", streamerIntent));

        mPager.setAdapter(new TabPagerAdapter(list));

        // Each TabClickListener constructor writes its index to modeChange, so after these three
        // lines modeChange is 2 until the assignment below resets it to 1.
        cb_sunlight.setOnClickListener(new TabClickListener(0));
        cb_IPL.setOnClickListener(new TabClickListener(1));
        cb_streamer.setOnClickListener(new TabClickListener(2));
        // Opens on the colour page, index 1, without animation, which matches the mode sent at the
        // end of onCreate.
        mPager.setCurrentItem(1, false);
        mPager.setNoScroll(true);
        modeChange=1;
        tv_titleBar.setText(getResources().getString(R.string.palette_lights));
    }

    /**
     * Switches to one tab page on click; index is both the pager position and the modeChange value
     * sent to the group.
     */
    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int index) {
            this.index = index;
            modeChange=index;
        }

        @Override
        public void onClick(View v) {

            mPager.setCurrentItem(index, false);
            modeChange=index;
            // Sends the mode for this index to the room group; for example, index 2 sends
            // {"attrs":{"ModeChange":"MeteorMode"}}.
            sendModeChange();
            // Each branch leaves exactly one tab check box checked and resumes the page now shown;
            // for the colour page that re-reads its group id from its intent.
            switch (index) {

                case 0:
                    cb_IPL.setChecked(false);
                    cb_sunlight.setChecked(true);
                    cb_streamer.setChecked(false);
                    tv_titleBar.setText(getResources().getString(R.string.color_temperature_light));
                    sunlightActivity.onResume();
                    break;
                case 1:
                    cb_IPL.setChecked(true);
                    cb_sunlight.setChecked(false);
                    cb_streamer.setChecked(false);
                    tv_titleBar.setText(getResources().getString(R.string.palette_lights));
                    iplActivity.onResume();
                    break;
                case 2:
                    cb_IPL.setChecked(false);
                    cb_sunlight.setChecked(false);
                    cb_streamer.setChecked(true);
                    tv_titleBar.setText(getResources().getString(R.string.streamer));
                    lgActivity.onResume();
                    break;
            }
        }
    }


    /**
     * Serves a fixed list of prebuilt page views, which are never recreated, only added to and
     * removed from the pager.
     */
    public class TabPagerAdapter extends PagerAdapter {
        List<View> pages = new ArrayList<View>();

        public TabPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in pages, so the same instance can be added again when the pager
            // returns to this position.
            container.removeView(pages.get(position));
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the pager restores no adapter state; setupTabs builds the pages
            // again in onCreate.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }
    /**
     * Builds {"attrs":{"ON_OFF":on}} and sends it to the room group, so false gives
     * {"attrs":{"ON_OFF":false}}; on a JSONException the trace is printed and nothing is sent.
     */
    private void sendGroupPowerState(boolean on) {
        try {
            JSONObject root = new JSONObject();
            JSONObject attrs = new JSONObject();
            attrs.put("ON_OFF", on);
            root.put("attrs", attrs);
            HashMap<String, String> map = new HashMap<>();
            map.put("ssssss", root.toString());
            sendGroupControl(roomId, map, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run after setupTabs, because getActivity finds only activities already started under
     * these ids; each cast expects the class started under that id.
     */
    private void bindTabActivities() {
        sunlightActivity =(RoomControlSunlightActivity)activityManager.getActivity("A");
        iplActivity=(RoomControlIPLActivity)activityManager.getActivity("B");
        lgActivity=(RoomControlLGActivity) activityManager.getActivity("C");
    }
    private void sendModeChange() {
        try {
            JSONObject root = new JSONObject();
            JSONObject attrs = new JSONObject();
            // A modeChange outside 0 to 2 matches no case, and {"attrs":{}} is still sent.
            switch (modeChange){
                case 0:
                    attrs.put("ModeChange", "SunlightMode");
                    break;
                case 1:
                    attrs.put("ModeChange", "ColorMode");
                    break;
                case 2:
                    attrs.put("ModeChange", "MeteorMode");
                    break;
            }
            root.put("attrs", attrs);
            HashMap<String, String> map = new HashMap<>();
            map.put("ssssss", root.toString());
            sendGroupControl(roomId, map, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_main);
        ButterKnife.bind(this);
        // Must come before setupTabs, which copies roomId into each page intent.
        loadRoomId();
        // Starts in the off presentation: the close label, the translucent overlay shown and the
        // on button visible.
        tvSwitch.setText(R.string.close);
        llTranslucent.setVisibility(View.VISIBLE);
        cbSwitch1.setVisibility(View.VISIBLE);
        // This listener takes the place of the one the binder set on cb_switch, so clicks here no
        // longer reach onViewClicked.
        cbSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGroupPowerState(false);
                Log.e("RoomControlActivity", "onClick:");
                tvSwitch.setText(R.string.close);
                llTranslucent.setVisibility(View.VISIBLE);
                cbSwitch1.setVisibility(View.VISIBLE);
            }
        });
        cbSwitch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGroupPowerState(true);
                Log.e("RoomControlActivity", "onClick:");
                tvSwitch.setText(R.string.open);
                llTranslucent.setVisibility(View.GONE);
                cbSwitch1.setVisibility(View.INVISIBLE);
            }
        });

        // tab pages are hosted activities whose decor views fill the pager
        activityManager = new LocalActivityManager(this, true);
        // dispatchCreate has to precede startTab, which starts activities through this manager;
        // savedInstanceState hands any saved page state to the hosted activities.
        activityManager.dispatchCreate(savedInstanceState);
        setupTabs();
        bindTabActivities();
        // Announces the starting mode to the room group, ColorMode for modeChange 1.
        sendModeChange();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Returns the pager to the recorded tab and resumes its page; the streamer page, index 2,
        // is not resumed here.
        mPager.setCurrentItem(modeChange, false);
        switch (modeChange){
            case 0:
                sunlightActivity.onResume();
                break;
            case 1:
                iplActivity.onResume();
                break;
                default:break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hosted pages end with this screen.
        activityManager.dispatchDestroy(isFinishing());
    }

    @OnClick({R.id.rl_back, R.id.cb_switch, R.id.rl_more})
    public void onViewClicked(View v) {
        // cb_switch is listed in @OnClick but has no branch here.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_more:
                // Opens EditRoom with no extras, so the room id is not passed on.
                startActivity(new Intent(this, EditRoom.class));
                break;
        }
    }

}
