/*
 * Checks that ChannelUtils.getChannel returns the given default when the app's package file has no
 * "META-INF/cztchannel_" entry, and otherwise returns the text after that prefix, also storing it
 * in the default preferences under "cztchannel". Each step rebuilds the package file with appFile
 * before calling getChannel.
 */
package com.zaldadex.zaldadex.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zip holding one empty entry per name, points the application's sourceDir at it, and
     * sets ChannelUtils's static "channel" field to null through reflection. Clearing that field
     * keeps getChannel from reusing a value left by an earlier step.
     */
    private void appFile(Context context, String... entries) throws Exception {
        File apk = folder.newFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (String entry : entries) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        zip.close();
        context.getApplicationInfo().sourceDir = apk.getPath();
        Field cache = ChannelUtils.class.getDeclaredField("channel");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void channelComesFromTheAppFileAndIsReadBackFromPreferences() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        appFile(context, "classes.dex");
        assertEquals("store", ChannelUtils.getChannel(context, "store"));

        appFile(context, "classes.dex", "META-INF/cztchannel_shop_2");
        assertEquals("shop_2", ChannelUtils.getChannel(context, "store"));
        assertEquals("shop_2", PreferenceManager.getDefaultSharedPreferences(context).getString("cztchannel", ""));

        // The entry is gone and the static field is cleared, yet "shop_2" still comes back rather
        // than "store", so the value stored in preferences is used before the default.
        appFile(context, "classes.dex");
        assertEquals("shop_2", ChannelUtils.getChannel(context, "store"));
    }
}
