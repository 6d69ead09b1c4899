package com.aldelin.appcloud.lib.common.cache;

import android.content.Context;

import com.aldelin.appcloud.lib.common.utils.CloseUtils;
import com.aldelin.appcloud.lib.common.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个缓存名对应应用缓存目录下的一个子目录，每个键的值序列化保存为一个文件，
 * 进程重启后仍可读取。
 */
public class TQCache {

    private static final Map<String, TQCache> sInstances = new HashMap<String, TQCache>();

    private final File mCacheDir;

    private TQCache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    /**
     * The cache named cacheName in the application's cache directory; the same instance is
     * returned for the same directory.
     */
    public static TQCache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        synchronized (sInstances) {
            String key = dir.getAbsolutePath();
            TQCache cache = sInstances.get(key);
            if (cache == null) {
                cache = new TQCache(dir);
                sInstances.put(key, cache);
            }
            return cache;
        }
    }

    /**
     * Stores the value under the key, replacing an earlier value.
     */
    public synchronized void put(String key, Serializable value) {
        if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(out);
        }
    }

    /**
     * The value stored under the key, or null when there is none or it cannot be read back.
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    private File fileOf(String key) {
        return new File(mCacheDir, MD5.getMD5code(key));
    }
}
