/*
 * Turns byte counts into short readable strings by scaling by 1024 up to GB and picking the number
 * of decimal places by magnitude. The three public formatters share one private routine and differ
 * only in how much precision they keep. formatSizeUnit returns the number and the unit separately.
 */
package com.aldelin.appcloud.lib.common.utils;

import java.util.Locale;

/**
 * 格式转为20.30mb
 */
public class SizeFormatUtil {

    public static String formatSize(long size) {
        return formatSize(size, false, false);
    }

    public static String formatShortSize(long size) {
        return formatSize(size, true, false);
    }

    public static String formatShortestSize(double size) {
        return formatSize(size, true, true);
    }

    /**
     * Each step divides by 1024 once the value passes 900, so 950 bytes becomes 0.93KB, not 950B.
     * There is no unit past GB, so very large sizes stay as big GB numbers.
     */
    private static String formatSize(double size, boolean shorter, boolean shortest) {
        String senFileSize;
        String senSuffix = "B";
        if (size > 900) {
            senSuffix = "KB";
            size = size / 1024;
        }
        if (size > 900) {
            senSuffix = "MB";
            size = size / 1024;
        }
        if (size > 900) {
            senSuffix = "GB";
            size = size / 1024;
        }

        // Shortest rounds to a whole number and keeps one suffix letter. For example, 1536000
        // bytes becomes 1500KB, then 1.46MB, and is printed as 1M.
        if (shortest) {
            senFileSize = String.format("%.0f", size);
        } else if (size < 1) {
            senFileSize = String.format("%.2f", size);
        } else if (size < 10) {
            if (shorter) {
                senFileSize = String.format("%.1f", size);
            } else {
                senFileSize = String.format("%.2f", size);
            }
        } else if (size < 100) {
            if (shorter) {
                senFileSize = String.format("%.0f", size);
            } else {
                senFileSize = String.format("%.2f", size);
            }
        } else {
            senFileSize = String.format("%.0f", size);
        }

        // get first char
        if (shortest && senSuffix.length() > 1) {
            senSuffix = senSuffix.substring(0, 1);
        }
        return senFileSize + senSuffix;
    }


    /**
     * Uses the same scaling in float, with two decimals below 100 and none from 100 up. For
     * example, 5000000 becomes 4882.8KB, then {"4.77", "MB"}.
     */
    public static String[] formatSizeUnit(long size) {
        String senFileSize;
        String senSuffix = "B";
        float fileSize = size;
        if (fileSize > 900) {
            senSuffix = "KB";
            fileSize = fileSize / 1024;
        }
        if (fileSize > 900) {
            senSuffix = "MB";
            fileSize = fileSize / 1024;
        }
        if (fileSize > 900) {
            senSuffix = "GB";
            fileSize = fileSize / 1024;
        }
        if (fileSize < 1) {
            senFileSize = String.format(Locale.getDefault(), "%.2f", fileSize);
        } else if (fileSize < 10) {
            senFileSize = String.format(Locale.getDefault(), "%.2f", fileSize);
        } else if (fileSize < 100) {
            senFileSize = String.format(Locale.getDefault(), "%.2f", fileSize);
        } else {
            senFileSize = String.format(Locale.getDefault(), "%.0f", fileSize);
        }
        return new String[]{senFileSize, senSuffix};
    }
}
