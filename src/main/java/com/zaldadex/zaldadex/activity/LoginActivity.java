/*
 * Drives the login screen. On every resume it first tries to replay a saved name and password;
 * when none are stored, it replays a saved Facebook, Twitter or WeChat account, each after a 2000
 * ms delay behind a loading dialog. Password logins start in onViewClicked, and social logins
 * start from the image click handlers and from messages sent to the static thirdLoginHandler.
 * Every path ends in onLoginResult, which stores the returned uid and token and opens
 * MainActivity. The static thirdLoginPending flag links the paths: it decides whether the typed
 * credentials are saved and whether onResume falls back to the third-party replay.
 */
package com.zaldadex.zaldadex.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizThirdAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.tencent.b.b.f.c;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.login.FacebookLogin;
import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.login.TwitterLogin;
import com.zaldadex.zaldadex.activity.user.GosForgetPasswordActivity;
import com.zaldadex.zaldadex.base.BaseActivity;
import com.zaldadex.zaldadex.net.ToastUtil;
import com.zaldadex.zaldadex.net.ApiClient;
import com.zaldadex.zaldadex.widget.LoadingDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.iv_facebook)
    ImageView ivFaceBook;
    @Bind(R.id.iv_twitter)
    ImageView ivTwitter;
    @Bind(R.id.iv_wechat)
    ImageView ivWechat;
    /**
     * Created lazily on the first Facebook tap and then kept, so onActivityResult can hand the
     * returned result to that same instance.
     */
    private FacebookLogin facebookHelper;
    private TwitterLogin twitterHelper;
    /**
     * Static so the static thirdLoginHandler can write through it; it is assigned only in
     * onCreate, so a message handled before any LoginActivity has been created would find it null.
     */
    private static SharedPreferences sharedPreferences;
    public static com.tencent.b.b.h.a_2 wxApi;
    /**
     * Static for the same handler; each new instance replaces it in initView, and onDestroy clears
     * it only when the dialog's owner is the instance being destroyed.
     */
    private static LoadingDialog loadingDialog;
    /**
     * All three are requested together from onCreate under request code 1, although only the write
     * permission is checked before asking.
     */
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Walks every installed package looking for the fixed package name below; a null list counts
     * as not installed.
     */
    private boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is relaunched from the launcher while its task already has activities, this
        // instance closes at once so the existing task comes forward. The return skips layout and
        // binding, so nothing below runs for such an instance.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Posting to the decor view defers this SDK call until after onCreate has returned and the
        // window is attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                GizWifiSDK.sharedInstance().c();
            }
        });
        sharedPreferences = getSharedPreferences("set", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_login);
        // Fills the @Bind fields through the generated binder; initView below dereferences
        // etPassword and the image views, so binding must come first.
        ButterKnife.bind(this);
        // Created eagerly because onActivityResult forwards request code 140 to it without a null
        // check.
        twitterHelper = new TwitterLogin(this);
        initView();
        Log.e("Login", "onCreate:------------- ");
        //权限判断，申请
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Only the write permission decides whether to ask; when it is missing, all three
                // permissions are requested at once. Exceptions from the request are printed and
                // ignored so start-up continues.
                int writePermission = ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    try {
                        ActivityCompat.requestPermissions(LoginActivity.this, permissions, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView() {
        // Combining the class and variation flags gives a masked single-line text field.
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT); // 密码 | 文本
        String password = etPassword.getText().toString();
        etPassword.setSelection(password.length());   // 输入框的文本长度
        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loadingtext));
        loadingDialog.setCanceledOnTouchOutside(false);
        // The owner recorded here is what onDestroy compares against before clearing the static
        // dialog.
        loadingDialog.setOwnerActivity(this);
        ivFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClick: " + ApiClient.BASE_URL);
                // When ApiClient.BASE_URL equals the fixed address checked here, the Facebook
                // login is refused with a toast. The Twitter handler applies the same rule, but
                // the WeChat handler does not.
                if (ApiClient.BASE_URL.equals("https://api.gizwits.com/app")) {
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.switch_time), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (facebookHelper == null) {
                    facebookHelper = new FacebookLogin(LoginActivity.this);
                }
                facebookHelper.login(LoginActivity.this);
            }
        });
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiClient.BASE_URL.equals("https://api.gizwits.com/app")) {
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.switch_time), Toast.LENGTH_SHORT).show();
                    return;
                }
                twitterHelper.setup();
            }
        });
        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装微信
                if (!isWeChatInstalled(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.not_wechat), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new API object is built on every tap and stored in the static wxApi, which
                // onDestroy later uses. The request below is sent only when both checks return
                // true.
                wxApi = com.tencent.b.b.h.d.a(LoginActivity.this, "YOUR_WECHAT_APP_ID", false);
                wxApi.a("YOUR_WECHAT_APP_ID");
                if (wxApi.a() && wxApi.b()) {
                    final c.a_2 req = new c.a_2();
                    req.c = "snsapi_userinfo";
                    req.d = "wechat_sdk_demo";
                    wxApi.a(req);
                }
            }
        });
    }

    /**
     * ButterKnife routes the login, register and forgot-password clicks here. The view id picks
     * the branch, and every branch ends with break, so only one action runs per click.
     */
    @OnClick({R.id.btn_login, R.id.tv_register,R.id.tv_forget})
    public void onViewClicked(View view) {
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.btn_login: //登录
                // An empty name shows a toast and the break leaves the switch before any login
                // starts; the password check below works the same way.
                if (etName.getText() == null || etName.getText().toString().isEmpty() || etName.getText().toString().equals("")) {
                    Toast.makeText(this, getString(R.string.toast_name_wrong), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (etPassword.getText() == null || etPassword.getText().toString().isEmpty() || etPassword.getText().toString().equals("")) {
                    Toast.makeText(this, getString(R.string.toast_password_wrong), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!TextUtils.isEmpty(etName.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                    //显示正在加载
                    if (loadingDialog != null && !isFinishing()) {
                        loadingDialog.show();
                    }
                    // Clearing the flag marks this as a password login, so a successful
                    // onLoginResult saves the typed name and password.
                    thirdLoginPending = false;
                    // The outcome arrives later in onLoginResult, which also dismisses the dialog
                    // shown just above.
                    GizWifiSDK.sharedInstance().b(etName.getText().toString(), etPassword.getText().toString());
                }
                break;
            //注册
            case R.id.tv_register:
                intent.setClass(this, RegisterPhoneActivity.class);
                startActivity(intent);
                break;
            //忘记密码
            case R.id.tv_forget:
                intent.setClass(this, GosForgetPasswordActivity.class);
                intent.putExtra("type","forget");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 140 go to the Twitter helper's auth client. Any other result
        // reaches Facebook only when its helper exists and reports a login in progress; otherwise
        // it is dropped.
        if (requestCode == 140) {
            twitterHelper.getAuthClient().onActivityResult(requestCode, resultCode, data);
        } else if (facebookHelper != null && facebookHelper.isLoggingIn()) {
            facebookHelper.setup().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the outcome of every login path; the dialog is dismissed first, whether or not the
     * login succeeded.
     */
    @Override
    protected void onLoginResult(GizWifiErrorCode result, String uid, String token) {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            ToastUtil.showToast(R.string.login_success);
            Intent intent = new Intent(this, MainActivity.class);
            // Name and password are stored only when thirdLoginPending is false and both fields
            // hold text. autoLogin reads these stored values on the next resume.
            if(!thirdLoginPending && !TextUtils.isEmpty(etName.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())){
                preferences.edit().putString("UserName", etName.getText().toString()).commit();
                preferences.edit().putString("PassWord", etPassword.getText().toString()).commit();
            }
            // uid and token are stored for every successful login, social or not, and the token is
            // also mirrored into LoginState.userToken.
            preferences.edit().putString("uid", uid).commit();
            preferences.edit().putString("token", token).commit();
            LoginState.userToken  = token;
            Log.e("TAG", "didUserLogin--------");
            startActivity(intent);
        } else {
            Log.e("GizWifiSDK", "" + result);
            // Only a wrong name or password and a connection error produce a toast; every other
            // error code is only logged.
            if (result == GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR) {
                ToastUtil.showToast(R.string.user_error);
            }else if(result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR){
                ToastUtil.showToast(R.string.check_network);
            }
        }
    }
    /**
     * Static so thirdLoginHandler can set it. When true, the next login counts as third-party:
     * onLoginResult skips saving the text fields, and onResume runs autoThirdLogin.
     */
    public static boolean thirdLoginPending = false;

    //改变控件状态
    private void autoLogin(){
        // Runs on every resume. With both a stored name and a stored password, it copies them into
        // the fields and replays a password login after 2000 ms. If either is missing, it sets
        // thirdLoginPending so that onResume continues with autoThirdLogin.
        Log.e("TAG", "autoLogin----: "+preferences.getString("UserName",""));
        if(!TextUtils.isEmpty(preferences.getString("UserName","")) && !TextUtils.isEmpty( preferences.getString("PassWord",""))){
            etName.setText(preferences.getString("UserName",""));
            etPassword.setText(preferences.getString("PassWord",""));
            //显示正在加载
            if (loadingDialog != null && !isFinishing()) {
                loadingDialog.show();
            }
            //判断改变控件完成的时刻以及正常登录校验
            etName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed call reads the stored values rather than the fields, and clears
                    // the flag so that a success stores them again.
                    thirdLoginPending = false;
                    GizWifiSDK.sharedInstance().b(preferences.getString("UserName",""),preferences.getString("PassWord",""));
                }
            },2000);
        }else{
            // Once set here, the flag stays true until a password login clears it, so later
            // resumes keep trying the third-party replay.
            thirdLoginPending = true;
        }
    }
    /**
     * Shared by thirdLoginHandler, which reads them when a message arrives, and autoThirdLogin,
     * which restores them from the saved JSON.
     */
    public static String thirdUid = null;
    public static String thirdToken = null;
    public static String thirdSecret = null;
    /**
     * An instance field that starts as null; autoThirdLogin sets it only for a stored type of 1, 2
     * or 3, so any other type leaves the previous value.
     */
    GizThirdAccountType thirdAccountType =null;
    /**
     * Static and created when the class loads. Message codes 1, 2 and 3 select Facebook, Twitter
     * and WeChat. Each case saves the account as JSON under "ThirdAccount" with the matching type
     * number, sets thirdLoginPending, and starts the login with the static fields. Any other code
     * only shows the dialog.
     */
    public static Handler thirdLoginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //显示正在加载
            if (loadingDialog != null ) {
               loadingDialog.show();
            }
            switch (msg.what){
                case 1:
                    try{
                        JSONObject objFaceBook = new JSONObject();
                        objFaceBook.put("type", 1);
                        objFaceBook.put("thirdUid", thirdUid);
                        objFaceBook.put("thirdToken", thirdToken);
                        // A JSONException while building the object only skips saving; the login
                        // call below still runs with the same values.
                        sharedPreferences.edit().putString("ThirdAccount",objFaceBook.toString()).commit();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    thirdLoginPending = true;
                    GizWifiSDK.sharedInstance().a(GizThirdAccountType.GizThirdFacebook, thirdUid, thirdToken, null);
                    break;
                case 2:
                    try{
                        JSONObject objTwitter = new JSONObject();
                        objTwitter.put("type", 2);
                        objTwitter.put("thirdUid", thirdUid);
                        objTwitter.put("thirdToken", thirdToken);
                        // Twitter is the only type that stores and passes thirdSecret; Facebook
                        // and WeChat pass null in its place.
                        objTwitter.put("thirdSecret", thirdSecret);
                        sharedPreferences.edit().putString("ThirdAccount",objTwitter.toString()).commit();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    thirdLoginPending = true;
                    GizWifiSDK.sharedInstance().a(GizThirdAccountType.GizThirdTwitter, thirdUid, thirdToken, thirdSecret);
                    break;
                case 3:
                    try{
                        JSONObject objWeChart = new JSONObject();
                        objWeChart.put("type", 3);
                        objWeChart.put("thirdUid", thirdUid);
                        objWeChart.put("thirdToken", thirdToken);
                        sharedPreferences.edit().putString("ThirdAccount",objWeChart.toString()).commit();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    thirdLoginPending = true;
                    GizWifiSDK.sharedInstance().a(GizThirdAccountType.GizThirdWeChat, thirdUid, thirdToken, null);
                    break;
            }
        }
    };
    //第三方自动登录
    private void autoThirdLogin(){
        // Replays the account saved under "ThirdAccount": it restores uid, token, secret and type,
        // then fires the login on a Timer thread after 2000 ms. For example, a saved value with
        // "type":2 maps to the Twitter account type.
        Log.e("Login", "autoThirdLogin------");
        if(!TextUtils.isEmpty(preferences.getString("ThirdAccount",""))){
            try {
                JSONObject account = new JSONObject(preferences.getString("ThirdAccount",""));
                //判断Uid、Token是否为空
                if(!TextUtils.isEmpty(account.get("thirdUid").toString()) && !TextUtils.isEmpty(account.get("thirdToken").toString())) {
                    //显示正在加载
                    if (loadingDialog != null && !isFinishing()) {
                        loadingDialog.show();
                    }
                }
                // The get calls above throw JSONException when thirdUid or thirdToken is absent,
                // and the catch then skips the whole replay. The dialog appears only when both
                // values are non-empty, but the timer below is scheduled either way.
                if(account.has("thirdUid")){
                    thirdUid = account.get("thirdUid").toString();
                }
                if(account.has("thirdToken")){
                    thirdToken = account.get("thirdToken").toString();
                }
                if(account.has("thirdSecret")){
                    thirdSecret= account.get("thirdSecret").toString();
                }
                if(account.has("type")){
                    // getInt also accepts a numeric string; a type outside 1 to 3 leaves
                    // thirdAccountType unchanged.
                    switch (account.getInt("type")){
                        case 1:
                            thirdAccountType = GizThirdAccountType.GizThirdFacebook;
                            break;
                        case 2:
                            thirdAccountType = GizThirdAccountType.GizThirdTwitter;
                            break;
                        case 3:
                            thirdAccountType = GizThirdAccountType.GizThirdWeChat;
                            break;
                    }
                }
                Log.e("TAG", "run: 两秒后执行第三方登录");
                // A fresh Timer is created on each call; the task cancels it after its single run
                // so the timer thread ends.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.e("TAG", "run: 开始执行第三方登录");
                        // Runs on the Timer thread rather than the main thread, using whatever
                        // values the static fields hold at that moment.
                        GizWifiSDK.sharedInstance().a(thirdAccountType, thirdUid, thirdToken, thirdSecret);
                        timer.cancel();
                    }
                };
                timer.schedule(task,2000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(wxApi!=null)
            wxApi.c();
        // A newer instance replaces the static dialog in initView; comparing owners keeps this
        // older instance from clearing the newer one's dialog.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == this) {
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password replay always runs first. autoThirdLogin follows only when no name and
        // password are stored, or when the flag was already true from an earlier social login.
        autoLogin();//自动用户密码登录
        if(thirdLoginPending){
            autoThirdLogin();//自动第三方登录
        }
    }
}
