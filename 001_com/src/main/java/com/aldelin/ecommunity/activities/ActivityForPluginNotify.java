package com.aldelin.ecommunity.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.utils.NotificationUtil;
import com.aldelin.ecommunity.common.view.module.enter.WelcomeActivity;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.replugin.MyPluginUtil;
import com.qihoo360.replugin.RePlugin;

/**
 * 插件通知的点击入口
 *
 * 应用已在运行（还有其他界面）时，打开通知所属插件（extra pluginPkName，缺省为主页插件）的
 * 主页并带上通知的 extra（如 refresh）；应用没有运行时从欢迎页正常启动。本界面随即关闭。
 */
public class ActivityForPluginNotify extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent target;
        if (isAppRunning()) {
            MyPluginUtil.initEntryClass(this);
            String pluginPkName = source == null ? null
                    : source.getStringExtra(NotificationUtil.PARAM_NAME_FOR_PLUGIN);
            if (TextUtils.isEmpty(pluginPkName)) {
                pluginPkName = MyPluginUtil.getHomePkName(this);
            }
            target = RePlugin.createIntent(pluginPkName, MyPluginUtil.HomeActivity);
            if (source != null && source.getExtras() != null) {
                target.putExtras(source.getExtras());
            }
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!RePlugin.startActivity(this, target)) {
                startActivity(new Intent(this, WelcomeActivity.class));
            }
        } else {
            target = new Intent(this, WelcomeActivity.class);
            startActivity(target);
        }
        finish();
    }

    /**
     * 除本界面外还有其他界面存在，说明应用正在运行
     */
    private boolean isAppRunning() {
        for (Activity activity : ActivityManager.getInstance().getActivityStack()) {
            if (activity != this && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
