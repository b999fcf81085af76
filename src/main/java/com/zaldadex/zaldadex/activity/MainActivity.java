/*
 * Hosts three child screens (lamp, room, setting) as pages of one pager and switches between them
 * with a bottom navigation bar. onCreate binds the views and creates a LocalActivityManager. It
 * then starts each child under the ids "A", "B" and "C", uses their decor views as pager pages,
 * and fetches the running child instances by the same ids, so tab clicks and onResume can call
 * their onResume directly. currentTab records the selected page and is shared by the tab listeners
 * and onResume. Back moves the whole task to the background rather than closing this screen.
 */
package com.zaldadex.zaldadex.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private static Boolean sFlag = false;
    @Bind(R.id.noScrollViewPager)
    NoScrollViewPager mPager;
    @Bind(R.id.iv_nav_lamp)
    ImageView ivNavLamp;
    @Bind(R.id.tv_nav_lamp)
    TextView tvNavLamp;
    @Bind(R.id.iv_nav_room)
    ImageView ivNavRoom;
    @Bind(R.id.tv_nav_room)
    TextView tvNavRoom;
    @Bind(R.id.iv_nav_setting)
    ImageView ivNavSetting;
    @Bind(R.id.tv_nav_setting)
    TextView tvNavSetting;
    @Bind(R.id.rl_nav_lamp)
    RelativeLayout rlNavLamp;
    @Bind(R.id.rl_nav_room)
    RelativeLayout rlNavRoom;
    @Bind(R.id.rl_nav_setting)
    RelativeLayout rlNavSetting;
    private long lastTime = 0;
    LocalActivityManager localActivityManager = null;
    private int currentTab = 0;
    private Context context;
    private HomeLampActivity lampActivity;
    private HomeRoomActivity roomActivity;
    private HomeSettingActivity settingActivity;

    /**
     * Starts the child activity registered under id and returns the root view of its window, which
     * becomes one pager page; the same id must be used later with getActivity to reach that
     * instance.
     */
    private View startTab(String id, Intent intent){
        Window window = localActivityManager.startActivity(id, intent);
        return window.getDecorView();
    }
    /**
     * Must run after setupPager, because getActivity finds only children already started under
     * "A", "B" and "C", and the casts assume each id maps to the class that was started for it.
     */
    private void initTabActivities(){
         lampActivity = (HomeLampActivity) localActivityManager.getActivity("A");
         roomActivity = (HomeRoomActivity) localActivityManager.getActivity("B");
         settingActivity = (HomeSettingActivity) localActivityManager.getActivity("C");
    }

    private void setupPager(){
        mPager.setNoScroll(true);
        ArrayList<View> list = new ArrayList<View>();
        // List order fixes the page indices: lamp 0, room 1, setting 2, matching the
        // TabClickListener indices and the switch cases in onClick and onResume.
        list.add(startTab("A", new Intent(context, HomeLampActivity.class)));
        list.add(startTab("B", new Intent(context, HomeRoomActivity.class)));
        list.add(startTab("C", new Intent(context, HomeSettingActivity.class)));

        mPager.setAdapter(new ViewPagerAdapter(list));

        // Passing false jumps straight to page 0 without a scroll animation.
        mPager.setCurrentItem(0, false);

        rlNavLamp.setOnClickListener(new TabClickListener(0));
        rlNavRoom.setOnClickListener(new TabClickListener(1));
        rlNavSetting.setOnClickListener(new TabClickListener(2));

        // Each TabClickListener constructor overwrote currentTab with its own index, leaving it at
        // 2 after the three constructions, so it is set back to the page actually shown.
        currentTab=0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("Main", "onCreate: 这之前");
        ButterKnife.bind(this);
        context = this;
        // The second argument puts the manager in single mode, where only one child is kept
        // resumed at a time.
        localActivityManager = new LocalActivityManager(this, true);
        // This has to come before setupPager so that any child state saved in the bundle is
        // restored before the tabs are started.
        localActivityManager.dispatchCreate(savedInstanceState);
        setupPager();
        initTabActivities();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("----", "onDestroy: 杀死了");
        // The tab screens end with this one.
        localActivityManager.dispatchDestroy(isFinishing());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true is returned) and the task goes to the background, so this
        // activity and its children stay alive; every other key falls through to the default
        // handling and returns its result.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    /**
     * Switches the pager to a fixed page and repaints the navigation bar: the selected tab gets
     * its "on" icon and blue_91 text, and the other two get their "off" icon and gray_c2 text.
     */
    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int tabIndex) {
            index = tabIndex;
            // Constructing a listener also changes the activity's currentTab, which is why
            // setupPager resets it afterwards.
            currentTab=tabIndex;
        }

        @Override
        public void onClick(View view) {
            mPager.setCurrentItem(index, false);
            currentTab = index;
            // Example: tapping the room row (index 1) shows page 1, calls roomActivity.onResume()
            // and highlights only the room icon and label; the setting case calls no child
            // onResume.
            switch (index) {
                case 0:
                    lampActivity.onResume();
                    ivNavLamp.setImageResource(R.drawable.nav_deng_on);
                    ivNavRoom.setImageResource(R.drawable.nav_zhuye_off);
                    ivNavSetting.setImageResource(R.drawable.nav_shezhi_off);
                    tvNavLamp.setTextColor(getResources().getColor(R.color.blue_91));
                    tvNavRoom.setTextColor(getResources().getColor(R.color.gray_c2));
                    tvNavSetting.setTextColor(getResources().getColor(R.color.gray_c2));
                    break;
                case 1:
                    roomActivity.onResume();
                    ivNavLamp.setImageResource(R.drawable.nav_deng_off);
                    ivNavRoom.setImageResource(R.drawable.nav_zhuye_on);
                    ivNavSetting.setImageResource(R.drawable.nav_shezhi_off);
                    tvNavLamp.setTextColor(getResources().getColor(R.color.gray_c2));
                    tvNavRoom.setTextColor(getResources().getColor(R.color.blue_91));
                    tvNavSetting.setTextColor(getResources().getColor(R.color.gray_c2));
                    break;
                case 2:
                    ivNavLamp.setImageResource(R.drawable.nav_deng_off);
                    ivNavRoom.setImageResource(R.drawable.nav_zhuye_off);
                    ivNavSetting.setImageResource(R.drawable.nav_shezhi_on);
                    tvNavLamp.setTextColor(getResources().getColor(R.color.gray_c2));
                    tvNavRoom.setTextColor(getResources().getColor(R.color.gray_c2));
                    tvNavSetting.setTextColor(getResources().getColor(R.color.blue_91));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serves the prebuilt page views by position and never creates views, so getCount stays at the
     * list size, three here.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        List<View> views = new ArrayList<View>();

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Comparing by identity works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        /**
         * 销毁position位置的界面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * 初始化position位置的界面
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        /**
         * No pager state is kept, since saveState returns null and this ignores its input, so
         * after a recreate the shown page comes from setupPager's setCurrentItem(0).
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
     * Runs on first start and on each return to the foreground; only the lamp (0) and room (1)
     * children get onResume here, because tab 2 matches no case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GizWifiSDK.sharedInstance().c();
        switch (currentTab){
            case 0:
                lampActivity.onResume();
                break;
            case 1:
                roomActivity.onResume();
                break;
        }
    }
}
