package com.aldelin.appcloud.library.deviceutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.aldelin.appcloud.lib.common.utils.MD5;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息：设备标识、网络、屏幕、进程等。不带 Context 参数的方法读取宿主上下文
 * （Utils.getHostContext()）。读取电话信息需要的权限没有时，相应的值为空字符串。
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceCommonUtil {

    private static final String TAG = "DeviceCommonUtil";

    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_USER_IDENTIFIER = "identifier";

    private static final String TYPE_UNKNOWN = "unknown";
    private static final String TYPE_DISCONNECTED = "disconnected";
    private static final String TYPE_WIFI = "wifi";
    private static final String TYPE_2G = "2g";
    private static final String TYPE_3G = "3g";
    private static final String TYPE_4G = "4g";
    private static final String TYPE_5G = "5g";

    private static String sDeviceId;
    private static String sSessionId;

    private static Context context() {
        return Utils.getHostContext();
    }

    /**
     * The device mark ("m2"): the MD5 of IMEI, Android id and serial number together, so it stays
     * the same for the device as long as those do.
     */
    public static synchronized String getDeviceId() {
        if (sDeviceId == null) {
            sDeviceId = MD5.getMD5code(getDeviceIMEI() + getAndroidId(context()) + getDeviceSerial());
        }
        return sDeviceId;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceSerial() {
        try {
            String serial = Build.getSerial();
            return serial == null ? "" : serial;
        } catch (SecurityException e) {
            return Build.SERIAL == null ? "" : Build.SERIAL;
        }
    }

    public static String getDeviceIMEI() {
        TelephonyManager tm = telephony(context());
        if (tm == null) {
            return "";
        }
        try {
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI() {
        TelephonyManager tm = telephony(context());
        if (tm == null) {
            return "";
        }
        try {
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM card serial number.
     */
    public static String getSSN() {
        TelephonyManager tm = telephony(context());
        if (tm == null) {
            return "";
        }
        try {
            String ssn = tm.getSimSerialNumber();
            return ssn == null ? "" : ssn;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The MCC+MNC code of the SIM's operator, e.g. "46000".
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = telephony(context);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * The hardware address of the Wi-Fi interface, "" when it cannot be read.
     */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            DeviceLog.e(TAG, e);
        } catch (NullPointerException e) {
            // no network interfaces at all
        }
        return "";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The current device time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDeviceTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static float getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /**
     * The IPv4 address of the Wi-Fi connection, "" when not on Wi-Fi.
     */
    public static String getWIFILocalIpAddress(Context context) {
        return getWIFILocalIpAddress(context, true);
    }

    /**
     * The IPv4 address of the Wi-Fi connection; when not on Wi-Fi and wifiOnly is false, the
     * first non-loopback IPv4 address of any network interface. "" when there is none.
     */
    public static String getWIFILocalIpAddress(Context context, boolean wifiOnly) {
        if (isNetworkTypeWifi(context)) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getIpAddress() != 0) {
                int ip = info.getIpAddress();
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        }
        if (wifiOnly) {
            return "";
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            DeviceLog.e(TAG, e);
        } catch (NullPointerException e) {
            // no network interfaces at all
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkTypeWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "disconnected" or "unknown".
     */
    public static String getDetailNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_DISCONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * Whether the calling process is the application's main process (its name is the package
     * name).
     */
    public static boolean isCurrProcss(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * The class name of the activity on top of this application's task; "" when none is known.
     */
    public static String getActivityName(Context context) {
        if (context instanceof Activity) {
            return context.getClass().getName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        }
        Activity current = Utils.getCurrentActivity();
        return current == null ? "" : current.getClass().getName();
    }

    /**
     * The id of this run of the application: made once per process and saved, so logs of one run
     * share it.
     */
    public static synchronized String getSessionid(Context context) {
        if (sSessionId == null) {
            sSessionId = MD5.getMD5code(context.getPackageName() + getDeviceId() + System.currentTimeMillis());
            new DeviceSharedPrefUtil(context).setValue(KEY_SESSION_ID, sSessionId);
        }
        return sSessionId;
    }

    /**
     * The user identifier bound to the device, "" when none was saved.
     */
    public static String getUserIdentifier(Context context) {
        return new DeviceSharedPrefUtil(context).getValue(KEY_USER_IDENTIFIER, "");
    }

    private static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return Application.getProcessName();
    }

    private static TelephonyManager telephony(Context context) {
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
