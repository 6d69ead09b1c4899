/*
 * Static file helpers for the plugin logs: creating directories, deleting a file, resolving a log
 * directory under external storage and appending text lines to a file.
 */
package com.aldelin.appcloud.plugin.sdk.utils;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    private static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String LogPath = "/aldelin/appcloud/log";

    /**
     * Returns false for a null or empty path, the mkdirs result when the path is missing, and true
     * for any path that already exists, even a plain file.
     */
    public static boolean exists(String dir) {
        boolean data = false;
        if (TextUtils.isEmpty(dir)) return data;
        File file = new File(dir);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * A null or already missing file is ignored, and a delete that fails throws RuntimeException
     * rather than returning quietly.
     */
    public static void delete(File file) {
        if (file == null) return;
        if (file.exists() && !file.delete())
            throw new RuntimeException(file.getAbsolutePath() + " doesn't be deleted!");
    }

    public static String getLogPath() {
        // The replace collapses a doubled slash, so a root of "/sdcard/" gives
        // "/sdcard/aldelin/appcloud/log". The mkdirs result is not checked.
        String path = (Environment.getExternalStorageDirectory().getAbsolutePath() + LogPath).replace("//", "/");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    public static void write(String path, String name, String data) {
        File file = new File(path, name);
        BufferedWriter writer = null;
        try {
            // The file is opened in append mode, so each call adds data plus a line separator at
            // the end. IO errors are printed, not thrown.
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(data);
            writer.newLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
