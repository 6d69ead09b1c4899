/*
 * Looks up a device-identifying value by key through a fixed chain of stores: system Settings,
 * SharedPreferences, a file on external storage, and finally a hash generated from device
 * identifiers. getInfoValue asks each handler in order and returns the first non-empty value. It
 * then writes that value into the handler just before the one that supplied it, so a value moves
 * one level up the chain per lookup. The chain is wired once by the private constructor of the
 * single instance, and each handler's constructor links itself as its parent's next handler.
 */
package com.aldelin.appcloud.lib.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.utils.CloseUtils;
import com.aldelin.appcloud.lib.common.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设备信息存取：系统settings存储 > SharedPreferences存储 > sdcard存储 > 生成基本因子
 */
public class InfoSavedHandler {

    /**
     * Head of the chain. As a field initializer it is set before the constructor body runs, which
     * needs it as the parent of the next handler.
     */
    private AbsHandler mRootHandler = new SettingsHandler();

    private interface IHandler {
        String get(Context context, String key);

        void set(Context context, String key, String value);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, under the JVM's
     * class-initialization guarantee.
     */
    private static class SingletonInstance {
        private final static InfoSavedHandler INSTANCE = new InfoSavedHandler();
    }

    public static InfoSavedHandler getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private abstract class AbsHandler implements IHandler {
        private AbsHandler mParentHandler;
        private AbsHandler mNextHandler;

        public AbsHandler() {

        }

        /**
         * Because linking happens in the constructor, creating a handler with a parent is enough
         * to append it to the chain.
         */
        public AbsHandler(AbsHandler parentHandler) {
            this.mParentHandler = parentHandler;
            if (this.mParentHandler != null) {
                this.mParentHandler.setNextHandler(this);
            }
        }

        public AbsHandler getParentHandler() {
            return mParentHandler;
        }

        public AbsHandler getNextHandler() {
            return mNextHandler;
        }

        public void setNextHandler(AbsHandler nextHandler) {
            this.mNextHandler = nextHandler;
        }
    }

    private InfoSavedHandler() {
        // After these lines the order is Settings, SharedPref, SdCard, Generate; the Generate
        // handler is reachable only through SdCardHandler's next link.
        SharedPrefHandler sharedPrefHandler = new SharedPrefHandler(mRootHandler);
        SdCardHandler sdCardHandler = new SdCardHandler(sharedPrefHandler);
        new GenerateHandler(sdCardHandler);
    }

    private class SettingsHandler extends AbsHandler {

        @Override
        public String get(Context context, String key) {
            // From Android M onward this store is skipped: get returns empty so the walk moves on,
            // and set does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return "";
            } else {
                return Settings.System.getString(context.getContentResolver(), key);
            }
        }

        @Override
        public void set(Context context, String key, String value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            } else {
                try {
                    // Any exception from writing system settings is ignored, leaving the value
                    // unsaved at this level.
                    Settings.System.putString(context.getContentResolver(), key, value);
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * 使用SharedPreferences来存储数据
     */
    private class SharedPrefHandler extends AbsHandler {
        private static final String DEVICE_INFO_KEY = "jxv.r";

        public SharedPrefHandler(AbsHandler parentHandler) {
            super(parentHandler);
        }

        @Override
        public String get(Context context, String key) {
            // Missing keys read as "", which the walk treats as absent.
            String value = context.getSharedPreferences(DEVICE_INFO_KEY,
                    Context.MODE_PRIVATE)
                    .getString(key, "");
            return value;
        }

        @Override
        public void set(Context context, String key, String value) {
            SharedPreferences preference = context.getSharedPreferences(
                    DEVICE_INFO_KEY, Context.MODE_PRIVATE);
            // commit() writes synchronously before returning.
            preference.edit().putString(key, value).commit();
        }
    }

    /**
     * 存储到SD卡的根目录中，不用单独创建文件夹存放；读取始终返回null
     */
    private class SdCardHandler extends AbsHandler {
        public SdCardHandler(AbsHandler parentHandler) {
            super(parentHandler);
        }

        @Override
        public String get(Context context, String key) {
            // Always null, so lookups pass straight through to GenerateHandler; the file written
            // by set is not read back here.
            return null;
        }

        private String getExternalStorageDirectory() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        @Override
        public void set(Context context, String key, String value) {
            String dirPath = getExternalStorageDirectory();
            // 写入sdcard
            File file = new File(dirPath, ".thumb_d_cache");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(value.getBytes());
            } catch (Exception e) {
            } finally {
                CloseUtils.closeIO(fos);
            }
        }
    }

    /**
     * 生成设备相对唯一值的逻辑
     */
    private class GenerateHandler extends AbsHandler {
        public GenerateHandler(AbsHandler parentHandler) {
            super(parentHandler);
        }

        @Override
        public String get(Context context, String key) {
            String imei = DeviceUtils.getPhoneImei(context);
            String androidId = DeviceUtils.getAndroidId(context);
            String deviceSerial = DeviceUtils.getDeviceSerial();
            // Null parts are appended as the text "null", so the hash is still computed when an
            // identifier is missing.
            StringBuffer sb = new StringBuffer("");
            sb.append(imei);
            sb.append(androidId);
            sb.append(deviceSerial);
            // The key plays no part here, so every key yields the same hash on a given device.
            return MD5.getMD5code(sb.toString());
        }

        @Override
        public void set(Context context, String key, String value) {

        }
    }

    public String getInfoValue(Context context, String key) {
        IHandler handler = mRootHandler;
        while (true) {
            // A handler that returns null or empty passes the lookup on to the next one.
            String value = handler.get(context, key);
            if (!TextUtils.isEmpty(value)) {
                // Only the immediate parent is updated: a generated value goes to SdCardHandler,
                // and one found in SharedPreferences goes to SettingsHandler. A value from the
                // root has no parent and is not rewritten.
                saveInfoValue(context, key, value, (AbsHandler) handler);
                return value;
            }
            handler = ((AbsHandler) handler).getNextHandler();
            if (!(handler != null)) {
                break;
            }
        }
        // Reached only when every handler returned empty.
        return "";
    }

    private void saveInfoValue(Context context, String key, String value,
                               AbsHandler handler) {
        AbsHandler parentHandler = handler.getParentHandler();
        if (parentHandler != null) {
            parentHandler.set(context, key, value);
        }
    }

}
