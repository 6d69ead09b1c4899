/*
 * Static file helpers for an Android app: plain File operations (copy, recursive delete, sizes,
 * renames), text and asset readers, HTTP downloads, a small keyed cache in the app's cache folder,
 * and a layer that resolves relative names under an app folder on external storage. Downloads
 * stream an OkHttp response into a ".temp" sibling and rename it onto the target only after the
 * body has been written. The app-folder layer builds paths as external root + APP_DIR + appath +
 * filename. Its callers first run checkDir to create the folder, then getFile or createFile, then
 * read or write. APP_DIR is mutable shared state changed by setTmpDir, while CACHE_DIR and
 * EXTERNAL_STORAGE_DIRECTORY are fixed when the class loads.
 */
package com.aldelin.appcloud.lib.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.config.AldelinConfig;
import com.aldelin.appcloud.lib.common.http.HttpClient;
import com.aldelin.appcloud.lib.common.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every member is static except getFolderSize, getFilteredFiles and getFilesPathAndName, which
 * need an instance even though they read no instance state.
 */
public class FileUtils {
    /**
     * Type code passed to getTempFilePath and SaveTempFile; getPrefixByType maps it to the "voice"
     * file-name prefix, and any other value maps to an empty prefix.
     */
    public static final int FILE_TYPE_VOICE = 1;
    private static final String FILE_CACHE_VOICE = "voice";
    /**
     * Read once during class initialisation, so Utils.getHostContext() must already return a
     * context the first time any member of this class is touched.
     */
    private static final File CACHE_DIR = Utils.getHostContext().getCacheDir();

    /**
     * 获得SD卡根目录
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * 最小的SD卡可用空间 (M)
     */
    public static final int SD_MIN_AVAILAALE_SIZE = 2;

    /**
     * Folder name inserted between the external root and appath by getPath and getFilePath;
     * setTmpDir replaces it for every later call in the process.
     */
    private static String APP_DIR = "aldelin";
    public static final int ERR_FILE_OK = 0; // 可以读写文件
    public static final int ERR_FILE_NO_SD = 1; // 没有sd卡
    public static final int ERR_FILE_SHARED_SD = 2; // sd卡上安裝为只读等
    public static final int ERR_FILE_IO_SD = 3; // sd卡一般异常，不能读写
    /**
     * 外部存储器根目录路径，例如"/sdcard"
     */
    public static final File EXTERNAL_STORAGE_DIRECTORY = Environment
            .getExternalStorageDirectory();

    /**
     * 通过FileChannel复制文件
     */
    public static void copy(File src, File dst) {
        // The whole source is handed to the output channel with one transferTo call starting at
        // offset 0. Failures are only printed, so the caller gets no signal of them; closing the
        // two streams in finally also closes their channels.
        FileInputStream is = null;
        FileOutputStream os = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);

            inChannel = is.getChannel();
            outChannel = os.getChannel();

            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Takes ownership of src: it is closed here, together with the file stream, once copying ends
     * or fails. Data moves in 8192-byte blocks through a buffered stream of the same size, and
     * exceptions are printed rather than thrown.
     */
    public static void copyAsset(InputStream src, File dst) {
        int buffSize = 8192;
        InputStream is = null;
        OutputStream os = null;
        try {
            is = src;
            os = new BufferedOutputStream(new FileOutputStream(dst), buffSize);

            byte[] b = new byte[buffSize];
            int len;
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text after the last dot, e.g. "photo.v2.jpg" gives "jpg". A name with no dot
     * ("README") or ending in a dot ("a.") is returned whole, and null or empty input comes back
     * unchanged.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 读取文件内容，每行前加换行符
     *
     * @param fileName
     * @return
     */
    public static String getFileContent(String fileName) {
        // Every line, the first included, is preceded by "\n", so a file holding the lines "a" and
        // "b" gives "\na\nb". Any exception, such as a missing file, yields null rather than an
        // empty string.
        String content = null;

        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName), 1024 * 8);

            StringBuilder s = new StringBuilder();

            String line;
            while ((line = br.readLine()) != null) {
                s.append("\n").append(line);
            }

            br.close();
            content = s.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    // 递归删除文件夹和文件夹下的文件

    /**
     * 递归删除文件和文件夹
     *
     * @param file 删除文件
     * @return 返回是否删除成功
     */
    public static boolean delete(File file) {
        // A missing file counts as deleted. For a directory the children are removed depth-first,
        // and the walk stops at the first child that cannot be deleted, returning false and
        // leaving the rest in place. If listFiles returns null the directory itself is deleted
        // directly. Null input gives false.
        boolean isSuccess = false;
        if (file != null) {
            if (!file.exists()) {
                isSuccess = true;
            } else if (file.isFile()) {
                isSuccess = file.delete();
            } else {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null) {
                        return file.delete();
                    }
                    for (File f : files) {
                        if (!delete(f)) {
                            return isSuccess;
                        }
                    }
                }
                // Reached for a directory whose children are all gone, and also for an existing
                // path that is neither a file nor a directory.
                isSuccess = file.delete();
            }
        }
        return isSuccess;

    }

    /**
     * Adds up File.length() of every regular file beneath the path by recursion; a missing path,
     * null input or an unlistable directory contributes 0.
     */
    public static long obtainLength(File file) {
        long result = 0;
        if ((file != null) && (file.exists())) {
            if (file.isFile()) {
                result = file.length();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return result;
                }
                for (File f : files) {
                    result = result + obtainLength(f);
                }
            }
        }

        return result;
    }

    /**
     * The finally block hands the resolved File, possibly null, to the File overload, so a missing
     * path or a SecurityException yields a null stream instead of an exception.
     */
    public static InputStream getStreamFromFile(String strFileName) {
        File file = null;
        InputStream stream = null;

        try {
            file = new File(strFileName);
            if (!file.exists()) {
                file = null;
            }
        } catch (SecurityException ex) {
            Logger.e("FileHelper", "GetFile",
                    "error = " + ex.getMessage());
            file = null;
        } finally {
            stream = getStreamFromFile(file);
        }

        return stream;
    }

    /**
     * Any Throwable from opening the stream is logged and turned into null; the caller owns a
     * returned stream and must close it.
     */
    public static InputStream getStreamFromFile(File file) {
        InputStream stream = null;

        try {
            if (file != null) {
                stream = new FileInputStream(file);
            }
        } catch (Throwable ex) {
            Logger.e("FileHelper", "GetStreamFromFile",
                    "error = " + ex.getMessage());
        }

        return stream;
    }

    /**
     * 判断外部存储是否可用（sd卡等）
     *
     * @return 存在返回true否则false
     */
    public static boolean isExternalStorageMounted() {
        // Requires the external root to be readable and its state to be neither read-only nor
        // unmounted; other states, such as shared, still pass when the root is readable.
        return Environment.getExternalStorageDirectory().canRead()
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);
    }


    /**
     * 取得文件夹大小
     *
     * @param strFolderPath
     * @return
     */
    public long getFolderSize(String strFolderPath) {
        // A missing path or a plain file gives 0. Sub-entries that are not regular files are
        // recursed into by path, so nested folders are summed to any depth.
        File f = new File(strFolderPath);
        if (!f.exists() || f.isFile()) {
            return 0;
        }
        long size = 0;
        File[] files = f.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                size += file.length();
            } else {
                String cPath = file.getPath();
                size += getFolderSize(cPath);
            }
        }
        return size;
    }


    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String formatFileSize(long fileS) {
        // Each branch divides by the unit as a float, then keeps two characters after the decimal
        // point by cutting the string; "000" is appended so the cut cannot run past the end. For
        // 1536 bytes, 1536/1024 = 1.5, "1.5000" is cut to "1.50", giving "1.50KB". Values are
        // truncated, not rounded, and below 1024 the plain count is used, e.g. "512B".
        String fileSizeString = null;

        if (fileS >= 1024 * 1024 * 1024) {
            int sub_string = String.valueOf((float) fileS / (1024 * 1024 * 1024)).indexOf(".");
            fileSizeString = ((float) fileS / (1024 * 1024 * 1024) + "000").substring(0, sub_string + 3) + "GB";
        } else if (fileS >= 1024 * 1024) {
            int sub_string = String.valueOf((float) fileS / (1024 * 1024)).indexOf(".");
            fileSizeString = ((float) fileS / (1024 * 1024) + "000").substring(0, sub_string + 3) + "MB";
        } else if (fileS >= 1024) {
            int sub_string = String.valueOf((float) fileS / 1024).indexOf(".");
            fileSizeString = ((float) fileS / 1024 + "000").substring(0, sub_string + 3) + "KB";
        } else if (fileS < 1024) {
            fileSizeString = Long.toString(fileS) + "B";
        }
        return fileSizeString;
    }


    /**
     * A missing oldFile gives false before any rename is tried. newFileName is resolved against
     * the parent folder, so a value containing a separator lands in a subfolder of that parent.
     */
    public static boolean renameFile(File oldFile, String newFileName) {
        if (!oldFile.exists()) {
            return false;
        }
        String aPath = oldFile.getPath(); // 获取路径
        String oldName = oldFile.getName();
        // Only the last segment is replaced; the file stays in its parent folder. For example,
        // "/a/x/x" renamed from "x" to "y" becomes "/a/x/y".
        String newPath = new File(oldFile.getParentFile(), newFileName).getPath();
        File f = new File(newPath);
        // Returns the result of renameTo.
        return oldFile.renameTo(f); // 更改文件名
    }

    /**
     * 根据文件名过滤文件夹下的文件
     *
     * @param path            文件夹的路径
     * @param extension_name: 过滤的后缀名 如：.jpg
     * @return
     */
    public File[] getFilteredFiles(String path, final String extension_name) throws FileNotFoundException {
        // 实现一个FileFilter类
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The absolute path is lowercased with the default locale before the suffix test,
                // while extension_name is used as given, so "IMG.JPG" matches ".jpg". Directories
                // are never accepted.
                if (pathname.isFile() && pathname.getAbsolutePath().toLowerCase(Locale.getDefault()).endsWith(extension_name)) {
                    return true;
                }
                return false;
            }
        };
        // A missing folder raises FileNotFoundException; an existing path that cannot be listed,
        // such as a plain file, gives null from listFiles rather than an empty array.
        File director = new File(path);
        File[] files;
        if (!director.exists()) {
            throw new FileNotFoundException("No such directory:" + path);
        }

        files = director.listFiles(filter);
        return files;
    }

    /**
     * 获取文件路径和文件名{key:序号,value:{path,name}}
     *
     * @param files
     * @return
     */
    public SparseArray<String[]> getFilesPathAndName(File[] files) {
        // Keys run from 0 in input order. A new two-element array is made after each put so every
        // entry keeps its own path and name; reusing one array would make all entries show the
        // last file.
        SparseArray<String[]> map = new SparseArray<String[]>();
        String[] path_name = new String[2];
        int i = 0;
        for (File file : files) {
            path_name[0] = file.getPath();
            path_name[1] = file.getName();
            map.put(i, path_name);
            path_name = new String[2];
            i++;
        }
        return map;
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public static File creatNewFileInSdcard(String s_file_name) throws IOException {
        // Returns null when storage is not mounted or a folder or the file cannot be created, and
        // returns an existing file as it is. The path must start with the external root, because
        // the folders to create are found by skipping as many leading segments as the root has:
        // root "/sdcard" splits into 2 segments and "/sdcard/app/sub/f.txt" into 5, so segments 2
        // and 3 give "/sdcard/app/sub".
        File file = null;
        if (!isExternalStorageMounted()) {
            System.out.println("sdcard unavailiable");
            return file;
        }

        file = new File(s_file_name);
        if (!file.exists()) {
            String[] paths = s_file_name.split("/");
            // A name with no "/" cannot be placed in a folder, so it is refused with an
            // IOException.
            if (paths.length == 1) {
                throw new IOException("permission denied");
            }
            String newPath = "";
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())
                    || Environment.MEDIA_UNMOUNTED.equals(Environment
                    .getExternalStorageState())) {
                throw new IOException("SdCard unmounted or read-only");
            } else {
                newPath = Environment.getExternalStorageDirectory().getPath();
                for (int i = newPath.split("/").length; i < paths.length - 1; i++) {
                    newPath += "/" + paths[i];
                }
                File newFileDir = new File(newPath);
                if (!newFileDir.exists()) {
                    boolean dirsCreated = newFileDir.mkdirs();
                    if (!dirsCreated) {
                        return null;
                    }
                }

                File newFile = new File(s_file_name);
                if (!newFile.exists()) {
                    boolean isCreated = newFile.createNewFile();
                    if (!isCreated) {
                        return null;
                    }
                }
                file = newFile;
            }
        }
        return file;

    }


    /**
     * Expects s_dir to begin with the external root, since that many leading characters are
     * dropped before splitting. Empty segments are skipped and each remaining level gets its own
     * mkdir: "/sdcard/a//b" creates "/sdcard/a", then "/sdcard/a/b". The File for s_dir is
     * returned whether or not those mkdir calls succeeded.
     */
    public static File makeDirs(String s_dir) {
        // A path with neither "/" nor "\" is rejected with IllegalArgumentException; "\"
        // separators are turned into "/" further down.
        if (StringUtils.isEmpty(s_dir) || ((!s_dir.contains("/")) && !s_dir.contains("\\"))) {
            throw new IllegalArgumentException("The path is unavailable");
        }

        File dirs = new File(s_dir);
        if (dirs.exists()) {
            return dirs;
        }
        // 找到sd卡的完整路径
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        final int offset = sdcardPath.length();
        final String subPath = s_dir.substring(offset, s_dir.length());
        String[] subStr = subPath.replace("\\", "/").split("/");

        int len = subStr.length;
        final StringBuilder pathBuilder = new StringBuilder(s_dir.length());

        pathBuilder.append(sdcardPath);

        for (int i = 0; i < len; i++) {
            String sTmp = subStr[i];
            if (sTmp.trim().length() == 0) {
                continue;
            }
            pathBuilder.append("/");
            pathBuilder.append(sTmp);
            File temp = new File(pathBuilder.toString());
            if (!temp.exists()) {
                temp.mkdir();
            }
        }

        return dirs;
    }


    /**
     * 返回当前系统时间 格式为 yyyy-MM-dd_HH-mm-ss
     *
     * @return
     */
    public static String makeFileNameByTime() {
        // A new SimpleDateFormat with the default locale is built on each call, and the pattern
        // contains no spaces or colons. The three overloads differ only in the instant formatted:
        // now, epoch milliseconds, or a Date.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return mFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 返回指定时间 格式为 yyyy-MM-dd_HH-mm-ss
     *
     * @return
     */
    public static String makeFileNameByTime(long time) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return mFormat.format(new Date(time));
    }

    /**
     * 返回指定时间 格式为 yyyy-MM-dd_HH-mm-ss
     *
     * @return
     */
    public static String makeFileNameByTime(Date date) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return mFormat.format(date);
    }


    /**
     * 将目录下的文件放入文件数组
     * 将目录放入目录数组
     * 将文件数组接到目录数组后面得到要返回的数组
     *
     * @param bs_dirs
     * @return
     */
    public static File[] FilesSort(File[] bs_dirs) {
        // Stable partition: entries that are not regular files (folders, and also paths that no
        // longer exist) come first, then regular files, each group in input order. For [f1, d1,
        // f2] the result is [d1, f1, f2], and the returned array has the input's length.
        int num_of_file = 0;
        int num_of_dir = 0;

        File[] files = new File[bs_dirs.length];
        File[] dir = new File[bs_dirs.length];

        for (int i = 0; i < bs_dirs.length; i++) {
            if (bs_dirs[i].isFile()) {
                files[num_of_file] = bs_dirs[i];
                num_of_file++;
            } else {
                dir[num_of_dir] = bs_dirs[i];
                num_of_dir++;
            }
        }

        // Appends the collected files right after the directories; the two counts add up to the
        // array length, so dir is filled exactly.
        System.arraycopy(files, 0, dir, num_of_dir, num_of_file);
        return dir;
    }

    /**
     * 删除单个文件
     *
     * @param path 文件绝对路径
     * @return true 删除成功， false 删除失败
     */
    public static boolean deleteFile(String path) {
        // Null or missing paths count as success, and only an existing path whose delete fails
        // gives false. A non-empty directory is not removed, since File.delete handles a single
        // entry.
        if (path == null) {
            return true;
        }

        File file = new File(path);

        if (!file.exists()) {
            return true;
        } else {
            return file.delete();
        }
    }

    /**
     * 删除全部缓存图片
     */
    public static void deleteAllPicture() {
        // Deletes PNG and JPG files directly inside GlobalConstant.ROOT_STORAGE_PATH.
        deleteAllPicture(GlobalConstant.ROOT_STORAGE_PATH);
    }

    /**
     * 删除指定路径文件夹下所有图片
     *
     * @param path 文件夹路径
     */
    public static void deleteAllPicture(String path) {
        // Only direct children are examined. The suffix test is case-sensitive, so "a.PNG" stays,
        // and delete results are ignored.
        File file = new File(path);
        if (!file.exists()) return;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && (f.getName().endsWith(".png") || f.getName().endsWith(".jpg"))) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 删除全部缓存
     */
    public static void deletaAllCaches() {
        // Clears the recording and image cache folders named in GlobalConstant.
        final String[] paths = new String[]{GlobalConstant.RECORDING_CACHE_PATH, GlobalConstant.IMAGE_CACHE_PATH};
        deletaAllCaches(paths);
    }

    /**
     * 删除所有指定路径下文件夹的缓存
     *
     * @param paths 被删除文件夹路径
     */
    public static void deletaAllCaches(String[] paths) {
        // Deletes regular files directly inside each listed folder; subfolders and their contents
        // are kept, and missing folders are skipped.
        File file;
        for (String path : paths) {
            file = new File(path);
            if (!file.exists()) continue;
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * An empty url returns false without any request. Otherwise the value MD5.getMd5 computes from
     * the url bytes becomes the request tag, so repeated downloads of one url share one tag.
     */
    public static boolean downloadForCache(String url, String filePath) throws Exception {
        boolean isSuccess = false;
        if (StringUtils.isEmpty(url)) {
            return isSuccess;
        }
        String okHttpTag = MD5.getMd5(url.getBytes());
        return downloadForCache(url, filePath, okHttpTag);

    }

    /**
     * An existing file at filePath counts as success without any request. Otherwise the body is
     * streamed into filePath + ".temp" and renamed onto filePath, so the target name appears only
     * after the body is written. An IOException, including a non-2xx status, is printed, the temp
     * file is removed and false is returned; other exceptions propagate to the caller.
     */
    public static boolean downloadForCache(String url, String filePath, String okHttpTag)
            throws Exception {
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[1024];
        boolean isSuccess = false;
        try {
            File localFile = new File(filePath);
            if (localFile.exists()) {
                isSuccess = true;
            } else {
                if (!localFile.getParentFile().exists()) {
                    localFile.getParentFile().mkdirs();
                }

                // The tag is passed to HttpClient's cancel before the new call, which carries the
                // same tag.
                if (!StringUtils.isEmpty(okHttpTag)) {
                    HttpClient.getIns().cancel(okHttpTag);
                }

                File tmpFile = new File(filePath + ".temp");
                OkHttpClient mOkHttpClient = HttpClient.getClient();
                Request.Builder reqbuilder = new Request.Builder().url(url);
                Request request = reqbuilder.tag(okHttpTag).build();
                // OkHttp's execute runs the call synchronously on the calling thread, so this path
                // must not run on the Android main thread.
                Response response = mOkHttpClient.newCall(request).execute();
                is = response.body().byteStream();
                // The status is checked after the body stream is obtained; the finally block
                // closes that stream on this error path too.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected response code " + response.code());
                }
                fos = new FileOutputStream(tmpFile);
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                File reFile = new File(filePath);
                tmpFile.renameTo(reFile);

                isSuccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            File localFile = new File(filePath + ".temp");
            if (localFile.exists()) {
                localFile.delete();
            }

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return isSuccess;
    }


    /**
     * 顺序下载缓存文件
     *
     * @param url          下载路径
     * @param filePath     存储文件路径
     * @param proListeners 进度监听器
     */
    public static void downloadForCache(String url, String filePath, onProgressListener proListeners)
            throws Exception {
        // Like the tagged overload, but the request has no tag, an existing target returns at
        // once, and an IOException is rethrown after the temp file is removed instead of being
        // turned into a result.
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[1024];
        try {
            File targetfile = new File(filePath);
            if (targetfile.exists()) {
                return;
            }
            if (!targetfile.getParentFile().exists()) {
                targetfile.getParentFile().mkdirs();
            }

            File tmpFile = new File(filePath + ".temp");
            OkHttpClient mOkHttpClient = HttpClient.getClient();

            Request.Builder reqbuilder = new Request.Builder().url(url);
            Request request = reqbuilder.tag(null).build();
            Response response = mOkHttpClient.newCall(request).execute();
            is = response.body().byteStream();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response code " + response.code());
            }
            fos = new FileOutputStream(tmpFile);
            // Progress is reported as a whole percentage of the declared body length after each
            // chunk is read: 512 of 2048 bytes gives 25. The listener must not be null, and it is
            // called on the downloading thread before each chunk is written.
            long lenghtOfFile = response.body().contentLength();
            int len = 0;
            long total = 0;
            while ((len = is.read(buf)) != -1) {
                total += len;
                proListeners.onProgress((int) (total * 100 / lenghtOfFile));
                fos.write(buf, 0, len);

            }
            fos.flush();
            fos.close();

            File reFile = new File(filePath);
            tmpFile.renameTo(reFile);
        } catch (IOException e) {
            e.printStackTrace();
            File localFile = new File(filePath + ".temp");
            if (localFile.exists()) {
                localFile.delete();
            }
            throw e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // 监听器
    public interface onProgressListener {
        /**
         * Receives the percentage computed in the progress download overload, once per chunk read.
         */
        void onProgress(int progress);
    }

    /**
     * 从asset中复制文件到指定位置。
     *
     * @param fileName File name, 内存里面生成的文件路径+文件名。
     * @param assetRes asset路径+文件名。
     * @param assets
     * @throws java.io.IOException
     */
    public static void copyFileFromAsset(String fileName, String assetRes,
                                         AssetManager assets) throws IOException {
        // Parent folders are created and any existing target is deleted before the asset is copied
        // in 1024-byte chunks. Failures are logged and rethrown, and both streams are closed in
        // finally even after a failure.
        InputStream i = null;
        FileOutputStream o = null;
        try {
            File file = new File(fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            i = assets.open(assetRes);
            o = new FileOutputStream(fileName);
            byte[] b = new byte[1024];
            int l;
            while ((l = i.read(b)) != -1) {
                o.write(b, 0, l);
            }
            i.close();
            o.close();
        } catch (FileNotFoundException e) {
            Logger.e(e.getMessage());
            throw e;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            throw e;
        } finally {
            if (i != null) {
                i.close();
            }
            if (o != null) {
                o.close();
            }
        }
    }


    /**
     * 把一个文件复制到另一个路径，目标文件已存在时先删除
     *
     * @param destPath
     * @param originPath
     * @throws java.io.IOException
     */
    public static void copyFileFromFile(String destPath,
                                        String originPath) throws IOException {
        // Same steps as copyFileFromAsset with a plain file as the source; a missing origin
        // returns silently and leaves destPath untouched.
        InputStream i = null;
        FileOutputStream o = null;
        File originFile = new File(originPath);
        if (!originFile.exists()) {
            return;
        }
        try {
            File file = new File(destPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            i = new FileInputStream(originPath);
            o = new FileOutputStream(destPath);
            byte[] b = new byte[1024];
            int l;
            while ((l = i.read(b)) != -1) {
                o.write(b, 0, l);
            }
            i.close();
            o.close();
        } catch (FileNotFoundException e) {
            Logger.e(e.getMessage());
            throw e;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            throw e;
        } finally {
            if (i != null) {
                i.close();
            }
            if (o != null) {
                o.close();
            }
        }
    }

    /**
     * 以utf-8读取文本文件，各行直接拼接后返回
     */

    public static String readTxtFile(String filePath) {
        // Lines are joined with no separator, so "a\nb" becomes "ab". A missing file or a read
        // error gives the text gathered so far, possibly empty, never null.
        StringBuilder sBuilder = new StringBuilder();
        try {
            String encoding = "utf-8";
            File file = new File(filePath);
            if (file.isFile() && file.exists()) { // 判断文件是否存在
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), encoding);// 考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;

                while ((lineTxt = bufferedReader.readLine()) != null) {
                    sBuilder.append(lineTxt);
                }
                read.close();
            } else {
                System.out.println("找不到指定的文件");
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return sBuilder.toString();
    }


    /**
     * Creates or reuses filename inside the AldelinConfig.TMPDIRNAME folder of external storage.
     * Returns null when CheckTempDir fails or the file neither exists nor can be created; an
     * existing file is returned untouched.
     */
    public static File CreateFileIfNotFound(String filename) {
        File file = null;

        if (!CheckTempDir()) {
            return file;
        }

        try {
            file = new File(EXTERNAL_STORAGE_DIRECTORY + "/"
                    + AldelinConfig.TMPDIRNAME + "/" + filename);
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (Exception ex) {
            Logger.e("FileHelper", "CreateFile",
                    "error = " + ex.getMessage());
        }

        file = null;
        return file;
    }

    public static boolean CheckTempDir() {
        return CheckTempDir(EXTERNAL_STORAGE_DIRECTORY + "/"
                + AldelinConfig.TMPDIRNAME + "/");
    }

    /**
     * Returns false without touching the disk when SDCardUtil.checkSD() is false. An existing
     * folder gives true; otherwise the result is that of mkdirs, with an exception treated as
     * false.
     */
    public static boolean CheckTempDir(String tmpdirPath) {
        boolean ret = false;
        if (!SDCardUtil.checkSD()) {
            return ret;
        }

        File tf = new File(tmpdirPath);

        if (tf.exists()) {
            ret = true;
        } else {
            try {
                ret = tf.mkdirs();
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * Mirrors getStreamFromFile(String): a missing path yields null rather than an exception.
     */
    public static InputStream GetStreamFromTmpFile(String tmpfilename) {
        File file = null;
        InputStream stream = null;

        try {
            file = new File(tmpfilename);
            if (!file.exists()) {
                file = null;
            }
        } catch (SecurityException ex) {
            Logger.e("FileHelper", "GetFile",
                    "error = " + ex.getMessage());
            file = null;
        } finally {
            stream = GetStreamFromFile(file);
        }

        return stream;
    }

    /**
     * Same behaviour as getStreamFromFile(File); the capitalised and lowercase overload sets sit
     * side by side, and callers may use either.
     */
    public static InputStream GetStreamFromFile(File file) {
        InputStream stream = null;

        try {
            if (file != null) {
                stream = new FileInputStream(file);
            }
        } catch (Throwable ex) {
            Logger.e("FileHelper", "GetStreamFromFile",
                    "error = " + ex.getMessage());
        }

        return stream;
    }


    /**
     * 将一个文件重命名为另一个文件
     *
     * @param oldPath 原来的文件地址
     * @param newPath 新的文件地址
     * @return
     */
    public static boolean renameTo(String oldPath, String newPath) {
        // Parent folders of newPath are made before the source is checked, so they can be left
        // behind even when false is returned for a missing source.
        File oleFile = new File(oldPath);
        File file = new File(newPath);

        String s_parent = file.getParent();
        if (!TextUtils.isEmpty(s_parent)) {
            File parentF = new File(s_parent);
            if (!parentF.exists()) parentF.mkdirs();
        }

        if (!oleFile.exists()) {
            return false;//重命名文件不存在
        }


        return oleFile.renameTo(file);
    }

    /**
     * Uses external storage when SDCardUtil.checkSD() allows, otherwise the system root partition.
     * Available bytes = free blocks × block size, with the block count widened to long first so
     * the product cannot overflow int: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
     */
    public static long getAvailableSize() {
        long availableSize = 0;
        String path = null;

        if (SDCardUtil.checkSD()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = Environment.getRootDirectory().getAbsolutePath();
        }

        if (path == null) {
            return 0;
        }

        StatFs stat = new StatFs(path);
        availableSize = (long) stat.getAvailableBlocks()
                * stat.getBlockSize();
        return availableSize;
    }

    /**
     * 获取对应类型的缓存文件路径
     *
     * @param file_type
     * @param cache_id  用于查找缓存信息，避免重复gzip数据。如果有唯一ID，建议以此ID为准，如果没有，请使用MD5作为ID
     * @return
     */
    public static String getTempFilePath(int file_type, String cache_id) {
        // Read-only lookup: finds a cached file for the key without deleting anything.
        return getTempFilePath(file_type, cache_id, false);
    }

    /**
     * Scans CACHE_DIR for a name that starts with the type prefix and ends with cache_id, and
     * returns the first match. With clean_others, other files of that prefix are deleted, but only
     * those met before the match, since the loop stops there; with no match all of them go. An
     * empty prefix matches every file in the folder.
     */
    private static String getTempFilePath(int file_type, String cache_id,
                                          boolean clean_others) {
        String path = null;
        if (CACHE_DIR != null) {
            File[] files = CACHE_DIR.listFiles();
            String filename = getPrefixByType(file_type);
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null || !files[i].getName().startsWith(filename)) {
                    continue;
                }
                if (files[i].getName().endsWith(cache_id)) {
                    path = files[i].getAbsolutePath();
                    break;
                } else if (clean_others) {
                    files[i].delete();
                }
            }
        }
        return path;
    }

    /**
     * Only FILE_TYPE_VOICE has a prefix; any other code gives "".
     */
    private static String getPrefixByType(int file_type) {
        String prefix = "";
        switch (file_type) {
            case FILE_TYPE_VOICE:
                prefix = FILE_CACHE_VOICE;
                break;
        }
        ;
        return prefix;
    }

    /**
     * Null key or empty data gives null. If a file for the key already exists, its path is
     * returned and data is not written. Otherwise createTempFile names a new file prefix + random
     * part + key, which the startsWith/endsWith lookup finds later. Because the lookup runs with
     * clean_others, other files of the same type met during the scan are deleted first, which with
     * no match means all of them.
     */
    public static String SaveTempFile(int file_type, String key, byte[] data) {
        if (key == null || data == null || data.length == 0) {
            return null;
        }
        String retPath = getTempFilePath(file_type, key, true);
        FileOutputStream fOut = null;
        if (retPath == null) {
            String prefix = getPrefixByType(file_type);
            try {
                // File.createTempFile needs a prefix of at least three characters; the voice
                // prefix has five.
                File f = File.createTempFile(prefix, key,
                        CACHE_DIR);
                if (f != null) {
                    fOut = new FileOutputStream(f);
                    fOut.write(data, 0, data.length);
                    fOut.flush();
                    fOut.close();
                    fOut = null;
                    retPath = f.getPath();
                }
            } catch (IOException e) {
                Logger.e("FileHelper", "SaveFile",
                        "error = " + e.getMessage());
                return null;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Throwable ex) {
                        Logger.e("FileHelper", "SaveFile",
                                "error = " + ex.getMessage());
                    }
                }
            }
        }

        return retPath;
    }

    /**
     * 获取指定文件大小
     *
     * @param f
     * @return
     */
    public static long getFileSize(File f) {
        // Uses FileInputStream.available(), which for a local file reports the bytes left to read,
        // here the whole length, as an int. Missing files and any exception give 0.
        long s = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                s = fis.available();
                fis.close();
            }
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getDirectorySize(String dir, boolean ignoreDir) {
        // Wraps the path in a File and delegates.
        File f = new File(dir);
        return getDirectorySize(f, ignoreDir);
    }

    /**
     * 获取目录文件大小
     *
     * @param f
     * @return
     */
    public static long getDirectorySize(File f, boolean ignoreDir) {
        // Sums File.length() of the direct entries. With ignoreDir false, folders are recursed;
        // with ignoreDir true, a folder adds its own File.length() instead of its contents. The
        // recursive call passes false, so deeper levels are always walked. An unlistable path
        // gives 0.
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory() && !ignoreDir) {
                size = size + getDirectorySize(flist[i], false);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 创建根缓存目录
     */
    public static void makeRootDirectory(String filePath) {
        // Creates only the last folder of filePath with mkdir, so a missing parent leaves it
        // uncreated; errors are ignored.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 读取asset文件
     *
     * @param context::         上下文环境
     * @param assetFileName:文件名称，需要包含相对路径
     * @param charsetName       文件使用的字符集，如果为null，默认UTF-8
     * @return
     */
    public static String readAssetFile(Context context, String assetFileName, String charsetName) {
        // A null context gives "" and a null charset means UTF-8. The asset is read with one
        // read() into a buffer sized by available(); any IOException is printed and "" returned.
        String result = "";
        if (context == null) return result;
        if (charsetName == null) charsetName = "UTF-8";
        InputStream iStream = null;
        try {
            iStream = context.getAssets().open(assetFileName);
            int size_is = iStream.available();
            byte[] byte_new = new byte[size_is];
            iStream.read(byte_new);
            iStream.close();
            result = new String(byte_new, charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 读取rawfile文件
     *
     * @param context::         上下文环境
     * @param rawFileId:文件Id
     * @param charsetName       文件使用的字符集，如果为null，默认GBK
     * @return
     */
    public static String readRawFile(Context context, int rawFileId, String charsetName) {
        // A null context gives "" and a null charset means GBK. Every line gets a trailing "\n". A
        // missing resource, a bad charset or a read error shows a short Toast and returns the text
        // read so far.
        if (context == null) return "";
        Resources res = context.getResources();
        InputStream in = null;
        BufferedReader br = null;
        String str;
        StringBuffer sb = new StringBuffer();
        sb.append("");
        try {
            in = res.openRawResource(rawFileId);
            br = new BufferedReader(new InputStreamReader(in, charsetName == null ? "GBK" : charsetName));
            while ((str = br.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }
        } catch (Resources.NotFoundException e) {
            Toast.makeText(context, "文本文件不存在", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            Toast.makeText(context, "文本编码出现异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(context, "文件读取错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Changes APP_DIR for the whole process, so paths built by getPath and getFilePath before and
     * after the call differ.
     */
    public static void setTmpDir(String dir) {
        APP_DIR = dir;
    }

    /**
     * SD卡是否可读写
     *
     * @return
     */
    public static boolean checkSD() {
        // True only for MEDIA_MOUNTED; a shared card, which isExternalStorageMounted can accept,
        // gives false here.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * SD卡状态
     */
    public static int getSdError() {
        // Maps the storage state: mounted gives ERR_FILE_OK; unmounted, unmountable or removed
        // give ERR_FILE_NO_SD; shared gives ERR_FILE_SHARED_SD. Any other state, such as read-only
        // or checking, falls back to ERR_FILE_IO_SD.
        int iRet = ERR_FILE_IO_SD;
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            iRet = ERR_FILE_OK;
        } else if (status.equals(Environment.MEDIA_UNMOUNTED)
                || status.equals(Environment.MEDIA_UNMOUNTABLE)
                || status.equals(Environment.MEDIA_REMOVED)) {
            iRet = ERR_FILE_NO_SD;
        } else if (status.equals(Environment.MEDIA_SHARED)) {
            iRet = ERR_FILE_SHARED_SD;
        }

        return iRet;
    }

    /**
     * 返回full path
     *
     * @param appath
     * @return
     */
    public static String getPath(String appath) {
        String retpath = null;
        if (appath != null) {
            // For example, appath "img" gives "<external root>/aldelin/img/" with the default
            // APP_DIR. A null appath gives the app folder itself.
            retpath = EXTERNAL_STORAGE_DIRECTORY + "/" + APP_DIR + "/"
                    + appath + "/";
        } else {
            retpath = EXTERNAL_STORAGE_DIRECTORY + "/" + APP_DIR + "/";
        }
        return retpath;
    }

    /**
     * appath 相对目录。返回绝对路径（filename为空）或绝对文件路径
     *
     * @param appath
     * @return
     */
    public static String getFilePath(String appath, String filename) {
        // A null appath puts filename directly in the app folder. filename is appended as given,
        // so it may contain subfolders such as "img/a.png".
        String file = null;
        if (appath != null) {
            file = EXTERNAL_STORAGE_DIRECTORY + "/" + APP_DIR + "/" + appath
                    + "/" + filename;
        } else {
            file = EXTERNAL_STORAGE_DIRECTORY + "/" + APP_DIR + "/" + filename;
        }
        return file;
    }

    /**
     * SD卡剩余空间
     *
     * @return
     */
    public static boolean checkSDHasSpace() {
        // Needs more than SD_MIN_AVAILAALE_SIZE whole megabytes free, with the byte count floored
        // to MB first. 600 blocks of 4096 bytes are 2,457,600 bytes, which floors to 2 MB; that is
        // not above 2, so the result is false. Any StatFs failure also gives false.
        boolean ret = false;
        try {
            StatFs statfs = new StatFs(EXTERNAL_STORAGE_DIRECTORY.getPath());
            long nAvaliableBlock = statfs.getAvailableBlocks();
            long nBlocSize = statfs.getBlockSize();
            if ((nAvaliableBlock * nBlocSize / 1024 / 1024) > SD_MIN_AVAILAALE_SIZE) {
                ret = true;
            }

        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * 返回filename相对于/sdcard的full path
     *
     * @param file
     * @return
     */
    public static String getFilePath(String file) {
        // Resolves relative to the app folder under the external root, not the root itself, the
        // same as getFilePath(null, file).
        return getFilePath(null, file);
    }


    /**
     * 检查目录是否存在, 相对路径公用
     *
     * @param appath
     * @return
     */
    public static boolean checkDir(String appath) {
        // The path is computed before the storage check, but nothing is created unless checkSD()
        // passes. Missing folders are made with mkdirs, and a failure is logged and reported as
        // false.
        boolean ret = false;
        String dir = getPath(appath);
        if (!checkSD()) {
            return ret;
        }
        File tf = new File(dir);
        if (tf.exists()) {
            ret = true;
        } else {
            // 创建目录
            ret = tf.mkdirs();
            if (!ret) {
                Logger.e("FileHelper", "checkDir",
                        "error fulldirObj.mkdirs:" + dir);
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Returns everything before the last "/", e.g. "/a/b.txt" gives "/a". No "/", or a "/" only at
     * index 0, gives null.
     */
    private static String getDir(String fullfile) {
        int pos = -1;
        pos = fullfile.lastIndexOf("/");
        if (pos > 0 && pos < fullfile.length()) {
            return fullfile.substring(0, pos);
        }

        return null;
    }

    /**
     * 创建目录
     *
     * @param appath
     * @param filename
     * @return
     */

    public static boolean checkAndMkdirs(String appath, String filename) {
        // Makes the folder that will hold the file, including subfolders named inside filename:
        // appath "img" with filename "x/y.png" creates ".../img/x". It does not check storage
        // state, and an existing folder simply gives true.
        boolean ret = false;
        String fullfile = null;
        String fulldir = null;
        File fulldirObj = null;
        fullfile = getFilePath(appath, filename);
        // 先检查目录是否存在
        fulldir = getDir(fullfile);
        fulldirObj = new File(fulldir);
        if (!fulldirObj.exists()) {
            try {
                ret = fulldirObj.mkdirs();
                if (!ret) {
                    Logger.e("FileHelper", "checkAndMkdirs",
                            "error fulldirObj.mkdirs:" + fulldir);
                    return ret;
                }
            } catch (Exception ex) {
                Logger.e("FileHelper", "checkAndMkdirs",
                        "error fulldirObj.mkdirs error:" + ex.getMessage() + " " + fulldir);
                return ret;
            }
        }

        ret = true;
        return ret;
    }

    /**
     * 文件是否存在, 相对路径公用
     *
     * @param appath
     * @param filename
     * @return
     */
    public static boolean checkFile(String appath, String filename) {
        // False when storage is not mounted. getFile returns null if its folder cannot be made;
        // the resulting exception is caught and logged, so the answer is false then too.
        boolean ret = false;

        if (!checkSD()) {
            return ret;
        }

        try {
            File tf = getFile(appath, filename);
            if (tf.exists()) {
                ret = true;
            }
        } catch (Exception ex) {
            Logger.e("FileHelper", "CheckFile",
                    "error = " + ex.getMessage());
        }

        return ret;

    }

    /**
     * 相对/sdcard的文件检查
     *
     * @param file
     * @return
     */
    public static boolean checkFile(String file) {
        return checkFile(null, file);
    }

    /**
     * 获取 File
     *
     * @param appath
     * @return
     */
    public static File getFile(String appath, String filename) {
        // The do/while(true) with a break at every exit runs once and serves as a jump-out block.
        // The appath folder is created through checkDir, but the file itself is not; null comes
        // back when the folder cannot be made.
        File file = null;

        do {
            if (!checkDir(appath)) {
                break;
            }

            try {
                String strFile = getFilePath(appath, filename);
                file = new File(strFile);
            } catch (SecurityException ex) {
                Logger.e("FileHelper", "GetFile",
                        "error = " + ex.getMessage());
                file = null;
                break;
            }

            break;
        } while (true);

        return file;
    }

    /**
     * 相对根目录的文件
     *
     * @param file
     * @return
     */
    public static File getFile(String file) {
        return getFile(null, file);
    }


    /**
     * 不存在添加 添加先删除.
     *
     * @param appath
     * @param filename
     * @return
     */
    public static File createFile(String appath, String filename) {
        // On success the file is new and empty: an existing one is deleted and a fresh one
        // created. Each failed step is logged and gives null.
        File file = null;

        do {
            if (!checkDir(appath)) {
                Logger.e("FileHelper", "CreateFile",
                        "error checkDir");
                break;
            }

            try {
                boolean ret = false;
                // checkDir covers appath, while checkAndMkdirs also covers subfolders named inside
                // filename.
                ret = checkAndMkdirs(appath, filename);
                if (!ret) {
                    Logger.e("FileHelper", "CreateFile",
                            "error checkAndMkdirs");
                    break;
                }

                file = getFile(appath, filename);
                if (file.exists()) {
                    if (!file.delete()) {
                        Logger.e("FileHelper", "CreateFile",
                                "error file.delete");
                        file = null;
                        break;
                    }
                }

                if (!file.createNewFile()) {
                    Logger.e("FileHelper", "CreateFile",
                            "error createNewFile" + appath + filename);
                    file = null;
                    break;
                }

            } catch (Exception ex) {
                Logger.e("FileHelper", "CreateFile",
                        "error = " + ex.getMessage() + " input:" + appath + filename);
                file = null;
                break;
            }

            break;
        } while (true);
        return file;
    }

    /**
     * 相对根目录
     *
     * @param file
     * @return
     */
    public static File createFile(String file) {
        return createFile(null, file);
    }

    /**
     * 不存在添加
     *
     * @param appath
     * @param filename
     * @return
     */
    public static File createFileIfNotFound(String appath, String filename) {
        // Unlike createFile, an existing file keeps its content, and a missing one is created
        // empty. Subfolders inside filename are not made here, so createNewFile fails for them and
        // null is returned.
        File file = null;
        do {
            if (!checkDir(appath)) {
                break;
            }
            try {
                file = getFile(appath, filename);
                if (!file.exists() && !file.createNewFile()) {
                    file = null;
                    break;
                }
            } catch (Exception ex) {
                Logger.e("FileHelper", "CreateFile",
                        "error = " + ex.getMessage());
                file = null;
                break;
            }

            break;
        } while (true);

        return file;
    }

    /**
     * 相对根目录
     *
     * @param file
     * @return
     */
    public static File createFileIfNotFound(String file) {
        return createFileIfNotFound(null, file);
    }

    /**
     * createFile empties or creates the target, so the append-mode stream writes imageData into an
     * empty file and the result holds only this data. Returns false for null imageData, a folder
     * that cannot be made, or any write error.
     */
    public static boolean saveGifFile(String appath, String filename,
                                      byte[] imageData) {
        boolean ret = false;
        if (!checkDir(appath)) {
            return ret;
        }

        if (imageData == null) {
            return ret;
        }
        FileOutputStream fOut = null;
        File file = null;

        try {
            file = createFile(appath, filename);
            if (file != null) {
                fOut = new FileOutputStream(file, true);
                fOut.write(imageData);
                fOut.flush();
                fOut.close();
                fOut = null;
                return true;
            }
        } catch (Exception e) {
            Logger.e("FileHelper", "SaveGifFile", e.getMessage());
            return false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ex) {
                    Logger.e("FileHelper", "SaveGifFile",
                            ex.getMessage());
                }

            }
        }
        return ret;
    }

    /**
     * 相对根目录
     *
     * @param file
     * @param imageData
     * @return
     */
    public static boolean saveGifFile(String file, byte[] imageData) {
        return saveGifFile(null, file, imageData);
    }

    /**
     * 判断文件是否为gif
     *
     * @param appath
     * @param filename
     * @return
     */
    public static boolean isGif(String appath, String filename) {
        // Reads the first six bytes into a seven-byte buffer and passes it to AppHelper.isGif only
        // when all six arrived; shorter files, missing files and read errors give false.
        boolean isGif = false;

        byte[] temp;
        InputStream fStream = null;
        File file = getFile(appath, filename);

        try {
            fStream = new FileInputStream(file);
            temp = new byte[7];
            int num = fStream.read(temp, 0, 6);
            if (num == 6) {
                isGif = AppHelper.isGif(temp);
            }
            if (fStream != null) {
                fStream.close();
                fStream = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fStream != null) {
                try {
                    fStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isGif;
    }

    /**
     * 相对根目录
     *
     * @param file
     * @return
     */
    public static boolean isGif(String file) {
        return isGif(null, file);
    }

    /**
     * 覆盖保存：已存在的文件先删除再写入
     *
     * @param appath
     * @param filename
     * @param data
     * @return
     */
    public static boolean saveFile(String appath, String filename, byte[] data) {
        // Overwrites: an existing file is deleted and recreated before data is written from offset
        // 0. Storage, folder, delete, create or write failures all give false; the do/while(true)
        // runs once, and each break leaves with the current result.
        boolean ret = false;
        do {
            if (!checkDir(appath)) {
                break;
            }

            if (!checkAndMkdirs(appath, filename)) {
                Logger.e("BdFileHelper", "saveFile",
                        "checkAndMkdirs fail:" + appath + filename);
                break;
            }

            FileOutputStream fOut = null;
            File file = getFile(appath, filename);

            try {
                if (file.exists()) {
                    if (!file.delete()) {
                        break;
                    }
                }

                if (!file.createNewFile()) {
                    break;
                }

                fOut = new FileOutputStream(file);
                fOut.write(data, 0, data.length);
                fOut.flush();
                fOut.close();
                fOut = null;
                ret = true;
            } catch (IOException e) {
                Logger.e("FileHelper", "SaveFile",
                        "error = " + e.getMessage());
                break;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Exception ex) {
                        Logger.e("FileHelper", "SaveFile",
                                "error = " + ex.getMessage());
                    }
                }
            }

            break;
        } while (true);

        return ret;
    }

    /**
     * 相对根目录
     *
     * @param file
     * @param data
     * @return
     */
    public static boolean saveFile(String file, byte[] data) {
        return saveFile(null, file, data);
    }

    /**
     * 获取文件内容
     *
     * @param appath
     * @param filename
     * @return
     */
    public static byte[] getFileData(String appath, String filename) {
        // Returns null when the folder cannot be made, the file is missing or a read fails. The
        // file is read in 1024-byte chunks into a growing buffer, so the whole content is held in
        // memory. The do/while(false) runs once, and break leaves it early.
        byte[] retData = null;
        do {
            if (!checkDir(appath)) {
                break;
            }

            File file = getFile(appath, filename);

            try {
                if (file.exists()) {
                    InputStream fStream = new FileInputStream(file);

                    ByteArrayOutputStream outputstream = new ByteArrayOutputStream(
                            1024);
                    int size = 1024;
                    byte[] temp = new byte[size];
                    while (true) {
                        int num = fStream.read(temp, 0, size);
                        if (num == -1) {
                            break;
                        }
                        outputstream.write(temp, 0, num);
                    }
                    if (fStream != null) {
                        fStream.close();
                    }
                    retData = outputstream.toByteArray();
                }
            } catch (IOException ex) {
                Logger.e("FileHelper", "GetFileData",
                        "error = " + ex.getMessage());
                break;
            }
        } while (false);

        return retData;
    }

    /**
     * 相对根目录
     *
     * @param file
     * @return
     */
    public static byte[] getFileData(String file) {
        return getFileData(null, file);
    }

    /**
     * 拷文件
     *
     * @param src_appath
     * @param dsc_appath
     * @param src_filename
     * @param dsc_filename
     * @return
     */
    public static boolean copyFile(String src_appath, String src_filename,
                                   String dsc_appath, String dsc_filename) {
        // Copies in 1024-byte chunks between two app-folder files; the destination is created or
        // truncated by FileOutputStream. The source and destination appath folders are made
        // through getFile, but subfolders inside dsc_filename are not. A missing source gives
        // false.
        boolean bRet = false;

        InputStream fosfrom = null;
        OutputStream fosto = null;

        try {
            File file_src = getFile(src_appath, src_filename);
            File file_dst = getFile(dsc_appath, dsc_filename);

            if (file_src.exists()) {
                fosfrom = new FileInputStream(file_src);
                fosto = new FileOutputStream(file_dst);
                byte bt[] = new byte[1024];
                int c;
                while ((c = fosfrom.read(bt)) > 0) {
                    fosto.write(bt, 0, c);
                }

                fosfrom.close();
                fosfrom = null;
                fosto.close();
                fosto = null;

                bRet = true;
            }

        } catch (Exception e) {
            Logger.e("FileHelper", "CopyFile", e.toString());
        } finally {
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (Exception e) {
                    Logger.e("FileHelper", "CopyFile",
                            e.toString());
                }

            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (Exception e) {
                    Logger.e("FileHelper", "CopyFile",
                            e.toString());
                }
            }
        }
        return bRet;
    }

    /**
     * 相对根目录
     *
     * @param srcFile
     * @param dstFile
     * @return
     */
    public static boolean copyFile(String srcFile, String dstFile) {
        return copyFile(null, srcFile, null, dstFile);
    }

    /**
     * 重命名文件路径
     *
     * @param src_appath
     * @param src_filename
     * @param dsc_appath
     * @param dsc_filename
     * @return
     */
    public static boolean renameFile(String src_appath, String src_filename,
                                     String dsc_appath, String dsc_filename) {
        // Refuses when the source is missing or the destination already exists, so nothing is
        // overwritten. Destination folders, including those inside dsc_filename, are made first,
        // and the result is that of File.renameTo.
        boolean bRet = false;
        try {
            boolean ret = checkAndMkdirs(dsc_appath, dsc_filename);
            if (!ret) {
                Logger.e("FileHelper", "renameFile",
                        "error checkAndMkdirs");
                return bRet;
            }

            File file_src = getFile(src_appath, src_filename);
            File file_dst = getFile(dsc_appath, dsc_filename);

            if (!file_src.exists()) {
                Logger.e("FileHelper", "renameFile", "src File not exist:" + src_appath + src_filename + " " + dsc_appath + dsc_filename);
                return bRet;
            }
            if (file_dst.exists()) {
                Logger.e("FileHelper", "renameFile", "dst File exist:" + src_appath + src_filename + " " + dsc_appath + dsc_filename);
                return bRet;
            }

            bRet = file_src.renameTo(file_dst);

        } catch (Exception e) {
            Logger.e("FileHelper", "CopyFile", e.toString());
        }
        return bRet;
    }

    /**
     * 相对根目录
     *
     * @param srcFile
     * @param dstFile
     * @return
     */
    public static boolean renameFile(String srcFile, String dstFile) {
        return renameFile(null, srcFile, null, dstFile);
    }

    /**
     * 创建InputStream
     *
     * @param appath
     * @param filename
     * @return
     */
    public static InputStream getInStreamFromFile(String appath, String filename) {
        // getFile returns null when the folder cannot be made, and the File overload then returns
        // null.
        File f = getFile(appath, filename);
        return getInStreamFromFile(f);
    }

    /**
     * Opening failures are logged and give null; the caller owns a returned stream and must close
     * it.
     */
    public static InputStream getInStreamFromFile(File file) {
        InputStream stream = null;

        try {
            if (file != null) {
                stream = new FileInputStream(file);
            }
        } catch (Exception ex) {
            Logger.e("FileHelper", "GetStreamFromFile",
                    "error = " + ex.getMessage());
        }

        return stream;
    }

    /**
     * 创建OutputStream
     *
     * @param appath
     * @param filename
     * @return
     */
    public static OutputStream getOutStreamFromFile(String appath,
                                                    String filename) {
        // Creates the appath folder through getFile but not the file; opening the stream creates
        // or truncates it.
        File f = getFile(appath, filename);
        return getOutStreamFromFile(f);

    }

    /**
     * A null file or an opening failure gives null, and an existing file is truncated to zero
     * length.
     */
    public static OutputStream getOutStreamFromFile(File file) {
        OutputStream stream = null;

        try {
            if (file != null) {
                stream = new FileOutputStream(file);
            }
        } catch (Exception ex) {
            Logger.e("FileHelper", "GetStreamFromFile",
                    "error = " + ex.getMessage());
        }

        return stream;
    }

    /**
     * 删除文件
     *
     * @param appath
     * @param filename
     * @return
     */
    public static boolean delFile(String appath, String filename) {
        // False when the storage or folder check fails, the file is missing, or delete fails. A
        // directory with content is not removed here; deleteDir handles that.
        boolean ret = false;

        if (!checkDir(appath)) {
            return ret;
        }

        File file = getFile(appath, filename);

        try {
            if (file.exists()) {
                ret = file.delete();
            }
        } catch (Exception ex) {
            Logger.e("FileHelper", "DelFile",
                    "error = " + ex.getMessage());
        }

        return ret;
    }

    /**
     * 相对跟目录
     *
     * @param file
     * @return
     */
    public static boolean delFile(String file) {
        return delFile(null, file);
    }


    /**
     * 删除文件夹所有内容
     *
     * @param appath
     * @param dir
     * @return
     */
    public static boolean deleteDir(String appath, String dir) {
        // getFile goes through checkDir, so the appath folder is created if missing before its dir
        // child is deleted.
        Logger.i("*********Note del:" + appath + dir);
        File file = getFile(appath, dir);
        return deleteDir(file);
    }

    /**
     * Depth-first delete using child names. The first child that cannot be removed stops the walk
     * with false and leaves later entries. A plain file is deleted directly, and null gives false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                //递规的方式删除文件夹
                for (int i = 0; children != null && i < children.length;
                     i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {

                        return false;
                    }
                }
            }
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * 写入AMR文件头
     */
    public static void writeAmrFileHeader(OutputStream os) throws IOException {
        // Writes the six-byte "#!AMR\n" magic that opens an AMR file; the caller writes the frames
        // after it.
        byte[] header = {'#', '!', 'A', 'M', 'R', '\n'};
        os.write(header, 0, header.length);
    }

    /**
     * Writes a 44-byte RIFF/WAVE header for 16-bit PCM. Multi-byte fields are little-endian, low
     * byte first: a 44100 Hz rate is 0xAC44 and is stored as 0x44, 0xAC, 0x00, 0x00. Callers
     * supply the RIFF size value totalDataLen, totalAudioLen and byteRate; only block align is
     * derived here, and channels fills a single byte.
     */
    public static void writeWaveFileHeader(DataOutputStream dos,
                                           long totalAudioLen, long totalDataLen, long longSampleRate,
                                           int channels, long byteRate) throws IOException {

        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);//present size
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // Format code 1 marks uncompressed PCM samples in a WAVE file.
        header[20] = 1; // format = 1，
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 0xff);//sample rate
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff);//byte rate
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Block align is channels × 16 bits / 8, for example 4 for 2 channels.
        header[32] = (byte) (channels * 16 / 8); // block align
        header[33] = 0;
        header[34] = 16; // bits per sample
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);//audio data size
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        dos.write(header, 0, header.length);
    }

}
