/*
 * Shows short or long toasts from a string or a string resource through one static Toaster built
 * on the application instance. Reusing a single Toast means each new message replaces the text of
 * the one showing instead of queuing behind it.
 */
package com.zaldadex.zaldadex.net;

import android.content.Context;
import android.widget.Toast;

import com.zaldadex.zaldadex.application.MyApplication;

/**
 * ************************************************
 * 类说明：Toast操作类
 * ************************************************
 */
public class ToastUtil {
    /**
     * Created when the class is first used, so MyApplication.instance must be set by then.
     */
    private static Toaster toaster = new Toaster(MyApplication.instance);

    public static void showToast(int id){
        showToast(MyApplication.instance.getString(id));
    }
    public static void showToast(String value){
        toaster.show(value, Toast.LENGTH_SHORT);
    }
    public static void showLongToast(String value){
        toaster.show(value, Toast.LENGTH_LONG);
    }

    public static class Toaster{
        private Toast toast = null;
        private Context context;

        public Toaster(Context context){
            this.context = context;
        }

        public void show(String value, int during) {
            if (toast == null) {
                // The duration applies only when the Toast is created. Later calls change only the
                // text, so a long toast after a short one still uses the short duration.
                toast = Toast.makeText(context, value, during);
            } else {
                toast.setText(value);
            }
            toast.show();
        }

    }
}
