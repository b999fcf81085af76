/*
 * Shows the current and available firmware versions for a device's module and its MCU, and lets
 * the user choose one of them to update. readIntentExtras loads the update flag, the device and
 * two string maps keyed "current" and "latest" from the launching intent, and updateViews renders
 * them. onActivityResult reloads the same extras from a result with code 999 and renders again.
 * The two check boxes are kept so that at most one stays checked. The next button either shows a
 * notice when neither box is checked or asks for confirmation and then starts UpDateConfrim for a
 * result, passing the chosen target and both maps.
 */
package com.zaldadex.zaldadex.activity.ota;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.LightControlActivity;

import java.util.HashMap;

/**
 * 检测固件升级
 */

public class CheckOtaUpdateActivity extends LightControlActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses between the up-to-date layout and the update-offer layout in updateViews; it is
     * false when the extra is absent.
     */
    private boolean needUpdate;
    /**
     * Set from the maps' "latest" entries only in the needUpdate branch, and forwarded to
     * UpDateConfrim when the matching box is checked.
     */
    private String mcuLatestVersion;
    private String deviceLatestVersion;
    /**
     * Comes from the "old" extra and feeds oldversion, newversion and ischecked; mcuInfo comes
     * from the "new" extra and feeds the views ending in 1.
     */
    private HashMap<String, String> moduleInfo;
    private HashMap<String, String> mcuInfo;

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, so these fields stay
     * package-private.
     */
    @Bind(R.id.versionnum)
    TextView version;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.ischecked)
    CheckBox ischecked;
    @Bind(R.id.ischecked1)
    CheckBox ischecked1;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.newversion1)
    TextView newversion1;
    @Bind(R.id.newversion)
    TextView newversion;
    @Bind(R.id.oldversion1)
    TextView oldversion1;
    @Bind(R.id.oldversion)
    TextView oldversion;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;

    /**
     * Must run before updateViews, which reads every field set here. The maps arrive as
     * Serializable and are cast unchecked, and a missing extra leaves the field null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        needUpdate = intent.getBooleanExtra("needUpdate", false);
        device = intent.getParcelableExtra("GizWifiDevice");
        moduleInfo = (HashMap<String, String>) intent.getSerializableExtra("old");// 获取设备版本信息
        mcuInfo = (HashMap<String, String>) intent.getSerializableExtra("new");// 获取设备版本信息
    }

    /**
     * First hides every optional view so a second call from onActivityResult does not keep views
     * shown by the previous render, then fills one branch. The click listeners are set again on
     * each call and replace the earlier ones.
     */
    private void updateViews() {
        newversion.setVisibility(View.GONE);
        newversion1.setVisibility(View.GONE);

        ischecked1.setVisibility(View.INVISIBLE);
        ischecked.setVisibility(View.INVISIBLE);

        btnNext.setVisibility(View.GONE);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    CheckOtaUpdateActivity.this.finish();
            }
        });

        if (!needUpdate) {
            version.setText(getResources().getString(R.string.currentversionuptodate));
            image.setBackgroundResource(R.drawable.otatrue);

            // An empty or missing "current" entry shows the notfindversion text instead of a blank
            // label.
            if (moduleInfo != null) {

                String moduleCurrent = moduleInfo.get("current");
                String mcuCurrent = mcuInfo.get("current");

                if (TextUtils.isEmpty(moduleCurrent)) {
                    oldversion.setText(getResources().getString(R.string.notfindversion));
                } else {
                    oldversion.setText(moduleCurrent);
                }
                if (TextUtils.isEmpty(mcuCurrent)) {
                    oldversion1.setText(getResources().getString(R.string.notfindversion));
                } else {
                    oldversion1.setText(mcuCurrent);
                }
            }

        } else {
            version.setText(getResources().getString(R.string.checkthenewversion));
            image.setBackgroundResource(R.drawable.otafalse);
            ischecked1.setChecked(false);
            ischecked.setChecked(false);
            String moduleCurrent = moduleInfo.get("current");
            deviceLatestVersion = moduleInfo.get("latest");
            String mcuCurrent = mcuInfo.get("current");
            mcuLatestVersion = mcuInfo.get("latest");
            btnNext.setVisibility(View.VISIBLE);
            oldversion.setText(moduleCurrent);
            oldversion1.setText(mcuCurrent);

            // 版本不是最新则显示新版本信息
            if (mcuInfo.size() > 0 && !mcuCurrent.equals(mcuLatestVersion)) {
                ischecked1.setVisibility(View.VISIBLE);
                newversion1.setVisibility(View.VISIBLE);
                ischecked1.setChecked(true);
                newversion1.setText(getResources().getString(R.string.checkednew)+"  " + mcuLatestVersion);
            }else if(TextUtils.isEmpty(mcuLatestVersion)){
                newversion1.setVisibility(View.VISIBLE);
                newversion1.setText(getResources().getString(R.string.notfindversion));
            }

            // 版本不是最新则显示新版本信息
            if (moduleInfo.size() > 0 && !moduleCurrent.equals(deviceLatestVersion)) {
                ischecked.setVisibility(View.VISIBLE);
                newversion.setVisibility(View.VISIBLE);
                ischecked.setChecked(true);
                newversion.setText(getResources().getString(R.string.checkednew)+"  " + deviceLatestVersion);
            }else if(TextUtils.isEmpty(deviceLatestVersion)){
                newversion.setVisibility(View.VISIBLE);
                newversion.setText(getResources().getString(R.string.notfindversion));
            }

        }

        btnNext.setOnClickListener(this);

        // Both branches above can check their box. Unchecking the MCU box leaves the module as the
        // default choice, and doing it before the listeners are attached keeps onCheckedChanged
        // from firing.
        if (ischecked.isChecked() && ischecked1.isChecked()) {
            ischecked1.setChecked(false);
        }
        ischecked.setOnCheckedChangeListener(this);
        ischecked1.setOnCheckedChangeListener(this);
    }

    // 在升级界面正在升级,返回升级提示确认时返回信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 999:
                needUpdate = data.getBooleanExtra("needUpdate", false);
                device = data.getParcelableExtra("GizWifiDevice");
                moduleInfo = (HashMap<String, String>) data.getSerializableExtra("old");// 获取设备版本信息
                mcuInfo = (HashMap<String, String>) data.getSerializableExtra("new");// 获取设备版本信息

                updateViews();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ischecked:
                ischecked.setChecked(isChecked);
                if (ischecked1.isChecked() && isChecked) {
                    ischecked1.setChecked(false);
                }
                break;
            case R.id.ischecked1:
                ischecked1.setChecked(isChecked);
                if (ischecked.isChecked() && isChecked) {
                    ischecked.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Neither box is checked: the dialog's two buttons both just close it, and no update
        // starts.
        if (!ischecked1.isChecked() && !ischecked.isChecked()) {
            final Dialog noUpdate = new AlertDialog.Builder(CheckOtaUpdateActivity.this).create();
            noUpdate.setCanceledOnTouchOutside(false);
            noUpdate.show();
            Window window = noUpdate.getWindow();
            window.setContentView(R.layout.alert_gos_ota_update_success);
            LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
            LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);

            TextView textView3 = (TextView) window.findViewById(R.id.textView3);
            String title = "该提示什么文字呢？";
            textView3.setText(title);

            llNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noUpdate.cancel();
                }
            });

            llSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noUpdate.isShowing()) {
                        noUpdate.cancel();
                    }
                }
            });
        } else {
            final Dialog confirmDialog = new AlertDialog.Builder(CheckOtaUpdateActivity.this)
                    .setView(new EditText(CheckOtaUpdateActivity.this)).create();
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
            Window window = confirmDialog.getWindow();
            window.setContentView(R.layout.alert_gos_update_message);

            String title = getResources().getString(R.string.suremodulefirmware);
            // The title defaults to the module wording and switches to the MCU wording when the
            // MCU box is checked.
            if (ischecked1.isChecked()) {

                title = getResources().getString(R.string.suremcufirmware);
            }

            String warningLabel=getResources().getString(R.string.waring);
            String alwayspoere=getResources().getString(R.string.makedevicealwayspoered);
            String updatefiles=getResources().getString(R.string.firmwareupdatesfiles);
            String notlockandexit=getResources().getString(R.string.notlockandexit);
            // The four resource strings are joined with no separators, so any spacing has to come
            // from the resources themselves.
            String waring=warningLabel+alwayspoere+updatefiles+notlockandexit;

            LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
            LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);


            TextView tv_title = (TextView) window.findViewById(R.id.textView3);
            TextView tv_prompt = (TextView) window.findViewById(R.id.tv_prompt);

            tv_title.setText(title);
            tv_prompt.setText(waring);


            llNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                }
            });

            llSure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checking isShowing means a tap that arrives after the dialog has closed
                    // starts nothing.
                    if (confirmDialog.isShowing()) {
                        confirmDialog.cancel();
                        Intent intent = new Intent(CheckOtaUpdateActivity.this, UpDateConfrim.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("GizWifiDevice", device);
                        intent.putExtras(bundle);

                        // The module box sends isDevice true with the "device" version, and the
                        // MCU box sends isDevice false with the "mcu" version. If both were
                        // checked, the later MCU block would overwrite isDevice.
                        if (ischecked.isChecked()) {
                            intent.putExtra("isDevice", true);
                            intent.putExtra("device", deviceLatestVersion);
                        }

                        if (ischecked1.isChecked()) {
                            intent.putExtra("isDevice", false);
                            intent.putExtra("mcu", mcuLatestVersion);
                        }
                        // Both maps go out under the same "old" and "new" keys that
                        // onActivityResult reads back.
                        intent.putExtra("old", moduleInfo);
                        intent.putExtra("new", mcuInfo);
                        // onActivityResult switches on resultCode and never looks at this request
                        // code.
                        startActivityForResult(intent, 999);

                    }
                }
            });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_update_ota);
        // bind must follow setContentView so the binder can find the views, and must come before
        // updateViews, which uses every bound field.
        ButterKnife.bind(this);

        readIntentExtras();
        updateViews();
    }

}
