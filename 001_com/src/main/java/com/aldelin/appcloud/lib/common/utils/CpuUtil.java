/*
 * Reports whether the device looks like ARM: first from the build's primary ABI string, then from
 * the start of /proc/cpuinfo, with any read failure or empty read counted as not ARM.
 */
package com.aldelin.appcloud.lib.common.utils;

import android.os.Build;

import java.io.RandomAccessFile;

public class CpuUtil {

    public static boolean isARM() {
        if (Build.CPU_ABI != null
                && Build.CPU_ABI.toLowerCase().contains("arm")) {
            return true;
        }
        RandomAccessFile raf = null;
        try {
            // Only one read of up to 1024 bytes is made, so text past that point is never checked.
            byte[] b = new byte[1024];
            raf = new RandomAccessFile("/proc/cpuinfo", "r");
            int readSize = raf.read(b);
            if (readSize < 1) {
                return false;
            }
            String strInfo = new String(b);
            // cut off at the first NUL character
            int index = strInfo.indexOf(0x00);
            if (index != -1) {
                strInfo = strInfo.substring(0, index);
            }
            return strInfo.toLowerCase().contains("arm");
        } catch (Exception e) {
            e.getMessage();
        } finally {
            CloseUtils.closeIO(raf);
        }
        return false;
    }

}//end class
