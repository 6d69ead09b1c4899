package com.aldelin.appcloud.lib.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.IllegalFormatException;

/**
 * Toast 提示。新的提示会取消仍在显示的上一条；Toast 总在主线程显示，
 * 非主线程的调用会投递到主线程。带 Safe 的方法总是投递到主线程。
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToast(int resId) {
        show(getText(resId), Toast.LENGTH_SHORT, false);
    }

    /**
     * The string resource is formatted with the arguments.
     */
    public static void showShortToast(int resId, Object... args) {
        show(getText(resId, args), Toast.LENGTH_SHORT, false);
    }

    /**
     * The text is a String.format pattern for the arguments.
     */
    public static void showShortToast(String format, Object... args) {
        show(format(format, args), Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(int resId) {
        show(getText(resId), Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(String format, Object... args) {
        show(format(format, args), Toast.LENGTH_LONG, false);
    }

    public static void showShortToastSafe(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    public static void showLongToastSafe(CharSequence text) {
        show(text, Toast.LENGTH_LONG, true);
    }

    private static String getText(int resId, Object... args) {
        Context context = Utils.getHostContext();
        if (args == null || args.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, args);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // Texts from the server may hold a '%' that is not a pattern; they are shown as they are.
            return format;
        }
    }

    private static void show(final CharSequence text, final int duration, boolean post) {
        if (!post && Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text, duration);
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showNow(text, duration);
            }
        });
    }

    private static void showNow(CharSequence text, int duration) {
        Context context = Utils.getHostContext();
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text == null ? "null" : text, duration);
        sToast.show();
    }
}
