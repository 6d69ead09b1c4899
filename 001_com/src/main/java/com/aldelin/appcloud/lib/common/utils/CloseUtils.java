package com.aldelin.appcloud.lib.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流。
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes each non-null stream; a failure to close one is printed and the rest are still
     * closed.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
