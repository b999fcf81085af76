/*
 * Works out the app's channel name once per process and keeps it in the static field. The lookup
 * order is the cached field, then the default SharedPreferences, then the installed APK itself. A
 * value from preferences is used only while the stored version code equals the current one. A
 * value found in the APK is saved to preferences together with the version code, so the next start
 * after the same install skips the zip scan.
 */
package com.zaldadex.zaldadex.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ************************************************
 * 类说明：渠道信息工具类
 * ************************************************
 */
public class ChannelUtils {

    /**
     * Process-wide cache. An empty or null value means "not found yet", so every call repeats the
     * lookups until a channel is found.
     */
    private static String channel;

    /**
     * 获取渠道名称
     */
    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    /**
     * 获取渠道名称
     */
    public static String getChannel(Context context, String defaultChannel) {
        // 若已获取到渠道名称，则不继续执行
        if (!TextUtils.isEmpty(channel)) {
            // Once a non-empty channel is cached, later calls return it and ignore their
            // defaultChannel argument.
            return channel;
        }
        // 从SharedPreferences中获取渠道信息
        channel = readChannelFromPrefs(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 从Apk文件中获取渠道信息
        channel = readChannelFromApk(context, "cztchannel");
        if (!TextUtils.isEmpty(channel)) {
            // Only a channel read from the APK is saved; a value read from preferences is already
            // stored.
            saveChannel(context, channel);
            return channel;
        }
        // The default is returned but not cached, so the next call runs both lookups again.
        return defaultChannel;
    }

    /**
     * 从SharedPreferences中读取渠道信息，app版本号变动后不在读取SharedPreferences中的渠道
     */
    private static String readChannelFromPrefs(Context context) {
        // Keys "cztchannel" and "cztchannel_version" are written by saveChannel in the same
        // default preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // 从apk中获取versionCode
        int currentVersionCode = getVersionCode(context);
        // 无法获取到versionCode则返回空
        if (currentVersionCode == -1) {
            // -1 comes from getVersionCode when the package lookup fails, so stored data cannot be
            // checked.
            return "";
        }

        // 获取SharedPreferences中保存的versionCode
        int preVersionCode = prefs.getInt("cztchannel_version", -1);
        if (preVersionCode == -1) {
            // -1 means nothing was saved yet, for example on first launch.
            return "";
        }

        // 证明是新版本则不从preference中读取
        if (currentVersionCode != preVersionCode) {
            // After an app update the codes differ, so the APK is scanned again and its channel
            // replaces the old one.
            return "";
        }

        return prefs.getString("cztchannel", "");
    }

    /**
     * 从apk中读取渠道信息
     */
    private static String readChannelFromApk(Context context, String channelKey) {
        // 从apk包中获取
        String channel = "";
        ApplicationInfo app = context.getApplicationInfo();
        String sourceDir = app.sourceDir;
        ZipFile zipFile = null;
        // Entries are matched by this prefix, e.g. "META-INF/cztchannel_abc".
        String key = "META-INF/" + channelKey;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first entry in zip order whose full name starts with the prefix wins; any
                // later matches are ignored.
                if (entryName.startsWith(key)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the zip even when reading failed; an IOException leaves
            // channel empty.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The text after the first underscore is the channel: "META-INF/cztchannel_abc" gives
        // "abc" and "META-INF/cztchannel_a_b" gives "a_b". No match (""), no underscore, or only a
        // trailing "_" gives fewer than two parts, so the result is "".
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            channel = channel.substring(split[0].length() + 1);
        } else {
            channel = "";
        }
        return channel;
    }

    /**
     * Returns -1 when the package info cannot be found.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        int versionCode = getVersionCode(context);
        editor.putString("cztchannel", channel);
        // Storing the version code lets readChannelFromPrefs ignore this value after an update.
        editor.putInt("cztchannel_version", versionCode);
        // commit writes synchronously before returning.
        editor.commit();
    }

}
