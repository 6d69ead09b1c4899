/*
 * Offers one shared entry point for the plugin SDK. init stores the context in PluginSdkContext
 * once, and refreshPlugins and checkSinglePlugin refuse to run until it has. The check-task
 * methods forward to DispatchServer without that guard. The URL getters read PluginConfig and log
 * an error when a value is unset, but still return it. loadInnerPlugin separately reads
 * plugins-builtin.json from assets and saves each package's display name through
 * PluginSharePreferenceUtils.
 */
package com.aldelin.appcloud.plugin.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Log;

import com.aldelin.appcloud.library.deviceutils.DeviceLog;
import com.aldelin.appcloud.plugin.sdk.server.DispatchServer;
import com.aldelin.appcloud.plugin.sdk.server.LogServer;
import com.aldelin.appcloud.plugin.sdk.utils.PluginSharePreferenceUtils;
import com.aldelin.messagecenter.api.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginManager {

    private String TAG = PluginManager.class.getSimpleName();
    private static volatile PluginManager instance;
    private boolean isStart = false;
    private boolean isInited = false;

    private PluginManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context returns without setting isInited, so a later call with a real context can
     * still succeed. Once isInited is set, further calls are ignored, even with a different
     * context.
     */
    public PluginManager init(Context context) {
        if (isInited) {
            return instance;
        }
        if (context == null) {
            Log.e(TAG, "context can not be null");
            return instance;
        }
        isInited = true;

        PluginSdkContext.setContext(context);
        this.isStart = false;

        return instance;
    }

    public String getUrlDispatch() {
        // The exception is built only so its stack trace appears in the log. Nothing is thrown, so
        // callers get null back.
        if (PluginConfig.URL_DISPATCH == null) {
            Exception exception = new Exception("You must set checkerUrl by PluginConfig.setDispatchUrl(dispatchUrl, reportUrl) first!");
            DeviceLog.e("", exception);
        }

        return PluginConfig.URL_DISPATCH;
    }

    public String getUrlSingle() {
        if (PluginConfig.URL_SINGLE == null) {
            Exception exception = new Exception("You must set checkerUrl by PluginConfig.setDispatchUrl(dispatchUrl, reportUrl) first!");
            DeviceLog.e("", exception);
        }

        return PluginConfig.URL_SINGLE;
    }

    public String getUrlReport() {
        if (PluginConfig.URL_REPORT == null) {
            Exception exception = new Exception("You must set checkerUrl by PluginConfig.setDispatchUrl(dispatchUrl, reportUrl) first!");
            DeviceLog.e("", exception);
        }

        return PluginConfig.URL_REPORT;
    }

    public void startLogMonitor() {
        long startTime = System.currentTimeMillis();
        LogServer logServer = new LogServer();
        logServer.startMonitor();
        Log.d(TAG, "replugin sdk start time:" + (System.currentTimeMillis() - startTime));
    }

    public void startCheckTask(long repeatTime) {
        DispatchServer.getInstance().startCheckTask(repeatTime);
    }

    public void restartCheckTask(long repeatTime) {
        DispatchServer.getInstance().restartCheckTask(repeatTime);
    }

    public void stopCheckTask() {
        DispatchServer.getInstance().stopCheckTask();
    }

    public void refreshPlugins() {
        if (!isInited) {
            Log.e(TAG,"未初始化，请确认！");
            return;
        }
        DispatchServer.getInstance().request();
    }

    public void checkSinglePlugin(String pluginName) {
        if (!isInited) {
            Log.e(TAG,"未初始化，请确认！");
            return;
        }
        // Both the single URL and a single-check callback must be set. For example, a two-argument
        // setDispatchUrl leaves the URL null, and this method returns early.
        if (PluginConfig.URL_SINGLE == null || PluginConfig.getPluginSingleCheckCallback() == null) {
            Log.e(TAG,"插件单独升级功能未配置，请确认！");
            return;
        }
        DispatchServer.getInstance().requestSinglePlugin(pluginName);
    }

    public boolean isRequesting() {
        return DispatchServer.getInstance().isRequesting();
    }

    private static String builtInJsonFileName = "plugins-builtin.json";

    /**
     * 读取内置插件清单，保存各插件包名对应的名称；不能在主线程中调用
     * @param context
     * @throws Exception
     */
    public static void loadInnerPlugin(Context context) throws Exception{
        // A null context returns silently; only the main-thread case reaches the caller as an
        // exception.
        if (context == null){
            return;
        }
       // Comparing the main looper with this thread's looper detects the UI thread, where the
       // Javadoc forbids this asset read and preference write.
       boolean isUIThread = Looper.getMainLooper() == Looper.myLooper();
       if (isUIThread){
           throw new Exception( "该操作不能在主线程中调用");
       }
        try {
            // If the asset cannot be opened, getJson returns an empty string, which makes new
            // JSONArray throw. The catch below then ends the load with nothing saved.
            String jsonString = getJson( builtInJsonFileName, context);
            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries without pkg are skipped. An element that is not an object makes
                    // getJSONObject throw, which also stops all remaining entries.
                    if (jsonObject != null && jsonObject.has("pkg")) {
                        String pkgName = jsonObject.getString("pkg");
                        String name = jsonObject.optString("name", pkgName);
                        // The display name falls back from title to name to pkg. For an entry with
                        // pkg a.b, name "null" and no title, name becomes a.b and nickName is a.b
                        // as well.
                        if (StringUtil.isEmpty(name) || "null".equalsIgnoreCase(name)) {
                            name = pkgName;
                        }
                        String nickName = jsonObject.optString("title", name);
                        if (StringUtil.isEmpty(nickName) || "null".equalsIgnoreCase(nickName)) {
                            nickName = name;
                        }
                        PluginSharePreferenceUtils.getInstance(context).set(pkgName, nickName);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the asset line by line and joins the lines with no separator, which is harmless for
     * JSON because line breaks are only whitespace. An IOException leaves whatever was read so
     * far.
     */
    private static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
