/*
 * Shows a two-tab screen, shared and invited, over a NoScrollViewPager on which setNoScroll(true)
 * is set. onCreate must run initData before initViews, because the indicator needs tabTitles and
 * the pager adapter reads fragments. On every onResume an anonymous j subclass is handed to u_2.a.
 * Its list override sorts the received users, stores them in the static AppState.invitations, and
 * refreshes the invited fragment's empty label and adapter. Both of its overrides show a toast for
 * any non-success code. Choosing tab 1 also calls u_2.a with the saved token and the to-me sharing
 * type.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.a.j;
import com.gizwits.gizwifisdk.api.u_2;
import com.gizwits.gizwifisdk.api.v;
import com.gizwits.gizwifisdk.enumration.GizDeviceSharingType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SharedDeviceListAcitivity extends BaseActivity {

    private List<String> tabTitles;
    private String token;
    private List<Fragment> fragments;
    private RelativeLayout backLayout;



    private void initData() {
        // When no token was saved this is an empty string, and it is passed on unchanged to u_2.a.
        token = sharedPreferences.getString("token", "");
        //数据初始化
        fragments = new ArrayList<Fragment>();
        SharedTabFragment sharedFragment = new SharedTabFragment();
        InvitedTabFragment invitedFragment = new InvitedTabFragment();
        // The order matters: slot 1 must hold the InvitedTabFragment, because the fetch callback
        // casts fragments.get(1) to that type.
        fragments.add(sharedFragment);
        fragments.add(invitedFragment);
        tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(R.string.shared));
        tabTitles.add(getResources().getString(R.string.invited));
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.vpi_indicator);
        indicator.setVisibleTabCount(2);
        indicator.setTabItemTitles(tabTitles);
        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.vp_shared_list);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new SharedDevicePagerAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager, 0);
        indicator.setOnPageChangeListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is written to the shared static AppState.selectedIndex and then
                // read back. Only position 1 triggers a call; position 0 does nothing.
                AppState.selectedIndex = position;
                switch (AppState.selectedIndex) {
                    case 1:
                        u_2.a(token, GizDeviceSharingType.GizDeviceSharingToMe,null
                               );
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void fetchSharedDevices() {
        u_2.a(new j() {
            @Override
            public void b(GizWifiErrorCode result, int requestId) {
                super.b(result, requestId);
                // Any result but success is shown as a toast, and the call below runs
                // either way.
                if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    Toast.makeText(SharedDeviceListAcitivity.this, SharedDeviceListAcitivity.this.getErrorMessage(result), 2).show();
                }
                u_2.a(SharedDeviceListAcitivity.this.token, GizDeviceSharingType.GizDeviceSharingToMe, null);
            }

            @Override
            public void b(GizWifiErrorCode result, String inAccount, List<v> sharedUsers) {
                super.b(result, inAccount, sharedUsers);
                // A null list is left unsorted, is stored as null in AppState.invitations, and
                // leaves the empty label and adapter untouched.
                if(sharedUsers!=null){
                    // 按时间排序
                    Collections.sort(sharedUsers, new Comparator(){
                        // Formats each user's h() value with DateUtil.formatTime, then returns
                        // DateUtil.timeDifference with the second user's value as the first
                        // argument, narrowed to int. The sign of that result sets the order.
                        public int compareDevices(v user1, v user2) {

                            String   beginTime =DateUtil.formatTime(   user1.h()   );
                            String   endTime   =DateUtil.formatTime(   user2.h()   );
                            long   between   =   DateUtil.timeDifference(endTime,beginTime);
                            return (int) between;

                        }
                        // The raw Comparator passes untyped elements, so both are cast to v before
                        // the comparison.
                        public int compare(Object obj1, Object obj2) {
                            return compareDevices((v) obj1, (v) obj2);
                        }
                    } );
                }

                // This replaces the shared static list that other code reads. It happens before
                // the success check below, so a failed result still overwrites the list.
                AppState.invitations=sharedUsers;
                InvitedTabFragment invitedFragment = (InvitedTabFragment) fragments.get(1);
                TextView labelTV = invitedFragment.getEmptyTextView();
                if (sharedUsers != null) {
                    // An empty list shows the no-guest-users message; a non-empty list hides the
                    // label.
                    if (sharedUsers.size() == 0) {
                        labelTV.setVisibility(View.VISIBLE);
                        labelTV.setText(getResources().getString(R.string.no_guest_users));
                    } else {
                        labelTV.setVisibility(View.GONE);
                    }
                }
                if(AppState.invitations!=null){
                    invitedFragment.getAdapter().notifyDataSetChanged();
                }

                // The failure toast appears only after the list, label and adapter have already
                // been updated.
                if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    Toast.makeText(SharedDeviceListAcitivity.this, SharedDeviceListAcitivity.this.getErrorMessage(result), 2).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_shared_device_list);
        initData();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // After finishing, the method still falls through to the superclass handler below.
                this.finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each return to this screen starts the fetch again.
        fetchSharedDevices();
    }

    class SharedDevicePagerAdapter extends FragmentPagerAdapter {

        public SharedDevicePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds a new SharedTabFragment each time it is asked, instead of
            // returning fragments.get(0). Any other position returns the stored instance, so the
            // invited fragment the callback updates is the same one handed to the pager.
            if (position == 0)
                return new SharedTabFragment();
             {
                return fragments.get(position);

            }
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two entries in fragments and tabTitles.
            return 2;
        }


    }


}
