/*
 * File-system helpers for the SDK's log storage on external storage. getLogPath builds the log
 * folder under the external storage root and creates it when missing, and write appends one line
 * of text to a named file inside a given folder. exists also creates a missing directory, so it
 * reports whether the path is present afterwards, and delete throws when an existing file cannot
 * be removed.
 */
package com.aldelin.appcloud.razor.sdk.util;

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

    private static String LogPath = "/aldelin/appcloud/razor/log";

    /**
     * Empty paths give false; otherwise the result is true if the path exists or if mkdirs creates
     * the whole chain.
     */
    public static boolean exists(String path) {
        if (TextUtils.isEmpty(path)) return false;
        boolean exist = true;
        File cacheFilePath = new File(path);
        if (!cacheFilePath.exists()) {
            exist = cacheFilePath.mkdirs();
        }
        return exist;
    }

    public static void delete(File file) {
        if (file != null && file.exists() && !file.delete()) {
            throw new RuntimeException(file.getAbsolutePath() + " doesn't be deleted!");
        }
    }

    public static String getLogPath() {
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + LogPath;
        // Collapses a doubled slash that can appear when the root path ends with one. The mkdirs
        // result is not checked, so the returned path may not exist.
        File file = new File(savePath.replace("//", "/"));

        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static void write(String folderPath, String fileName, String content) {
        File fileUtil = new File(folderPath, fileName);
        BufferedWriter bw = null;
        try {
            // FileWriter in append mode, so each call adds after existing content, and newLine
            // ends each entry.
            bw = new BufferedWriter(new FileWriter(fileUtil, true));
            bw.write(content);
            bw.newLine();

        } catch (FileNotFoundException filenotfound) {
            filenotfound.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            // Flush and close run in finally so the writer is closed even when writing fails;
            // errors are only printed.
            try {
                if (bw != null) {
                    bw.flush();
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


}
