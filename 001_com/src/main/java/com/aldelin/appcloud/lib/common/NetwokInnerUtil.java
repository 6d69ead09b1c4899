/*
 * Static helpers used across the app: null-safe equality and hash chaining, sdcard file and
 * directory creation, bitmap downsampling, file copying, a CJK character test and network checks.
 * Network state is read from a ConnectivityManager in two ways: valiteNetwork uses the given
 * Activity and, when offline, posts a settings dialog to its UI thread, while isConnected uses the
 * host context and shows nothing. The static flag_showNetDialog is shared by that dialog's builder
 * and its two buttons, so no second dialog is built while one is open. The sdcard helpers expect
 * paths that begin with the external storage root.
 */
package com.aldelin.appcloud.lib.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.aldelin.appcloud.lib.common.config.AldelinConfig;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetwokInnerUtil {

    public static String sVersion;
    /**
     * Set once the network dialog is shown and cleared by either of its buttons; while it is set,
     * buildNetConfigDialog returns without building another.
     */
    private static boolean flag_showNetDialog = false;
    /**
     * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
     */
    private static final String regStr_chinese = "[\\u4e00-\\u9fa5]";

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chains hash values as seed * 37 + value, e.g. hashCode(17, true) = 17 * 37 + 1 = 630; each
     * result becomes the seed of the next call, and int overflow wraps silently.
     */
    public static int hashCode(int seed, int hashcode) {
        return seed * 37 + hashcode;
    }

    public static int hashCode(int seed, boolean b) {
        return hashCode(seed, b ? 1 : 0);
    }

    public static int hashCode(int seed, Object obj) {
        return hashCode(seed, obj != null ? obj.hashCode() : 0);
    }

    /**
     * Null equals only null; otherwise obj1.equals(obj2) decides.
     */
    public static boolean equals(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        } else {
            return obj1.equals(obj2);
        }
    }

    /**
     * Both null gives true; one null or different lengths gives false; otherwise elements are
     * compared pairwise through equals(Object, Object), returning at the first mismatch, so nested
     * arrays are compared by reference.
     */
    public static boolean equals(Object[] obj1, Object[] obj2) {
        boolean result = true;
        if (obj1 == null) {
            result = (obj2 == null);
        } else if (obj2 == null || obj1.length != obj2.length) {
            result = false;
        } else {
            for (int i = 0; i < obj1.length; i++) {
                if (!equals(obj1[i], obj2[i])) {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Returns null if storage is unusable or creation fails, and the existing File if path already
     * exists; path must begin with the storage root, whose segment count decides where the
     * directories to create start.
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

    public static boolean isExternalStorageMounted() {
        return (Environment.getExternalStorageDirectory().canRead() && (!Environment
                .getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)))
                && (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED));
    }

    /**
     * 取当前应用的版本号
     */
    public static final String getAppVersion(Context paramContext) {

        // Looks up the version name for the context's own package.
        return PackageCommonUtils.getPackageVersionName(paramContext, paramContext.getPackageName());
    }


    /**
     * 验证手机是否联网
     *
     * @return true在线，false，断网
     */
    public static final boolean valiteNetwork(final Activity source) {
        // A null or finishing Activity yields true, so no dialog is raised on a screen that is
        // going away.
        if (null == source || source.isFinishing()) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) source
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        // With no active network, or one that is not available, the dialog is posted to the UI
        // thread and false returns at once, without waiting for the user.
        if ((networkinfo == null || !networkinfo.isAvailable())) {
            source.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    buildNetConfigDialog(source);
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * 创建网络设置对话框
     */
    private static final void buildNetConfigDialog(final Activity source) {
        if (flag_showNetDialog || null == source) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(source);
        builder.setMessage("无法连接到网络，请在设置中开启!");
        builder.setTitle("网络错误");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                flag_showNetDialog = false;
                Intent intent;
                // Mobile types are sent to the data roaming settings screen, others to wireless
                // settings.
                if (AldelinConfig.isMobileType()) {
                    intent = new Intent(
                            Settings.ACTION_DATA_ROAMING_SETTINGS);
                } else {
                    intent = new Intent(
                            Settings.ACTION_WIRELESS_SETTINGS);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                source.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                flag_showNetDialog = false;
            }
        });
        // Not cancelable, so only the two buttons dismiss it and clear flag_showNetDialog; a back
        // press cannot close it with the flag still set.
        builder.setCancelable(false);
        builder.create().show();
        flag_showNetDialog = true;
    }


    /**
     * @param maximumMB <font color='red'>最大尺寸,单位为Mb</font>,如果超过该大小 则返回压缩后的图片
     * @return Bitmap
     */

    public static Bitmap getResizeBitmap(String path, float maximumMB, boolean rgb) {
        if (isEmpty(path)) {
            Logger.d("The bitmap's path can not be null");
            return null;
        }
        final int DEFAULT_SIZE = 1024;
        // Pixel budget at 4 bytes per pixel: maximumMB = 2 gives 1024 * 1024 * 2 / 4 = 524288
        // pixels.
        float maximumSize = (DEFAULT_SIZE * DEFAULT_SIZE * maximumMB) / 4;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        float length = opts.outHeight * opts.outWidth;
        int scale = 1;
        float ratio = length / maximumSize;
        // Any positive ratio, even one below 1, gives a scale of at least 2. Example with 524288:
        // 4000 x 3000 = 12000000 pixels gives ratio about 22.9, halved to about 11.4, so scale 12;
        // 1000 x 1000 gives about 1.9, halved to 0.95, so scale 2.
        if (ratio > 0) {
            ratio = ratio / 2;
            if (ratio <= 2) {
                scale = 2;
            } else if (ratio <= 4) {
                scale = 4;
            } else if (ratio <= 8) {
                scale = 8;
            } else {
                scale = 12;
            }
        }
        opts.inJustDecodeBounds = false;
        // RGB_565 keeps 2 bytes per pixel and no alpha.
        if (rgb) {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        opts.inSampleSize = scale;
        // Second pass decodes the pixels; null comes back if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 创建目录
     */
    public static File makeDirs(final String path) {
        // The returned File is for path whether or not the directories could be made, since mkdir
        // results are not checked.
        if (isEmpty(path)
                || (!path.contains("/") && (!path.contains("\\")))) {
            throw new IllegalArgumentException("The path is unavailable");
        }
        File dirs = new File(path);
        if (!dirs.exists()) {
            String p = path;
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .getPath();
            // The first sdcardPath.length() characters are dropped, so path must start with the
            // storage root, and a shorter path makes substring throw
            // StringIndexOutOfBoundsException. Example: root "/storage/emulated/0" and path
            // "/storage/emulated/0/a//b" leave "/a//b", whose blank segments are skipped, creating
            // .../a and then .../a/b.
            int offset = sdcardPath.length();
            p = p.substring(offset, p.length());
            p = p.replace("\\", "/");
            String[] ps = p.split("/");
            StringBuilder builder = new StringBuilder(path.length());
            builder.append(sdcardPath);
            for (int i = 0; i < ps.length; i++) {
                String tmp = ps[i];
                if (tmp.trim().length() == 0) {
                    continue;
                }
                builder.append("/").append(tmp);
                File temp = new File(builder.toString());
                // Levels are made one at a time from the root down, so each parent exists before
                // its child.
                if (!temp.exists()) {
                    temp.mkdir();
                }

            }

        }
        return dirs;
    }

    /**
     * 拷贝文件
     */
    public static void copyFileFromFile(String desFilePath, String srcFilePath)
            throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = new File(srcFilePath);
        // A missing source returns quietly without copying.
        if (!file.exists()) {
            return;
        }
        try {
            File dFile = new File(desFilePath);
            // desFilePath must contain a parent directory; a bare file name has a null parent.
            if (!dFile.getParentFile().exists()) {
                dFile.getParentFile().mkdirs();
            }
            if (dFile.exists()) {
                dFile.delete();
            }
            inputStream = new FileInputStream(srcFilePath);
            fileOutputStream = new FileOutputStream(desFilePath);
            byte[] data = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, len);
            }

            // Closed here and again in finally; a second close of these file streams has no
            // effect, and the finally pass covers the exception paths.
            inputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // Failures are logged and rethrown unchanged to the caller.
            Logger.e(e.getMessage());
            throw e;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            throw e;
        } finally {
            if (null != inputStream) {
                inputStream.close();
            }
            if (null != fileOutputStream) {
                fileOutputStream.close();
            }
        }

    }

    public static boolean hasChineseChar(String args) {
        // The pattern is compiled on every call; find is true as soon as any single character in
        // the range appears anywhere in args, which must not be null.
        Pattern p = Pattern.compile(regStr_chinese);
        Matcher m = p.matcher(args);
        return m.find();
    }

    // 判断网络连接状态
    public static boolean isConnected() {
        // Uses the host context from Utils instead of an Activity and shows no dialog; a null
        // NetworkInfo means no active network.
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The lint check for the network-state permission is suppressed, so the app itself must hold
     * ACCESS_NETWORK_STATE for this call.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getHostContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * Joins the arguments in order with no separator; a null element is appended as the text
     * "null".
     */
    public static String buffer(String... array) {
        StringBuffer s = new StringBuffer();
        for (String temp : array)
            s.append(temp);
        return s.toString();
    }

    /**
     * Closes each non-null argument, printing any IOException and going on to the next.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable cb : closeables) {
            try {
                if (null == cb)
                    continue;
                cb.close();
                cb = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
