/*
 * Helpers for an upgrade log folder on external storage. getLogPath appends a fixed relative path
 * to the external storage root and creates the folder. write appends one line of text to a named
 * file in a folder. exists creates a missing folder, and delete removes a file or throws. Write
 * errors are printed and not passed to the caller.
 */
package com.aldelin.appcloud.update.sdk.log.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件管理辅助类
 *
 */
public class FileUtil {
    private static String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Relative folder appended to the external storage root; getLogPath replaces every doubled
     * slash in the joined string with a single one.
     */
    private static String LogPath = "/aldelin/appcloud/upgradelog";

    /**
     * 填满所有不存在的目录，确保目录一定存在。
     */
    public static boolean exists(String folderPath) {
        // A null or empty path returns false without touching the disk. An existing path, even a
        // plain file, returns true; otherwise the result is that of mkdirs.
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }

        boolean success = true;
        File sdFile = new File(folderPath);
        if (!sdFile.exists()) {
            success = sdFile.mkdirs();
        }

        return success;
    }


    public static void delete(File file) {
        // A null or missing file is ignored, but a file that exists and cannot be deleted raises a
        // RuntimeException.
        if (file != null && file.exists()) {
            if (!file.delete()) {
                throw new RuntimeException(file.getAbsolutePath()
                        + " doesn't be deleted!");
            }
        }
    }

    public static String getLogPath() {
        File file = new File(
                (Environment.getExternalStorageDirectory().getAbsolutePath() + LogPath).replace("//", "/"));
        if (!file.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the folder could
            // not be created.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static void write(String folder, String name, String content) {
        //日志文件
        File fileLog = new File(folder, name);
        //开启一个文件编辑器
        BufferedWriter writer = null;
        try {
            // FileWriter in append mode adds each call's content after what the file already
            // holds, and a line separator follows it.
            writer = new BufferedWriter(new FileWriter(fileLog, true));
            //写入内容
            writer.write(content);
            //写入换行
            writer.newLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // The writer is flushed and closed in finally so the file is released even
                    // when writing failed part way.
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
