/*
 * Sets up and triggers update checks for the host app and its plugins. init must run first: it
 * fills the static PluginConfig and the AppUpgradeConfig singleton with keys, URLs and callbacks,
 * then starts PluginManager. The callbacks live in that shared config, so each check method swaps
 * in its own set before starting. autoCheckUpgrade restores the silent defaults, while the manual
 * methods install the toast and dialog variants, which stay until the next swap.
 * getCharacterPosition supports the area-code trimming in autoCheckUpgrade.
 */
package com.aldelin.ecommunity.publicservices;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginManager;
import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;
import com.aldelin.appcloud.update.sdk.AppUpgradeManager;
import com.aldelin.appcloud.update.sdk.impl.AllDialogShowStrategy;
import com.aldelin.appcloud.update.sdk.impl.DefaultAppCheckwork;
import com.aldelin.appcloud.update.sdk.impl.HttpDefaultCheckWorker;
import com.aldelin.ecommunity.CommonConfigs;
import com.aldelin.ecommunity.MainApplication;
import com.aldelin.ecommunity.publicservices.callback.AppCheckCallback;
import com.aldelin.ecommunity.publicservices.callback.AppUpdateCheckwork;
import com.aldelin.ecommunity.publicservices.callback.DefaultPluginCheckCallback;
import com.aldelin.ecommunity.publicservices.callback.PluginDownloadDefaultCallback;
import com.aldelin.ecommunity.publicservices.callback.PluginDownloadManualCallback;
import com.aldelin.ecommunity.publicservices.callback.PluginUpdateCallback;
import com.aldelin.ecommunity.publicservices.callback.SinglePluginCheckCallback;
import com.aldelin.ecommunity.publicservices.callback.SinglePluginDownloadCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrotra.framework.updatepluginlib.flow.DefaultCheckCallback;
import org.garrotra.framework.updatepluginlib.flow.DefaultDownloadCallback;
import org.garrotra.framework.updatepluginlib.impl.DefaultInstallStrategy;
import org.garrotra.framework.updatepluginlib.impl.DefaultUpdateChecker;

public class UpgradeManager {

    public static void init() {
        initPluginConfig();
        initAppConfig();
    }

    private static void initPluginConfig() {
        CommonConfigs configs = CommonConfigs.getInstance();
        final String appKey = configs.getPluginAppKey();
        final String urlUpgrade = configs.getPluginDispatchUrl();
        final String urlStatusReport = configs.getPluginReportUrl();
        final String urlEventReport = configs.getPluginUpgradeEventUrl();
        // All PluginConfig values are static and are set before PluginManager.init below, so the
        // manager starts with this download mode, these URLs and these callbacks.
        PluginConfig.useOkDownload = true;
        PluginConfig.setAppKey(appKey);
        PluginConfig.setDispatchUrl(urlUpgrade, urlStatusReport, configs.getPluginSingleDownloadUrl());
        PluginConfig.urlEventReport = urlEventReport;
        // 设置单插件检测回调
        PluginConfig.setPluginSingleCheckCallback(new SinglePluginCheckCallback());
        // 设置单插件下载回调
        PluginConfig.setPluginSingleDownloadCallback(new SinglePluginDownloadCallback());
        // 设置默认插件检测回调
        PluginConfig.setPluginCheckCallback(new DefaultPluginCheckCallback());
        // 设置默认插件下载回调
        PluginConfig.setPluginDownloadCallback(new PluginDownloadDefaultCallback());
        PluginManager.getInstance().init(MainApplication.getInstance());
        PluginManager.getInstance().startLogMonitor();
    }

    private static void initAppConfig() {
        // Any exception while building the host config is printed and swallowed, so init returns
        // normally and the plugin setup already done stays in place.
        try {
            CommonConfigs configs = CommonConfigs.getInstance();
            final String appKey = configs.getAppKey();
            final String urlUpgrade = configs.getAppDispatchUrl();
            final String urlEventReport = configs.getAppUpgradeEventUrl();
            AppUpgradeConfig.getInstance().setAppKey(appKey)
                .setDispatchUrl(urlUpgrade)
                .setEventReportUrl(urlEventReport);

            // Builds the full default host pipeline; its check worker and check callback are later
            // replaced by whichever check method runs.
            AppUpgradeConfig.createDefaultConfig(MainApplication.getInstance(),
                new DefaultAppCheckwork())
                .setCheckWorker(HttpDefaultCheckWorker.class)
                .setCheckCallback(new DefaultCheckCallback())
                .setCheckNotifier(new UpdateNotifier())
                .setDownloadNotifier(new AppDownloadNotifier())
                .setInstallNotifier(new AppInstallNotifier())
                .setUpdateChecker(new DefaultUpdateChecker())
                .setUpdateStrategy(new AllDialogShowStrategy())
                .setDownloadCallback(new DefaultDownloadCallback())
                .setInstallStrategy(new DefaultInstallStrategy());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动检测升级
     */
    public static void autoCheckUpgrade(String areaCode) {
        try {
            //设置默认下载回调
            PluginConfig.setPluginDownloadCallback(new PluginDownloadDefaultCallback());
            //设置默认检测回调
            PluginConfig.setPluginCheckCallback(new DefaultPluginCheckCallback());
            // refreshPlugins is the plugin check trigger, as in manualCheckPluginUpgrade, so this
            // automatic check runs with the silent callbacks just set.
            PluginManager.getInstance().refreshPlugins();
            // With an empty or null area code, this call leaves the config's area code untouched.
            if (!TextUtils.isEmpty(areaCode)) {
                String[] split = areaCode.split("\\.");
                String afterAreaCode = areaCode;
                // Codes with more than three dot-separated parts are cut just after the third dot.
                // For example, 11.22.33.44.55 splits into 5 parts, its third dot is at index 8,
                // and substring(0, 9) keeps 11.22.33. with the trailing dot.
                if (split.length > 3) {
                    //只保留到第三个"."为止的编码
                    afterAreaCode = areaCode
                            .substring(0, getCharacterPosition(areaCode, "\\.", 3) + 1);
                }
                AppUpgradeConfig.getInstance().setAreaCode(afterAreaCode);
            }
            // Restores the default host worker and callback, replacing any set by
            // manualCheckAppUpgrade, before the manager is rebuilt and checks.
            AppUpgradeConfig.getInstance().setBaseCheckWorker(new DefaultAppCheckwork())
                    .setCheckCallback(new DefaultCheckCallback());
            AppUpgradeManager.getInstance(Utils.getHostContext()).reBuild();
            AppUpgradeManager.getInstance(Utils.getHostContext()).checkForUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动检测插件升级
     */
    public static void manualCheckPluginUpgrade() {
        try {
            // While a plugin request is running, only a toast is shown and the callbacks are left
            // alone, so the running request keeps the ones it started with.
            if (PluginManager.getInstance().isRequesting()) {
                ToastUtils.showShortToast("正在检测更新，请稍后...");
            } else {
                PluginConfig.setPluginDownloadCallback(new PluginDownloadManualCallback());
                PluginConfig.setPluginCheckCallback(new PluginUpdateCallback());
                PluginManager.getInstance().refreshPlugins();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动检测升级宿主
     */
    public static void manualCheckAppUpgrade() {
        try {
            // These stay on the shared config until autoCheckUpgrade puts the defaults back.
            AppUpgradeConfig.getInstance().setBaseCheckWorker(new AppUpdateCheckwork())
                    .setCheckCallback(new AppCheckCallback());
            AppUpgradeManager.getInstance(Utils.getHostContext()).reBuild();
            AppUpgradeManager.getInstance(Utils.getHostContext()).checkForUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkSinglePlugin(Context context, String pkName, Intent okCallbackIntent) {
        // Only the package name is passed on; the answer goes to the single-plugin check callback
        // set in initPluginConfig.
        PluginManager.getInstance().checkSinglePlugin(pkName);
    }

    /**
     * 获取指定字符串中指定字符的位置
     * @param content 指定字符串
     * @param specifyChar 指定字符（正则表达式）
     * @param num 第几次出现
     * @return 指定字符串中指定字符第几次出现的位置
     */
    private static int getCharacterPosition(String content, String specifyChar, int num) {
        // Precondition: content must hold at least num matches of the pattern. Otherwise the loop
        // ends when find() fails and start() throws IllegalStateException. autoCheckUpgrade calls
        // it only after split gave more than three parts, which needs at least three dots.
        Matcher slashMatcher = Pattern.compile(specifyChar).matcher(content);
        int mIdx = 0;
        while (slashMatcher.find()) {
            mIdx++;
            //第num次出现时停止
            if (mIdx == num) {
                break;
            }
        }
        return slashMatcher.start();
    }

}
