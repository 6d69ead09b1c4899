package com.aldelin.appcloud.update.sdk.msgpush;

import java.util.Random;

/**
 * 升级推送的工具（应用升级和插件升级共用）
 */
public class UpgradeMsgPushUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random whole number from min to max, both included, used to spread the checks that one
     * push starts on many devices; max below min gives min.
     */
    public static int getRandomSecond(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
