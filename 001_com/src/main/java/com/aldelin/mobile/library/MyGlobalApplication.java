/*
 * Host application that prepares the plugin framework, networking and storage at launch. The
 * instance is published in attachBaseContext and again in onCreate so the static getters work
 * early. onCreate then resolves entry classes through MyPluginUtil and runs initSDK. initSDK loads
 * the raw actions table into URLManager, installs the gateway request and response interceptors on
 * the shared OkHttp client, registers the re-login error parser and configures GlobalConstant.
 * createConfig and createCallbacks supply RePlugin's configuration and callbacks to the parent
 * class.
 */
package com.aldelin.mobile.library;

import android.content.Context;

import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.error.OkHttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.sdk.HostCallbacks;
import com.aldelin.appcloud.plugin.sdk.HostEventCallbacks;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoMaster;
import com.aldelin.mobile.library.dao.greendao.DaoSession;
import com.aldelin.mobile.library.framework.internet.error.impl.ReLoginErrorParser;
import com.aldelin.mobile.library.interceptor.GateWayRequestInterceptor;
import com.aldelin.mobile.library.interceptor.GateWayResponseInterceptor;
import com.aldelin.mobile.library.replugin.MyPluginUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import okhttp3.Interceptor;

public class MyGlobalApplication extends GlobalApplication {
    public static final String TOAST_TXT = "toast_txt";

    public static final String TAG = "VolleyPatterns";

    public static MyGlobalApplication instance;
    private static Class<?> cLoginClass;
    private static Class<?> homeClass;
    public static String password;

    public static boolean notCanSaveDistance = false;
    public static String FromHomeIntent = "FromHomeIntent";
    public static String SourcePackageName = "com.aldelin.ecommunity.items.";

    public int appStartNum = -1;
    public int startStepNum = -1;
    public boolean isHaveAppStartNum = false;

    public int nowBuSu = -1;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here so code that runs before onCreate can already reach getInstance.
        instance = this;
    }

    @Override
    public void onCreate() {
        instance=this;
        super.onCreate();
        // Entry classes are resolved before initSDK, which comes last in startup.
        MyPluginUtil.initEntryClass(this);
        initSDK();
    }

    public void initSDK() {
        try {
            Properties properties = new Properties();
            if (properties.isEmpty()) {
                properties.load(getResources().openRawResource(R.raw.actions));
            }
            // If loading the resource throws IOException, the error is logged, URLManager.init is
            // skipped and the remaining setup still runs.
            URLManager.init(properties, GlobalHttpSetting.getRemoteHost(), GlobalHttpSetting.getRemoteHostPort());
        } catch (IOException e) {
            Logger.Log(e);
        }
        OkHttpClientManager.getInstance().setGlobalInterceptors(providInterceptorList());
        // The same parser class is registered with both error processors, so re-login handling
        // covers both request paths.
        HttpErrorProcessor.addErrorParser(ReLoginErrorParser.class);
        OkHttpErrorProcessor.addErrorParser(ReLoginErrorParser.class);

        // The image-compression flag is read from the host context's resources rather than from
        // this application's.
        GlobalConstant.init("tq_storage",
                Utils.getHostContext().getResources().getBoolean(R.bool.enable_image_compress), 5);
    }


    public static MyGlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    public static Class<?> getcLoginClass() {
        return cLoginClass;
    }

    /**
     * Also copies the class name to MyPluginUtil.LoginActivity; a null argument throws at getName
     * after the field has already been assigned.
     */
    public static void setcLoginClass(Class<?> cLoginClass) {
        MyGlobalApplication.cLoginClass = cLoginClass;
        MyPluginUtil.LoginActivity = cLoginClass.getName();
    }

    public static Class<?> getHomeClass() {
        return homeClass;
    }

    /**
     * Keeps MyPluginUtil.HomeActivity in step with the stored class in the same way as the login
     * setter.
     */
    public static void setHomeClass(Class<?> homeClass) {
        MyGlobalApplication.homeClass = homeClass;
        MyPluginUtil.HomeActivity = homeClass.getName();
    }

    /**
     * Both DAO getters delegate to the GreenDaoManager singleton whatever context is passed.
     */
    public static DaoMaster getDaoMaster(Context context) {
        return GreenDaoManager.getInstance().getDaoMaster();
    }

    public static DaoSession getDaoSession(Context context) {
        return GreenDaoManager.getInstance().getDaoSession();
    }

    /**
     * 是否允许采集位置
     */
    public static boolean isAllowLcation() {
        // Matching is by substring, so any configured area string that contains one of the listed
        // fragments enables location collection.
        String area = getInstance().getString(R.string.setting_area_project);
        return area.contains("hg") || area.contains("ez") || area.contains("haining") || area.contains("sichuan") || area.contains("center");
    }

    @Override
    protected RePluginConfig createConfig() {
        RePluginConfig config = new RePluginConfig();
        // Classes missing from a plugin fall back to the host's copies, and plugin signatures are
        // not checked.
        config.setUseHostClassIfNotFound(true);
        config.setVerifySign(false);

        config.setEventCallbacks(new HostEventCallbacks(this));

        return config;
    }

    @Override
    protected RePluginCallbacks createCallbacks() {
        return new HostCallbacks(this);
    }

    /**
     * The request interceptor is listed before the response interceptor, and the list is handed in
     * that order to OkHttpClientManager.
     */
    private List<Interceptor> providInterceptorList() {
        List<Interceptor> interceptorArrayList = new ArrayList<>();
        Interceptor gateWayRequestInterceptor = providGateWayRequestInterceptor();
        Interceptor gateWayResponseInterceptor = providGateWayResponseInterceptor();
        interceptorArrayList.add(gateWayRequestInterceptor);
        interceptorArrayList.add(gateWayResponseInterceptor);
        return interceptorArrayList;
    }

    private Interceptor providGateWayRequestInterceptor() {
        GateWayRequestInterceptor.Builder builder = new GateWayRequestInterceptor.Builder();
        // Every request built through this interceptor gets the Range and addrIp headers plus the
        // appKey parameter; addrIp is read once at startup.
        builder.addHeaderParam("Range", "bytes=");
        builder.addHeaderParam("addrIp", GlobalHttpSetting.getServerHost());
        builder.addParam("appKey", "APP_KEY_PLACEHOLDER");
        GateWayRequestInterceptor interceptor = builder.build();
        return interceptor;
    }


    private Interceptor providGateWayResponseInterceptor() {
        GateWayResponseInterceptor interceptor = new GateWayResponseInterceptor();
        return interceptor;
    }

}
