/*
 * Static helpers for closing streams, testing for empty text, creating a file and its missing
 * parent directories under external storage, and naming files by the current time;
 * creatNewFileInSdcard checks isExternalStorageMounted before it touches the file system.
 */
package com.aldelin.appcloud.lib.common;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageInnerUtil {

    /**
     * Skips null entries; an IOException is printed and the loop moves on, so one failing close
     * does not stop the rest.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable cb : closeables) {
            try {
                if (null == cb) continue;
                cb.close();
                cb = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when storage is unusable or when a directory or the file cannot be created, and
     * returns the existing File unchanged when path already exists.
     */
    public static File creatNewFileInSdcard(String path) throws IOException {
        File file;
        if (!isExternalStorageMounted()) {
            System.out.println("sdcard unavailiable");
            file = null;
        } else {
            file = new File(path);

            if (!file.exists()) {
                String[] paths = path.split("/");
                if (paths.length == 1) {
                    throw new IOException("permission denied");
                }
                if ("mounted_ro".equals(Environment.getExternalStorageState()) ||
                        "unmounted".equals(Environment.getExternalStorageState())) {
                    throw new IOException("SdCard unmounted or read-only");
                }
                String newPath = Environment.getExternalStorageDirectory()
                        .getPath();
                // Path must start with the storage root, whose segment count is skipped: root
                // "/storage/emulated/0" splits into 4 parts, so "/storage/emulated/0/a/b/c.jpg"
                // adds "a" and "b" and leaves the file name for createNewFile.
                int i = newPath.split("/").length;
                while (i < paths.length - 1) {
                    newPath += ("/" + paths[i]);
                    i++;
                }
                File newFileDir = new File(newPath);
                if (!newFileDir.exists()) {
                    boolean dirsCreated = newFileDir.mkdirs();
                    if (!dirsCreated) {
                        return null;
                    }
                }

                File newfile = new File(path);
                if (!newfile.exists()) {
                    boolean isCreated = newfile.createNewFile();
                    if (!isCreated) {
                        return null;
                    }
                }
                file = newfile;
            }
        }
        return file;
    }

    /**
     * True only when the root is readable and the state is neither read-only nor unmounted.
     */
    public static boolean isExternalStorageMounted() {
        return (Environment.getExternalStorageDirectory().canRead() && (!Environment
                .getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)))
                && (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED));
    }

    /**
     * Second resolution, so two names made within the same second are equal.
     */
    public static String makeFileNameByTime() {
        // "HH" is the 24-hour clock, so a morning and an evening time give different names.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return mFormat.format(new Date(System.currentTimeMillis()));
    }

}
