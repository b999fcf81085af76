// Stand-in for the WeChat SDK's API object (the WeChat SDK can't be had here): it talks to the WeChat app
// (package com.tencent.mm) when that app is installed, by starting it with the request.
package com.tencent.b.b.h;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.b.b.f.c;

public class a_2 {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private Context context;
    private String appId;

    a_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Registers the app id with WeChat. */
    public boolean a(String appId) {
        this.appId = appId;
        return a();
    }

    /** Whether the WeChat app is installed. */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the installed WeChat app supports the API. */
    public boolean b() {
        return a();
    }

    /** Sends the request to the WeChat app. */
    public boolean a(c.a_2 request) {
        if (context == null || !a()) {
            return false;
        }
        context.startActivity(new Intent(WECHAT_PACKAGE + ".SEND_REQ").setPackage(WECHAT_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("appid", appId)
                .putExtra("scope", request.c).putExtra("state", request.d));
        return true;
    }

    /** Detaches from the WeChat app. */
    public void c() {
        context = null;
    }
}
