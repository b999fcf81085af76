// Stand-in for the WeChat SDK's API factory (the WeChat SDK can't be had here).
package com.tencent.b.b.h;

import android.content.Context;

public class d {

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        return new a_2(context, appId);
    }
}
