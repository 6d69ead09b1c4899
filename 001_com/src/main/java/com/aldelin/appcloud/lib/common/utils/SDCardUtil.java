package com.aldelin.appcloud.lib.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储（SD卡）工具。
 */
public class SDCardUtil {

    private static final String APP_DIR_MARK = "/Android/data/";

    private SDCardUtil() {
    }

    /**
     * True when the primary external storage is mounted for reading and writing.
     */
    public static boolean checkSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Root path of the primary external storage.
     */
    public static String getFirstExterPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Root path of a second external storage (a removable card), or null when the device has
     * none mounted.
     */
    public static String getSecondExterPath() {
        Context context = Utils.getHostContext();
        if (context == null) {
            return null;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getPath();
        int index = path.indexOf(APP_DIR_MARK);
        return index > 0 ? path.substring(0, index) : path;
    }
}
