package com.aldelin.appcloud.plugin.lib.common.utils;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;

/**
 * 插件内的 Toast 提示。资源文字优先从插件 Application 读取（见 {@link PluginInnerUtils#getString(int)}），
 * 显示交给宿主的 {@link ToastUtils}：新的提示会取消仍在显示的上一条，非主线程的调用投递到主线程，
 * 带 Safe 的方法总是投递到主线程。
 */
public class PluginToastUtils {

    private PluginToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        ToastUtils.showShortToast(text);
    }

    public static void showShortToast(int resId) {
        ToastUtils.showShortToast(PluginInnerUtils.getString(resId));
    }

    /**
     * The string resource is a format pattern for the arguments.
     */
    public static void showShortToast(int resId, Object... args) {
        ToastUtils.showShortToast(PluginInnerUtils.getString(resId), args);
    }

    /**
     * The text is a String.format pattern for the arguments.
     */
    public static void showShortToast(String format, Object... args) {
        ToastUtils.showShortToast(format, args);
    }

    public static void showLongToast(CharSequence text) {
        ToastUtils.showLongToast(text);
    }

    public static void showLongToast(int resId) {
        ToastUtils.showLongToast(PluginInnerUtils.getString(resId));
    }

    public static void showLongToast(int resId, Object... args) {
        ToastUtils.showLongToast(PluginInnerUtils.getString(resId), args);
    }

    public static void showLongToast(String format, Object... args) {
        ToastUtils.showLongToast(format, args);
    }

    public static void showShortToastSafe(CharSequence text) {
        ToastUtils.showShortToastSafe(text);
    }

    public static void showShortToastSafe(int resId) {
        ToastUtils.showShortToastSafe(PluginInnerUtils.getString(resId));
    }

    public static void showShortToastSafe(int resId, Object... args) {
        ToastUtils.showShortToastSafe(format(PluginInnerUtils.getString(resId), args));
    }

    public static void showShortToastSafe(String format, Object... args) {
        ToastUtils.showShortToastSafe(format(format, args));
    }

    public static void showLongToastSafe(CharSequence text) {
        ToastUtils.showLongToastSafe(text);
    }

    public static void showLongToastSafe(int resId) {
        ToastUtils.showLongToastSafe(PluginInnerUtils.getString(resId));
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            // Server texts may hold a '%' that is not a pattern; they are shown as they are.
            return format;
        }
    }
}
