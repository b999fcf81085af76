/*
 * Builds path constants under the external storage root and creates both folders in the static
 * initializer, which runs on the first use of the class. createFile gives an empty file in the
 * SoundMeter folder.
 */
package com.zaldadex.zaldadex.net;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtil {
    /**
     * 外部存储根目录
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath()+ File.separator;

    /**
     * 录音文件存储目录
     */
    public static final String soundMeterDir = rootDir + "SoundMeter"+ File.separator;

    static{
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(soundMeterDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static File createFile(String name) {
        File mRecAudioFile = new File(soundMeterDir +name);
        // Any existing file with this name is deleted first, so the returned file starts empty.
        if (mRecAudioFile.exists()) {
            mRecAudioFile.delete();
        }
        try {
            mRecAudioFile.createNewFile();
        } catch (IOException e) {
            // A failed create is only printed; the File object is still returned.
            e.printStackTrace();
        }
        return mRecAudioFile;
    }

}
