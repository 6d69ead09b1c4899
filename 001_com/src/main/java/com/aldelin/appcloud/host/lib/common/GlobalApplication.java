package com.aldelin.appcloud.host.lib.common;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.aldelin.appcloud.host.lib.common.eventbus.EventSdkInit;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 宿主 Application 基类
 *
 * 启动时依次：保存宿主上下文、按子类给出的配置和回调接入插件框架（RePlugin）、记录屏幕尺寸、
 * 初始化图片加载器；插件框架就绪和整个初始化结束时各发出一个 {@link EventSdkInit}
 * （结束为 {@link EventSdkInit#STATE_FINISH}，出错为 {@link EventSdkInit#STATE_ERR}）。
 *
 * 同时保存全局的定位结果（latitude / longtitude）、轨迹开始时间和最近一次自动定位时间。
 */
public abstract class GlobalApplication extends Application {

    public static GlobalApplication instance;

    /** 最近一次定位的纬度，0 表示还没有定位 */
    public double latitude;
    /** 最近一次定位的经度，0 表示还没有定位 */
    public double longtitude;
    /** 巡查轨迹开始记录的时间（毫秒），0 表示没有在记录 */
    public long startLocTime;
    /** 最近一次自动定位的时间（毫秒） */
    public long lastAutoPosition;

    private ExecutorService mExecutorService;

    public static GlobalApplication getInstance() {
        return instance;
    }

    /**
     * 插件框架的配置
     */
    protected abstract RePluginConfig createConfig();

    /**
     * 插件框架的回调
     */
    protected abstract RePluginCallbacks createCallbacks();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        Utils.initHost(this);

        RePluginConfig config = createConfig();
        if (config == null) {
            config = new RePluginConfig();
        }
        RePluginCallbacks callbacks = createCallbacks();
        if (callbacks != null) {
            config.setCallbacks(callbacks);
        }
        RePlugin.App.attachBaseContext(this, config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            RePlugin.App.onCreate();
            postSdkInit(EventSdkInit.STATE_PLUGINFRAMEWORK_INITED);

            initScreenSize();
            initImageLoader();
            postSdkInit(EventSdkInit.STATE_FINISH);
        } catch (RuntimeException e) {
            postSdkInit(EventSdkInit.STATE_ERR);
            throw e;
        }
    }

    private void postSdkInit(int state) {
        EventSdkInit event = new EventSdkInit();
        event.initState.set(state);
        EventDispatchManager.instance().postEvent(event);
    }

    /**
     * 记录屏幕宽高，供按屏幕比例设置大小的对话框、列表使用
     */
    private void initScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GlobalVariable.SCREEN_WIDTH = metrics.widthPixels;
        GlobalVariable.SCREEN_HEIGHT = metrics.heightPixels;
    }

    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * 后台任务共用的线程池（按需创建）
     */
    public synchronized ExecutorService getExecutorService() {
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }

    @Override
    public void onTerminate() {
        synchronized (this) {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
        }
        super.onTerminate();
    }
}
