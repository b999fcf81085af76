/*
 * A settings screen for one device: it reads the device from the launching intent, and its
 * clickable rows open other screens or dialogs for renaming, firmware checks and unbinding.
 * Results come back through listeners: otaCheckListener compares the reported module and MCU
 * versions and opens CheckOtaUpdateActivity, and deviceStatusListener closes the screen when the
 * device leaves the controlled state. The callback passed to GizWifiSDK in onResume finishes the
 * screen when result.a() is 0. Both that success path and a lost connection set result code 22222
 * before finishing. loadingDialog is created only when the firmware row is tapped, and
 * otaCheckListener and its retry button share it.
 */
package com.zaldadex.zaldadex.activity;

import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.a.d;
import com.gizwits.gizwifisdk.a.m;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.l;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.activity.music.MyMusic;
import com.zaldadex.zaldadex.activity.ota.CheckOtaUpdateActivity;
import com.zaldadex.zaldadex.activity.timer.SchedulerListActivity;
import com.zaldadex.zaldadex.base.AppState;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.widget.LoadingDialog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MoreActivity extends LightControlActivity {

    /**
     * A new dialog is created on each tap of the firmware row and stays up until otaCheckListener
     * receives a result; the retry button shows this same instance again.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_control_more);
        ButterKnife.bind(this);
        // device is the static LightControlActivity.device, so the value read here is also what
        // the retry button and the OTA result screen pass on.
        device = this.getIntent().getParcelableExtra("GizWifiDevice");
        if (device != null) {
            // deviceListener comes from the base class; onResume later passes deviceStatusListener
            // to the same setter each time the screen comes forward.
            device.setListener(deviceListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // otaCheckListener is handed to l.a again on every resume, not just once.
        l.a(otaCheckListener);
        if (device != null) {
            device.setListener(deviceStatusListener);
        }
        // A new callback object is passed on each resume. When result.a() is 0 the screen finishes
        // with result code 22222, a connection error shows the check-network text, and any other
        // code shows getErrorMessage(result).
        GizWifiSDK.sharedInstance().a(new m() {

            // 解绑结果
            @Override
            public void b(GizWifiErrorCode result,
                                       String errorMessage) {
                if (result.a() == 0) {
                    MoreActivity.this.setResult(22222);
                    MoreActivity.this.finish();
                } else if (result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR) {
                    Toast.makeText(MoreActivity.this, MoreActivity.this.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MoreActivity.this, MoreActivity.this.getErrorMessage(result), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 闭包监听在线升级查询
     */
    d otaCheckListener = new d() {
        @Override
        public void a(GizWifiDevice device,
                                GizWifiErrorCode result,
                                ConcurrentHashMap<String, String> moduleInfo,
                                ConcurrentHashMap<String, String> mcuInfo) {
            // The dialog is dismissed before branching, so both the success path and the failure
            // path start with it closed.
            loadingDialog.dismiss();
            if (result.a() != 0) {
                // 查询失败
                // 等待页面消失
                final AlertDialog retryDialog = new AlertDialog.Builder(MoreActivity.this)
                        .setView(new EditText(MoreActivity.this)).create();
                retryDialog.setCanceledOnTouchOutside(false);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // show() runs first so the dialog's own layout is installed before setContentView
                // swaps in alert_gos_updatefail, whose llNo and llSure rows are looked up next;
                // the EditText given to the builder is replaced by that swap.
                retryDialog.show();
                Window window = retryDialog.getWindow();
                // 设置窗口的内容页面,xml文件中定义的view
                window.setContentView(R.layout.alert_gos_updatefail);
                LinearLayout llNo = (LinearLayout) window
                        .findViewById(R.id.llNo);
                LinearLayout llSure = (LinearLayout) window
                        .findViewById(R.id.llSure);
                llNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryDialog.cancel();
                    }
                });
                llSure.setOnClickListener(new View.OnClickListener() {

                    // The retry repeats the l.a call with the stored uid and token and the shared
                    // device, closes this dialog, and shows the loading dialog again until the
                    // next result arrives.
                    @Override
                    public void onClick(View v) {
                        // 继续重试
                        l.a(
                                sharedPreferences.getString("uid", null),
                                sharedPreferences.getString("token", null),
                                LightControlActivity.device);
                        if (retryDialog.isShowing()) {
                            retryDialog.cancel();
                        }
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }

                    }
                });
            } else {
                // 查询成功，更新
                Intent intent = new Intent(MoreActivity.this, CheckOtaUpdateActivity.class);

                // isUpdate becomes true when either map is non-empty and its "latest" value
                // differs from its "current" value; for example, a module latest of 2.1 with a
                // current of 2.0 gives true even when the MCU map is empty.
                boolean isUpdate = false;
                if (moduleInfo.size() > 0 && !moduleInfo.get("latest").equals(moduleInfo.get("current"))) {
                    isUpdate = true;
                }
                if (mcuInfo.size() > 0 && !mcuInfo.get("latest").equals(mcuInfo.get("current"))) {
                    isUpdate = true;
                }
                intent.putExtra("needUpdate", isUpdate);
                // The receiving activity must read these exact keys: moduleInfo goes under "old" and
                // mcuInfo under "new".
                intent.putExtra("old", new HashMap<>(moduleInfo));
                intent.putExtra("new", new HashMap<>(mcuInfo));
                // The device travels as a Parcelable under "GizWifiDevice", the same key this
                // screen reads in onCreate.
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("GizWifiDevice", LightControlActivity.device);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    };

    /**
     * 闭包监听设备在线状态
     */
    GizWifiDeviceListener deviceStatusListener = new GizWifiDeviceListener() {
        @Override
        public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
            // Any status other than GizDeviceControlled counts as loss of control: the shared
            // AppState flag is cleared and the screen closes with 22222, the same code the
            // callback in onResume sets.
            if (netStatus != GizWifiDeviceNetStatus.GizDeviceControlled) {
                // 设备掉线退出控制
                AppState.controlled = false;
                MoreActivity.this.setResult(22222);
                MoreActivity.this.finish();
            }
        }

        // 修改设备名结果
        @Override
        public void b(GizWifiErrorCode result,
                                      GizWifiDevice device) {
            // Success is detected by the string form of result rather than by a code; a connection
            // error gets its own message, and everything else reports failure.
            if ("GIZ_SDK_SUCCESS".equals(result.toString())) {
                Toast.makeText(MoreActivity.this,
                        MoreActivity.this.getResources().getString(R.string.changesuccess), Toast.LENGTH_SHORT).show();
            } else if (result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR) {
                Toast.makeText(MoreActivity.this, MoreActivity.this.getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MoreActivity.this,
                        MoreActivity.this.getResources().getString(R.string.changefailed), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @OnClick({R.id.rl_back, R.id.rl_modify_device_name, R.id.rl_music_rhythm,
            R.id.rl_color_pictures, R.id.rl_time_switch,
            R.id.rl_the_default_light_status, R.id.rl_indicator_light,
            R.id.rl_firmware_update, R.id.rl_unbind})
    public void onViewClicked(View view) {
        // mIntent is filled only by the branches that navigate; the other branches leave it
        // unused.
        Intent mIntent = new Intent();
        switch (view.getId()) {
            case R.id.rl_back:// 返回
                this.finish();
                break;
            case R.id.rl_firmware_update:// 固件升级
                // A new LoadingDialog replaces any earlier one, and it is shown after the call so
                // it stays up until otaCheckListener dismisses it.
                loadingDialog = new LoadingDialog(this, getResources().getString(R.string.updateotanow));
                loadingDialog.setCanceledOnTouchOutside(false);
                // A missing uid or token reaches l.a as null here, while the unbind confirmation
                // passes empty strings instead.
                l.a(
                        sharedPreferences.getString("uid", null),
                        sharedPreferences.getString("token", null),
                        device);
                loadingDialog.show();
                break;
            case R.id.rl_modify_device_name:// 修改设备名
                final AlertDialog remarkdialog = new AlertDialog.Builder(this)
                        .setView(new EditText(this)).create();
                remarkdialog.setCanceledOnTouchOutside(false);
                // The dialog is shown before its window content is replaced, as with the retry
                // dialog; the layout's tv_prompt view serves as the editable name field.
                remarkdialog.show();
                Window window1 = remarkdialog.getWindow();
                // 设置窗口的内容页面,xml文件中定义的view
                window1.setContentView(R.layout.alert_gos_setremark);
                final EditText editText = (EditText) window1
                        .findViewById(R.id.tv_prompt);

                // Prefills the editor with getAlias() when it is non-empty, otherwise with getProductName().
                if (device.getAlias() != null
                        && !device.getAlias().isEmpty()) {
                    editText.setText(device.getAlias());
                } else {
                    editText.setText(device.getProductName());
                }
                LinearLayout llNo1 = (LinearLayout) window1
                        .findViewById(R.id.llNo);
                LinearLayout llSure1 = (LinearLayout) window1
                        .findViewById(R.id.llSure);
                llNo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remarkdialog.cancel();
                    }
                });
                llSure1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The text is read when confirm is tapped, so any edits made after the
                        // dialog opened are included, and the dialog closes right after the call
                        // without waiting for any result.
                        device.a(null, editText.getText().toString());
                        if (remarkdialog.isShowing()) {
                            remarkdialog.cancel();
                        }
                    }
                });
                break;
            case R.id.rl_color_pictures:// 彩图
                // This row and the rhythm and default-status rows start their screens without
                // extras, unlike the timer row, which passes the device under "GizWifiDevice".
                mIntent.setClass(this, MoreColorPicturesActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_music_rhythm:// 节律
                mIntent.setClass(this, MyMusic.class);
                startActivity(mIntent);
                break;
            case R.id.rl_time_switch:// 定时开关
                mIntent.setClass(this, SchedulerListActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("GizWifiDevice", device);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            case R.id.rl_the_default_light_status:// 默认灯状态
                mIntent.setClass(this, OnOffActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_unbind:// 解绑
                final AlertDialog unbinddialog = new AlertDialog.Builder(this)
                        .create();
                unbinddialog.setCanceledOnTouchOutside(false);
                unbinddialog.show();
                Window window2 = unbinddialog.getWindow();
                window2.setContentView(R.layout.alert_gos_quit);
                LinearLayout llNo2 = (LinearLayout) window2
                        .findViewById(R.id.llNo);
                LinearLayout llSure2 = (LinearLayout) window2
                        .findViewById(R.id.llSure);
                TextView tv_prompt = (TextView) window2
                        .findViewById(R.id.tv_prompt);
                // The same dialog pattern as the rename row, but here tv_prompt shows the
                // confirmunbind text instead of an editable name.
                tv_prompt
                        .setText(this.getResources().getString(R.string.confirmunbind));
                llNo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbinddialog.cancel();
                    }
                });
                llSure2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the stored uid and token, defaulting to empty strings, together
                        // with the device's did; the dialog closes at once, and the screen
                        // finishes only if the onResume callback later sees result.a() equal to 0.
                        GizWifiSDK.sharedInstance().a(
                                sharedPreferences.getString("uid", ""),
                                sharedPreferences.getString("token", ""),
                                device.getDid());
                        unbinddialog.cancel();
                    }
                });
                break;
        }
    }
}
