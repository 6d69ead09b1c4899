package com.aldelin.appcloud.razor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.DeviceSharedPrefUtil;
import com.aldelin.appcloud.razor.sdk.domain.ErrorlogDomain;
import com.aldelin.appcloud.razor.sdk.domain.FetchLogSwitchConfig;
import com.aldelin.appcloud.razor.sdk.log.FetchLogServer;
import com.aldelin.appcloud.razor.sdk.log.FetchLogUtil;
import com.aldelin.appcloud.razor.sdk.util.DateUtils;
import com.aldelin.appcloud.razor.sdk.util.FileUtil;
import com.aldelin.appcloud.razor.sdk.util.SharePreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Razor SDK 入口：崩溃捕获和抓取日志（fetch log）上报。
 * 崩溃写入 files/razor_errorlog，在崩溃时和下次启动时上报到 BASE_URL + "/mobile/appcloud/api/razor/errorlog"；
 * 抓取日志先写入本地文件，由 FetchLogServer 定时 POST 到 BASE_URL + "/mobile/appcloud/api/razor/fetchlog"，
 * 开关、间隔和用户白名单来自 fetchConfig 接口或推送。
 */
public class RazorAgent {
    private static final String TAG = "RAZORAgent";
    /** 崩溃日志文件名（files 目录下，每行一条 JSON） */
    private static final String ERROR_LOG_FILE = "razor_errorlog";

    private static Context sContext;
    private static Handler sHandler;
    private static boolean sDebugEnabled = false;
    private static FetchLogServer sFetchLogServer;

    /**
     * Stores the context, server URL and app key, installs the crash handler, asks the server
     * for the fetch-log config and starts the upload schedule. Later calls only update the URL
     * and app key.
     */
    public static synchronized void init(Context context, String url, String appKey,
                                         final IHandCrashCallback callback) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RazorConstants.BASE_URL = url;
        new DeviceSharedPrefUtil(sContext).setValue("app_key", appKey);
        if (sFetchLogServer != null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    saveErrorLog(ex);
                    sendErrorLog();
                    if (callback != null) {
                        callback.finished();
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "crash handling failed", t);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
        sFetchLogServer = new FetchLogServer();
        sFetchLogServer.getConfig();
        sFetchLogServer.startMonitor(sContext, false);
        sendErrorLog();
    }

    /**
     * The application context given to init; null before init.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * A handler on a background thread of its own, for the blocking razor HTTP calls.
     */
    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("RazorAgent");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }

    /**
     * Records a fetch-log event; dropped before init, while fetching is switched off, or when
     * attachment is empty.
     */
    public static void onFetchLog(String eventId, String attachment) {
        if (sContext != null) {
            FetchLogUtil.onEvent(eventId, attachment);
        }
    }

    public static void onFetchLog(String eventId, String category, String attachment) {
        if (sContext != null) {
            FetchLogUtil.onEvent(eventId, category, attachment);
        }
    }

    public static void onFetchLog(String eventId, String label, String category, String attachment) {
        if (sContext != null) {
            FetchLogUtil.onEvent(eventId, label, category, attachment);
        }
    }

    /**
     * Applies a fetch-log config pushed by the server: upload interval, user whitelist and the
     * switch, which is on only for a whitelisted current user. A changed interval restarts the
     * upload schedule.
     */
    public static void setFetchLogSwitch(Context context, FetchLogSwitchConfig config) {
        if (config == null) {
            return;
        }
        Context ctx = context != null ? context : sContext;
        if (ctx == null) {
            return;
        }
        SharePreferenceUtils sp = SharePreferenceUtils.getInstance(ctx);
        boolean intervalChanged = false;
        Long interval = config.getInterval();
        if (interval != null && interval > 0 && interval != sp.getLogUploadInterval()) {
            sp.setLogUploadInterval(interval);
            intervalChanged = true;
        }
        if (config.getUsers() != null) {
            sp.setFetchEventUsers(config.getUsers());
        }
        String userName = sp.getUserName("");
        sp.setFetchEventSwitch(config.getLogSwitch() != null && config.isLogSwitch()
                && FetchLogSwitchConfig.isInWhiteList(userName, sp.getFetchEventUsers()));
        if (intervalChanged && sFetchLogServer != null) {
            sFetchLogServer.startMonitor(ctx, true);
        }
    }

    /**
     * Sends the saved crashes as one JSON array on the razor thread; the file goes once the server
     * has taken them (code 0), so a failed send is tried again at the next start.
     */
    private static void sendErrorLog() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                File file = new File(sContext.getFilesDir(), ERROR_LOG_FILE);
                try {
                    if (!file.exists()) {
                        return;
                    }
                    String lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                    ResponseMessage message = NetworkUtil.Post(RazorConstants.BASE_URL
                            + "/mobile/appcloud/api/razor/errorlog", "[" + lines.replace("\n", ",") + "]");
                    if (message != null && message.getCode() != null && message.getCode() == 0) {
                        file.delete();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "crash log not sent", e);
                }
            }
        });
    }

    /**
     * Appends the crash as one JSON line to files/razor_errorlog.
     */
    private static void saveErrorLog(Throwable ex) {
        if (sContext == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        ErrorlogDomain error = new ErrorlogDomain();
        error.setAppkey(AppInfo.getAppKey(sContext));
        error.setDevice(DeviceCommonUtil.getDeviceName());
        error.setDeviceid(DeviceCommonUtil.getDeviceId());
        error.setOsVersion(DeviceCommonUtil.getOsVersion());
        error.setSessionId(DeviceCommonUtil.getSessionid(sContext));
        error.setUseridentifier(DeviceCommonUtil.getUserIdentifier(sContext));
        error.setActivity(new DeviceSharedPrefUtil(sContext).getValue("CurrentPage", ""));
        error.setTime(DateUtils.getFormatDateTime());
        error.setStacktrace(writer.toString());
        error.setVersion(AppInfo.getAppVersion(sContext));
        error.setPackageName(AppInfo.getPackageName(sContext));
        FileUtil.write(sContext.getFilesDir().getAbsolutePath(), ERROR_LOG_FILE, error.toString());
        if (sDebugEnabled) {
            Log.e(TAG, "crash saved", ex);
        }
    }
}
