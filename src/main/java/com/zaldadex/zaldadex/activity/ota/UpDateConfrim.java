/*
 * Runs a four-step firmware update screen for one device. The step display is either for the
 * module or for the MCU, chosen by the isDevice extra. Each step shows a spinning CircleProgress
 * while active and a checked box once done. initData reads the extras and passes an anonymous d to
 * l.a; the overrides of that d turn result codes into messages for messageHandler, which moves the
 * steps forward, or into error dialogs. setupListeners then calls resetProgress, which calls l.a
 * with the stored uid and token, device and the firmware type. The last step completes in one of
 * two ways: the d override sees latest equal to current, or onResume's device-list listener finds
 * the stored version; a success dialog then switches tv_cancle to the finish text so that leaving
 * returns a result.
 */
package com.zaldadex.zaldadex.activity.ota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gizwits.gizwifisdk.a.d;
import com.gizwits.gizwifisdk.a.m;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.l;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizOTAFirmwareType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.log.SDKLog;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;
import com.zaldadex.zaldadex.widget.CircleProgress;
import com.zaldadex.zaldadex.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * device and sharedPreferences are not declared here and come from LightControlActivity.
 */
public class UpDateConfrim extends LightControlActivity {

    /**
     * true selects module firmware, false selects MCU firmware, and false is also the value when
     * the extra is absent. It picks the firmware type passed to l.a, the title and every step
     * text.
     */
    private boolean isDevice;
    /**
     * Starts from the "device" and "mcu" extras and is overwritten with each reported "current"
     * value; onResume compares device versions against these.
     */
    private String moduleVersion;
    private String mcuVersion;
    /**
     * moduleInfo comes from the "old" extra and mcuInfo from "new", and both go back under the
     * same keys. When non-empty, handleBackAction needs a non-null "latest" entry in each.
     */
    private HashMap<String, String> moduleInfo;
    private HashMap<String, String> mcuInfo;
    /**
     * downloadDoneCode, verifyDoneCode and updateTimeoutCode are both compared with result.a() and
     * used as message what values. pushDoneCode and updateFinishedCode are only what values. The
     * remaining fail codes are only compared with result.a().
     */
    private final int downloadDoneCode = 8352;
    private final int pushDoneCode = 666;
    private final int verifyDoneCode = 8359;
    private final int updateFinishedCode = 8999; // 更新成功
    private final int downloadLogFailCode = 8351;
    private final int downloadFailCode = 8353;
    private final int firmwareFailCode = 8354;
    private final int firmwareDeviceFailCode = 8355;
    private final int recheckFailCode = 8356;
    private final int verifyFailCode = 8357; // 更新校验失败
    private final int updateTimeoutCode = 8358;
    /**
     * True while handleBackAction's exit prompt is open; only that prompt's No button clears it.
     * While it is true, showErrorDialog builds its dialog but never shows it, so an error does not
     * stack on the exit prompt.
     */
    private boolean exitDialogShowing = false;

    /**
     * A new instance is made on each verifyDoneCode message. It is dismissed by finish, by either
     * timeout path and by resetProgress.
     */
    private LoadingDialog restartDialog;
    /**
     * Stays non-null once created. Both the d override and onResume can send updateFinishedCode,
     * but the success dialog appears at most once per activity instance.
     */
    private Dialog successDialog;
    @Bind(R.id.tv_titleBar)
    TextView tv_titleBar;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.circle1)
    CircleProgress circle1;
    @Bind(R.id.circle2)
    CircleProgress circle2;
    @Bind(R.id.circle3)
    CircleProgress circle3;
    @Bind(R.id.circle4)
    CircleProgress circle4;
    @Bind(R.id.ischecked1)
    CheckBox ischecked1;
    @Bind(R.id.ischecked2)
    CheckBox ischecked2;
    @Bind(R.id.ischecked3)
    CheckBox ischecked3;
    @Bind(R.id.ischecked4)
    CheckBox ischecked4;
    @Bind(R.id.text1)
    TextView text1;
    @Bind(R.id.text2)
    TextView text2;
    @Bind(R.id.text3)
    TextView text3;
    @Bind(R.id.text4)
    TextView text4;
    @Bind(R.id.tv_cancle)
    TextView tv_cancle;


    protected Handler messageHandler = new Handler() {
        // Each done message hides that step's circle, shows its box checked and greys its text. It
        // then shows the next step's circle and turns that step's text black. An unknown what
        // value does nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ends step 2 and starts step 3.
                case pushDoneCode:
                    circle2.setVisibility(View.GONE);
                    ischecked2.setVisibility(View.VISIBLE);
                    ischecked2.setChecked(true);
                    text2.setTextColor(getResources().getColor(R.color.gray));

                    circle3.setVisibility(View.VISIBLE);
                    ischecked3.setVisibility(View.GONE);
                    text3.setTextColor(getResources().getColor(R.color.black));
                    if (isDevice) {
                        text2.setText(getResources().getString(R.string.pushfirmware1));
                        text3.setText(getResources().getString(R.string.verfyingfirmware1));
                    } else {
                        text2.setText(getResources().getString(R.string.pushfirmware));
                        text3.setText(getResources().getString(R.string.verfyingfirmware));
                    }

                    break;
                // Ends step 1 and starts step 2.
                case downloadDoneCode: //下载完成
                    circle1.setVisibility(View.GONE);
                    ischecked1.setVisibility(View.VISIBLE);
                    ischecked1.setChecked(true);
                    text1.setTextColor(getResources().getColor(R.color.gray));
                    circle2.setVisibility(View.VISIBLE);
                    ischecked2.setVisibility(View.GONE);
                    text2.setTextColor(getResources().getColor(R.color.black));
                    if (isDevice) {
                        text1.setText(getResources().getString(R.string.downloadcomplete1));
                        text2.setText(getResources().getString(R.string.pushingfirm1));
                    } else {
                        text1.setText(getResources().getString(R.string.downloadcomplete));
                        text2.setText(getResources().getString(R.string.pushingfirm));
                    }
                    // pushDoneCode is sent only from here, never from a callback, so step 2
                    // completes right after step 1. The "pushing" text set just above is replaced
                    // as soon as that message runs.
                    messageHandler.sendEmptyMessage(pushDoneCode);
                    break;

                // Ends step 3 and starts step 4, then starts the timeout and shows the restart
                // dialog.
                case verifyDoneCode:
                    circle3.setVisibility(View.GONE);
                    ischecked3.setVisibility(View.VISIBLE);
                    ischecked3.setChecked(true);
                    text3.setTextColor(getResources().getColor(R.color.gray));
                    circle4.setVisibility(View.VISIBLE);
                    ischecked4.setVisibility(View.GONE);
                    text4.setTextColor(getResources().getColor(R.color.black));
                    if (isDevice) {
                        text3.setText(getResources().getString(R.string.verficateionfirmware1));
                        text4.setText(getResources().getString(R.string.deviceupdating));
                    } else {
                        text3.setText(getResources().getString(R.string.verficateionfirmware));
                        text4.setText(getResources().getString(R.string.deviceupdating));
                    }
                    // 5分钟内未完成则按更新失败处理
                    messageHandler.sendEmptyMessageDelayed(updateTimeoutCode, 5 * 60 * 1000);
                    // Touches outside do not close this dialog. It is shown only if the activity
                    // is not finishing, since this message can run after finish() was called.
                    restartDialog = new LoadingDialog(UpDateConfrim.this, getResources().getString(R.string.devicerestart));
                    restartDialog.setCanceledOnTouchOutside(false);
                    if (!isFinishing()) {
                        restartDialog.show();
                    }
                    break;
                // May arrive twice, once from the d override and once from onResume. The view
                // changes simply repeat, and the successDialog check keeps the success dialog to
                // one.
                case updateFinishedCode:

                    if (restartDialog != null && restartDialog.isShowing()) {
                        restartDialog.dismiss();
                    }
                    circle4.setVisibility(View.GONE);
                    ischecked4.setVisibility(View.VISIBLE);
                    ischecked4.setChecked(true);
                    text4.setTextColor(getResources().getColor(R.color.gray));
                    if (isDevice) {
                        text4.setText(getResources().getString(R.string.updatefinish));
                    } else {
                        text4.setText(getResources().getString(R.string.updatefinish));
                    }

                    if (successDialog == null) {
                        showSuccessDialog();
                    }
                    break;
                // Runs only if resetProgress, onDestroy and both completion paths all failed to
                // remove it within the five minutes after verifyDoneCode.
                case updateTimeoutCode:
                    if (restartDialog != null && restartDialog.isShowing()) {
                        restartDialog.dismiss();
                    }
                    String error = isDevice ? getResources().getString(R.string.devieupdatefail) : getResources().getString(R.string.mcuupdatefail);
                    showErrorDialog(error);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run after initData, because resetProgress reads isDevice and device. tv_cancle then
     * behaves exactly like the back key.
     */
    private void setupListeners() {
        resetProgress();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });
    }

    /**
     * No cancels the dialog and closes the screen. Sure cancels it and calls resetProgress, which
     * starts a new attempt from step 1.
     */
    private void showErrorDialog(final String msg) {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is still built and filled below when hidden, but its buttons cannot be
        // reached until something shows it.
        if (!exitDialogShowing) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_gos_ota_update_lalala);
        LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
        LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);
        final TextView tvMessage = (TextView) window.findViewById(R.id.textView3);
        tvMessage.setText(msg);

        llNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once the first tap cancels the dialog, later taps fail this check and do not
                // start another attempt.
                if (dialog.isShowing()) {
                    dialog.cancel();
                    resetProgress();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /**
     * The tv_cancle text tells the two cases apart; it becomes the finish string only in
     * showSuccessDialog. need is true if either non-empty map has latest different from current.
     * For example, moduleInfo {latest=1.2, current=1.1} gives true, while both maps with equal
     * pairs give false. The result goes back with code 999.
     */
    private void handleBackAction() {
        if (tv_cancle.getText().toString().equals(getResources().getString(R.string.finish))) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("old", moduleInfo);
            resultIntent.putExtra("new", mcuInfo);
            resultIntent.putExtra("GizWifiDevice", device);
            boolean need = false;
            if (moduleInfo.size() > 0) {
                if (!moduleInfo.get("latest").equals(moduleInfo.get("current"))) {
                    need = true;
                }
            }
            if (mcuInfo.size() > 0) {
                if (!mcuInfo.get("latest").equals(mcuInfo.get("current"))) {
                    need = true;
                }
            }
            resultIntent.putExtra("needUpdate", need);
            setResult(999, resultIntent);
            finish();
        } else {
            // Before success, leaving needs confirmation. Sure finishes without setting a result;
            // No closes the prompt and clears exitDialogShowing.
            exitDialogShowing = true;
            final Dialog dialog = new AlertDialog.Builder(this).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.alert_gos_update_message);
            String info = getResources().getString(R.string.confrimexits);
            // The warning and exit strings are joined with no separator.
            String prompt = getResources().getString(R.string.waring) + getResources().getString(R.string.exites);
            LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
            LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);
            TextView tvMessage = (TextView) window.findViewById(R.id.textView3);
            TextView tvPrompt = (TextView) window.findViewById(R.id.tv_prompt);
            tvMessage.setText(info);
            tvPrompt.setText(prompt);
            llNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    exitDialogShowing = false;
                    dialog.cancel();
                }
            });
            llSure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                        UpDateConfrim.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Hides the restart dialog, drops a pending update timeout, clears all four checks, then makes
     * step 1 the only active circle. Used both at start and for retry from the error dialog, so
     * each retry repeats the l.a call below.
     */
    private void resetProgress() {
        if (restartDialog != null && restartDialog.isShowing()) {
            restartDialog.dismiss();
        }
        messageHandler.removeMessages(updateTimeoutCode);
        ischecked1.setChecked(false);
        ischecked2.setChecked(false);
        ischecked3.setChecked(false);
        ischecked4.setChecked(false);
        // All circles are hidden and all boxes shown first, so steps 2 to 4 start as unchecked
        // boxes whatever the previous attempt left.
        circle1.setVisibility(View.GONE);
        circle2.setVisibility(View.GONE);
        circle3.setVisibility(View.GONE);
        circle4.setVisibility(View.GONE);
        ischecked1.setVisibility(View.VISIBLE);
        ischecked2.setVisibility(View.VISIBLE);
        ischecked3.setVisibility(View.VISIBLE);
        ischecked4.setVisibility(View.VISIBLE);
        circle1.setVisibility(View.VISIBLE);
        ischecked1.setVisibility(View.GONE);
        text1.setTextColor(getResources().getColor(R.color.black));
        if (isDevice) {
            // uid and token default to null when absent from sharedPreferences. device must
            // already hold the device read in initData.
            l.a(sharedPreferences.getString("uid", null),
                    sharedPreferences.getString("token", null),
                    device, GizOTAFirmwareType.GizOTAFirmareModule);
            tv_titleBar.setText(getResources().getString(R.string.modulefirmwareupdate));
            text1.setText(getResources().getString(R.string.downloadingfirmware1));
            text2.setText(getResources().getString(R.string.pushfirmware1));
            text3.setText(getResources().getString(R.string.verficateionfirmware1));
            text4.setText(getResources().getString(R.string.deviceupdate));
        } else {
            l.a(sharedPreferences.getString("uid", null),
                    sharedPreferences.getString("token", null),
                    device, GizOTAFirmwareType.GizOTAFirmareMcu);
            tv_titleBar.setText(getResources().getString(R.string.mcufirmwareupdate));
            text1.setText(getResources().getString(R.string.downloadingfirmware));
            text2.setText(getResources().getString(R.string.pushfirmware));
            text3.setText(getResources().getString(R.string.verficateionfirmware));
            text4.setText(getResources().getString(R.string.deviceupdate));
        }
    }

    /**
     * The two map casts are unchecked, so the caller must put HashMap<String, String> values under
     * "old" and "new". device is read from the "GizWifiDevice" extra.
     */
    private void initData() {
        Intent intent = getIntent();
        isDevice = intent.getBooleanExtra("isDevice", false);
        moduleVersion = intent.getStringExtra("device");
        mcuVersion = intent.getStringExtra("mcu");
        moduleInfo = (HashMap<String, String>) intent.getSerializableExtra("old");
        mcuInfo = (HashMap<String, String>) intent.getSerializableExtra("new");
        device = intent.getParcelableExtra("GizWifiDevice");
        l.a(new d() {
            // Only the two done codes advance the steps. Each fail code opens an error dialog
            // directly, with isDevice choosing module or MCU text. Any other result code is
            // ignored.
            @Override
            public void a(GizWifiDevice device, GizOTAFirmwareType type, GizWifiErrorCode result) {
                if (result.a() == downloadDoneCode) {
                    messageHandler.sendEmptyMessage(downloadDoneCode);
                } else if (result.a() == verifyDoneCode) { // 校验完成
                    messageHandler.sendEmptyMessage(verifyDoneCode);
                } else if (result.a() == downloadLogFailCode) {
                    String error = isDevice ? getResources().getString(R.string.downlogfail1) : getResources().getString(R.string.downlogfail);
                    showErrorDialog(error);
                } else if (result.a() == downloadFailCode) { // 下载失败
                    String error = isDevice ? getResources().getString(R.string.downlogfail1) : getResources().getString(R.string.downlogfail);
                    showErrorDialog(error);
                } else if (result.a() == firmwareFailCode) {
                    String error = isDevice ? getResources().getString(R.string.firmwaredevicefail1) : getResources().getString(R.string.firmwaredevicefail);
                    showErrorDialog(error);
                } else if (result.a() == firmwareDeviceFailCode) {
                    String error = isDevice ? getResources().getString(R.string.firmwaredevicefail1) : getResources().getString(R.string.firmwaredevicefail);
                    showErrorDialog(error);
                } else if (result.a() == recheckFailCode) {
                    String error = isDevice ? getResources().getString(R.string.recheckupdae) : getResources().getString(R.string.recheckupdae);
                    showErrorDialog(error);
                } else if (result.a() == verifyFailCode) { // 校验升级文件失败
                    String error = isDevice ? getResources().getString(R.string.verficationfail1) : getResources().getString(R.string.verficationfail);
                    showErrorDialog(error);
                } else if (result.a() == updateTimeoutCode) {
                    String error = isDevice ? getResources().getString(R.string.devieupdatefail) : getResources().getString(R.string.mcuupdatefail);
                    if (restartDialog != null && restartDialog.isShowing()) {
                        restartDialog.dismiss();
                    }
                    showErrorDialog(error);
                }
            }

            // moduleVersion and mcuVersion are replaced on every call, so onResume compares
            // against the latest report. Only the map for the firmware being updated is merged,
            // and only when latest equals current. Example with isDevice: newModule {latest=1.2,
            // current=1.2} merges and finishes, while {latest=1.2, current=1.1} changes nothing.
            // The "latest" entry of the checked map must be non-null.
            @Override
            public void a(GizWifiDevice device, ConcurrentHashMap<String, String> newModule, ConcurrentHashMap<String, String> newMcu) {
                String lastModule = newModule.get("latest");
                moduleVersion = newModule.get("current");
                String lastMcu = newMcu.get("latest");
                mcuVersion = newMcu.get("current");
                if (isDevice) { // 更新设备
                    if (lastModule.equals(moduleVersion)) {
                        moduleInfo.putAll(newModule);
                        // The timeout is removed before finish is sent, so no failure dialog
                        // follows a success.
                        messageHandler.removeMessages(updateTimeoutCode);
                        messageHandler.sendEmptyMessage(updateFinishedCode);
                    }
                } else {
                    if (lastMcu.equals(mcuVersion)) {
                        mcuInfo.putAll(newMcu);
                        messageHandler.removeMessages(updateTimeoutCode);
                        messageHandler.sendEmptyMessage(updateFinishedCode);
                    }
                }
            }
        });
    }

    /**
     * Callers check successDialog for null first. Switching tv_cancle to the finish text makes the
     * next cancel or back press return a result. No only closes the dialog; Sure closes it and
     * returns at once.
     */
    private void showSuccessDialog() {
        successDialog = new AlertDialog.Builder(this).setView(new EditText(this)).create();
        successDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            successDialog.show();
        }
        Window window = successDialog.getWindow();
        window.setContentView(R.layout.alert_gos_ota_update_success);
        String info = getResources().getString(R.string.devicesuccess);
        if (!isDevice) {
            info = getResources().getString(R.string.updatesuccess);
        }
        tv_cancle.setText(getResources().getString(R.string.finish));
        LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
        LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);
        TextView tvMessage = (TextView) window.findViewById(R.id.textView3);
        tvMessage.setText(info);
        llNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                successDialog.cancel();
            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (successDialog.isShowing()) {
                    successDialog.cancel();
                    handleBackAction();
                }
            }
        });

    }

    /**
     * Order matters here. ButterKnife.bind fills the view fields that the later calls use.
     * initData sets isDevice and device before setupListeners reaches resetProgress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_confrim);
        ButterKnife.bind(this);
        initData();
        setupListeners();
    }

    /**
     * Drops a pending timeout so it cannot open an error dialog after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler.removeMessages(updateTimeoutCode);
    }

    /**
     * Passes a new m to GizWifiSDK's a on every resume. Its b override checks each device list for
     * the expected version.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 设备列表刷新时比较固件版本,判断更新是否完成
        GizWifiSDK.sharedInstance().a(new m() {
            @Override
            public void b(GizWifiErrorCode errorCode, List<GizWifiDevice> deviceList) {
                // A listed device counts as this one only when getDid(), n() and getProductKey() all equal those of
                // device. device must be set before any list arrives.
                for (GizWifiDevice disc : deviceList) {
                    if (device != null && disc.getDid().equals(device.getDid())
                            && disc.n().equals(device.n())
                            && disc.getProductKey().equals(device.getProductKey())) {
                        // Module updates compare disc.f() with moduleVersion, and MCU updates
                        // compare disc.g() with mcuVersion. A null or empty value is skipped.
                        if (isDevice) {
                            String update = disc.f();
                            SDKLog.d("deviceModuleFirmwareVer  " + update + "       mcu    " + moduleVersion);
                            if (!TextUtils.isEmpty(update)) {
                                if (update.equals(moduleVersion)) {
                                    // Setting latest equal to current keeps this map from making
                                    // needUpdate true in handleBackAction. Module results go to
                                    // moduleInfo and MCU results to mcuInfo.
                                    moduleInfo.put("latest", moduleVersion);
                                    moduleInfo.put("current", moduleVersion);
                                    messageHandler.sendEmptyMessage(updateFinishedCode);
                                    messageHandler.removeMessages(updateTimeoutCode);
                                }
                            }
                        } else {
                            String update = disc.g();
                            SDKLog.d("deviceMcuFirmwareVer  " + update + "       newmcu    " + mcuVersion);
                            if (!TextUtils.isEmpty(update)) {
                                if (update.equals(mcuVersion)) {
                                    // Same as the module branch, but for mcuInfo and mcuVersion.
                                    mcuInfo.put("latest", mcuVersion);
                                    mcuInfo.put("current", mcuVersion);
                                    messageHandler.sendEmptyMessage(updateFinishedCode);
                                    messageHandler.removeMessages(updateTimeoutCode);
                                }
                            }
                        }
                    }
                }
            }

        });
    }
}
