package com.aldelin.ecommunity;

import android.content.Context;
import android.content.Intent;

import com.aldelin.ecommunity.publicservices.RazorUtils;
import com.aldelin.ecommunity.publicservices.UpgradeManager;
import com.aldelin.ecommunity.service.AldelinService;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;

/**
 * 应用入口
 *
 * 在公共初始化（插件框架、网络、数据库配置）之后：登记 Activity 生命周期以跟踪前台界面，
 * 按 razor_open 设置接入异常捕获，配置宿主与插件的升级检测，启动后台服务。
 */
public class MainApplication extends MyGlobalApplication {

    private static MainApplication sInstance;

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
        ActivityManager.getInstance().registerApp(this);
        if (Boolean.parseBoolean(getString(R.string.razor_open).trim())) {
            RazorUtils.init();
        }
        UpgradeManager.init();
        startService(new Intent(this, AldelinService.class));
    }

    @Override
    public void onTerminate() {
        ActivityManager.getInstance().unregisterApp(this);
        super.onTerminate();
    }
}
