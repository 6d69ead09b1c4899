package com.aldelin.mobile.library.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 以文件保存的键值缓存: 每个存储名一个目录(应用缓存目录下 TQStorage_名字), 每个键一个文件。
 * 值可带保存期限(秒), 过期后读取视为不存在并删除。
 * <p>
 * File layout: the first line is the expiry time in milliseconds (0 = never), the rest is the
 * value as UTF-8.
 */
public class TQStorage {

    private static final Map<String, TQStorage> INSTANCES = new HashMap<>();

    private final File dir;

    private TQStorage(File dir) {
        this.dir = dir;
    }

    public static synchronized TQStorage get(Context context, String name) {
        TQStorage storage = INSTANCES.get(name);
        if (storage == null) {
            storage = new TQStorage(new File(context.getCacheDir(), "TQStorage_" + name));
            INSTANCES.put(name, storage);
        }
        return storage;
    }

    /**
     * 保存, 不过期
     */
    public void put(String key, String value) {
        write(key, value, 0L);
    }

    /**
     * 保存, saveTime 秒后过期
     */
    public void put(String key, String value, int saveTime) {
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * 读取; 没有保存、已过期或读取失败时返回 null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try {
            content = readFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int lineEnd = content.indexOf('\n');
        if (lineEnd < 0) {
            return null;
        }
        long deadline;
        try {
            deadline = Long.parseLong(content.substring(0, lineEnd));
        } catch (NumberFormatException e) {
            return null;
        }
        if (deadline != 0L && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(lineEnd + 1);
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private synchronized void write(String key, String value, long deadline) {
        if (value == null) {
            remove(key);
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write((deadline + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keys may hold characters that are not safe in file names (e.g. "pd_网格类型"), so the file is
     * named by the URL-encoded key, which keeps distinct keys in distinct files.
     */
    private File fileOf(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int count;
            while ((count = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, count);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
