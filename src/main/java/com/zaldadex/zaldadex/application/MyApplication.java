/*
 * Publishes the running Application through a static field, which stays null until onCreate runs.
 */
package com.zaldadex.zaldadex.application;

import android.app.Application;

public class MyApplication extends Application {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
