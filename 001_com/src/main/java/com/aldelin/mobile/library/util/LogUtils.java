package com.aldelin.mobile.library.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 定位轨迹日志: 每类记录(如 bdgps、queue_1:用户名)追加写入外部存储 tqLog/point 下以类名命名的文本文件。
 */
public class LogUtils {

    private static LogUtils instance;

    private final File logDir;

    private LogUtils() {
        logDir = new File(Environment.getExternalStorageDirectory(), "tqLog/point");
    }

    public static synchronized LogUtils getInstance() {
        if (instance == null) {
            instance = new LogUtils();
        }
        return instance;
    }

    /**
     * 把 content 原样追加到 name 对应的日志文件; 写失败只打印异常。
     */
    public synchronized void writePoint(String name, String content) {
        if (!logDir.exists() && !logDir.mkdirs()) {
            return;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(logDir, name + ".txt"), true),
                    "UTF-8");
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
