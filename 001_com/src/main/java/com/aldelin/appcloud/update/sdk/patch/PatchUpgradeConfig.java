/*
 * Holds the patch upgrade settings in one process-wide instance: the request and report URLs, the
 * app key and area code, and the update library's workers, callbacks, notifiers, strategies and
 * checkers. Callers set values through setters that return the same instance for chaining.
 * createDefaultConfig records the context and the BaseCheckWorker, and each getConfig call copies
 * the values into one shared UpdateConfig. Static helpers read a dev flag from a content provider
 * and keep a random range value. The context is static and is set only by createDefaultConfig, so
 * isReady and isDev depend on that call.
 */
package com.aldelin.appcloud.update.sdk.patch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.aldelin.appcloud.update.sdk.custom.BaseCheckWorker;
import com.aldelin.appcloud.update.sdk.patch.impl.PatchUpgradeEventCallback;

import org.garrotra.framework.updatepluginlib.UpdateConfig;
import org.garrotra.framework.updatepluginlib.base.CheckCallback;
import org.garrotra.framework.updatepluginlib.base.CheckNotifier;
import org.garrotra.framework.updatepluginlib.base.CheckWorker;
import org.garrotra.framework.updatepluginlib.base.DownloadCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadNotifier;
import org.garrotra.framework.updatepluginlib.base.DownloadWorker;
import org.garrotra.framework.updatepluginlib.base.FileChecker;
import org.garrotra.framework.updatepluginlib.base.FileCreator;
import org.garrotra.framework.updatepluginlib.base.InstallNotifier;
import org.garrotra.framework.updatepluginlib.base.InstallStrategy;
import org.garrotra.framework.updatepluginlib.base.RestartHandler;
import org.garrotra.framework.updatepluginlib.base.UpdateChecker;
import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;

public class PatchUpgradeConfig {
    /**
     * Content provider URI that isDev queries for the dev flag.
     */
    private static final String CONTENT_URL = "content://com.aldelin.appcloud.dev.tools/config";
    /**
     * 获得默认的配置
     *
     * @return
     */
    public static UpdateConfig getDefaultConfig() {
        // Creates the shared UpdateConfig lazily; every caller, getConfig included, gets and
        // mutates this same object.
        if (DEFAULT == null) {
            DEFAULT = new UpdateConfig();
        }
        return DEFAULT;
    }

    /**
     * Shared target of getConfig; values written by one call stay until the next call overwrites
     * them.
     */
    private static UpdateConfig DEFAULT;

    /**
     * Serves as both the check entity source and the update parser in getConfig, which
     * dereferences it, so set it before calling getConfig.
     */
    private BaseCheckWorker baseCheckWorker;

    private static final String VERSION_NAME = "1.0.0";
    /**
     * getSDKVersion returns this value.
     */
    private static final int VERSION_CODE = 1;

    /* 上报地址 */
    public String urlEventReport;

    /**
     * Both urlDispatch and appKey must be non-empty for isReady to return true.
     */
    public String urlDispatch;

    public String appKey;
    /**
     * PatchUgradeUtil reads this and copies it into the request's PatchInfo; isReady doesn't check
     * it.
     */
    private String areaCode;

    //升级检查的类
    private Class<? extends CheckWorker> checkWorker;

    //下载的类
    private Class<? extends DownloadWorker> downloadWorker;

    //检查结果回调
    private CheckCallback checkCallback;

    //下载结果回调
    private DownloadCallback downloadCallback;

    //检查时候的界面回调
    private CheckNotifier checkNotifier;

    //下载时候的界面回调
    private DownloadNotifier downloadNotifier;

    //更新策略
    private UpdateStrategy updateStrategy;

    //安装策略
    private InstallStrategy installStrategy;

    //安装回调接口(UI层)
    private InstallNotifier installNotifier;

    //重启管理类
    private RestartHandler restartHandler;

    //更新检测管理类
    private UpdateChecker updateChecker;

    //文件创建管理类
    private FileCreator fileCreator;

    //文件检查管理类
    private FileChecker fileChecker;

    //请求后台数据返回的接口
    private IPatchResultCallBack patchResultCallBack;

    /**
     * Declared volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile PatchUpgradeConfig instance;

    private PatchUpgradeConfig() {

    }

    /**
     * Static and written only by createDefaultConfig; isReady and isDev both read it.
     */
    private static Context mCcontext;

    /**
     * Starts at 9999. This class only stores it through getRandomRange and setRandomRange and
     * checks no bounds.
     */
    private static int randomRange = 9999;

    /**
     * 创建补丁升级配置实例
     *
     * @param context 上下文环境
     * @param worker  任务负责者
     * @return 配置
     */
    public static PatchUpgradeConfig createDefaultConfig(Context context, BaseCheckWorker worker) throws Exception {
        // The context is stored before the instance is fetched. Reassigning instance leaves it the
        // same object, since setBaseCheckWorker returns instance.
        mCcontext = context;
        instance = PatchUpgradeConfig.getInstance().setBaseCheckWorker(worker);
        return instance;
    }

    public static PatchUpgradeConfig getInstance() {
        // The unsynchronized read skips locking once the instance exists. The second read under
        // the lock keeps two racing threads from each constructing one.
        if (instance == null) {
            synchronized (PatchUpgradeConfig.class) {
                if (instance == null) {
                    instance = new PatchUpgradeConfig();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return mCcontext;
    }

    /**
     * Fields that are still null are copied as null and overwrite earlier values in the shared
     * UpdateConfig. restartHandler, installNotifier and patchResultCallBack are not copied here.
     */
    protected final UpdateConfig getConfig() {
        UpdateConfig config = getDefaultConfig();

        CheckEntity configCheckEntity = getBaseCheckWorker().getEntity();
        config.setCheckEntity(configCheckEntity);

        // The same BaseCheckWorker that supplied the CheckEntity above now also parses the
        // response.
        config.setUpdateParser(getBaseCheckWorker());

        Class<? extends CheckWorker> configCheckWorker = getCheckWorker();
        config.setCheckWorker(configCheckWorker);

        Class<? extends DownloadWorker> configDownloadWorker = getDownloadWorker();
        config.setDownloadWorker(configDownloadWorker);

        CheckCallback configCheckCallback = getCheckCallback();
        config.setCheckCallback(configCheckCallback);

        DownloadCallback configDownloadCallback = getDownloadCallback();
        config.setDownloadCallback(configDownloadCallback);

        CheckNotifier configCheckNotifier = getCheckNotifier();
        config.setCheckNotifier(configCheckNotifier);

        DownloadNotifier configDownloadNotifier = getDownloadNotifier();
        config.setDownloadNotifier(configDownloadNotifier);

        UpdateStrategy configUpdateStrategy = getUpdateStrategy();
        config.setUpdateStrategy(configUpdateStrategy);

        InstallStrategy configInstallStrategy = getInstallStrategy();
        config.setInstallStrategy(configInstallStrategy);

        UpdateChecker configUpdateChecker = getUpdateChecker();
        config.setUpdateChecker(configUpdateChecker);

        FileCreator configFileCreator = getFileCreator();
        config.setFileCreator(configFileCreator);

        FileChecker configFileChecker = getFileChecker();
        config.setFileChecker(configFileChecker);

        // A new event callback object is created on every call.
        PatchUpgradeEventCallback upgradeEventCallback = new PatchUpgradeEventCallback();
        config.setUpgradeEventCallback(upgradeEventCallback);

        return config;
    }

    public BaseCheckWorker getBaseCheckWorker() {
        return baseCheckWorker;
    }

    /**
     * The setters return the static instance. The constructor is private and only getInstance
     * creates an instance, so that is the same object as this and the calls can be chained.
     */
    public PatchUpgradeConfig setDispatchUrl(String url) {
        this.urlDispatch = url;
        return instance;
    }

    /**
     * 获取请求数据url
     */
    public String getDispatchUrl() {
        return urlDispatch;
    }

    /**
     * 设置appkey
     */
    public PatchUpgradeConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return instance;
    }

    /**
     * 获取上报事件URL
     *
     * @return
     */
    public String getUrlEventReport() {
        return urlEventReport;
    }

    public PatchUpgradeConfig setEventReportUrl(String url) {
        this.urlEventReport = url;
        return instance;
    }

    public static int getSDKVersion() {
        return VERSION_CODE;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Needs the static context plus a non-empty dispatch URL and app key. For example, a set
     * context and URL with a null appKey gives false. The worker and area code are not checked.
     */
    public boolean isReady() {
        return mCcontext != null && this.urlDispatch != null && this.urlDispatch.length() > 0 && this.appKey != null && this.appKey.length() > 0;
    }

    public PatchUpgradeConfig setBaseCheckWorker(BaseCheckWorker baseCheckWorker) {
        this.baseCheckWorker = baseCheckWorker;
        return instance;
    }

    /**
     * 获得检查更新管理类
     *
     * @return
     */
    public Class<? extends CheckWorker> getCheckWorker() {
        return checkWorker;
    }

    /**
     * 设置检查更新管理类
     *
     * @param checkWorker
     * @return
     */
    public PatchUpgradeConfig setCheckWorker(Class<? extends CheckWorker> checkWorker) {
        this.checkWorker = checkWorker;
        return instance;
    }

    /**
     * 获得下载管理类
     *
     * @return
     */
    public Class<? extends DownloadWorker> getDownloadWorker() {
        return downloadWorker;
    }

    /**
     * 设置下载管理类
     *
     * @param downloadWorker
     * @return
     */
    public PatchUpgradeConfig setDownloadWorker(Class<? extends DownloadWorker> downloadWorker) {
        this.downloadWorker = downloadWorker;
        return instance;
    }

    /**
     * 获得检查结果回调
     *
     * @return
     */
    public CheckCallback getCheckCallback() {
        return checkCallback;
    }

    /**
     * 设置检查更新过程中回调
     *
     * @param checkCallback
     * @return
     */
    public PatchUpgradeConfig setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        return instance;
    }

    /**
     * 获得下载回调
     *
     * @return
     */
    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * 设置下载过程中回调
     *
     * @param downloadCallback
     * @return
     */
    public PatchUpgradeConfig setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return instance;
    }

    /**
     * 获得检查时该调用的Notifier
     *
     * @return
     */
    public CheckNotifier getCheckNotifier() {
        return checkNotifier;
    }

    /**
     * 设置检查时该调用的Notifier
     *
     * @param checkNotifier
     * @return
     */
    public PatchUpgradeConfig setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return instance;
    }

    /**
     * 获得下载时该调用更改UI
     *
     * @return
     */
    public DownloadNotifier getDownloadNotifier() {
        return downloadNotifier;
    }

    /**
     * 设置下载时该调用的更改UI
     *
     * @param downloadNotifier
     * @return
     */
    public PatchUpgradeConfig setDownloadNotifier(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return instance;
    }

    /**
     * 获得更新策略
     *
     * @return
     */
    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    /**
     * 设置更新策略
     *
     * @param updateStrategy
     * @return
     */
    public PatchUpgradeConfig setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return instance;
    }

    /**
     * 获得安装策略
     *
     * @return
     */
    public InstallStrategy getInstallStrategy() {
        return installStrategy;
    }

    /**
     * 设置安装策略
     *
     * @param installStrategy
     * @return
     */
    public PatchUpgradeConfig setInstallStrategy(InstallStrategy installStrategy) {
        this.installStrategy = installStrategy;
        return instance;
    }

    /**
     * 获得重启类
     *
     * @return
     */
    public RestartHandler getRestartHandler() {
        return restartHandler;
    }

    /**
     * 设置重启类
     *
     * @param restartHandler
     */
    public void setRestartHandler(RestartHandler restartHandler) {
        // Returns void, unlike the other setters, so it ends a chain of calls.
        this.restartHandler = restartHandler;
    }

    /**
     * 获得判断版本升级的类
     *
     * @return
     */
    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    /**
     * 设置判断版本升级的类
     *
     * @param updateChecker
     * @return
     */
    public PatchUpgradeConfig setUpdateChecker(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
        return instance;
    }

    /**
     * 获得文件创建的类
     *
     * @return
     */
    public FileCreator getFileCreator() {
        return fileCreator;
    }

    /**
     * 设置文件创建的类
     *
     * @param fileCreator
     * @return
     */
    public PatchUpgradeConfig setFileCreator(FileCreator fileCreator) {
        this.fileCreator = fileCreator;
        return instance;
    }

    /**
     * 获得文件检查类
     *
     * @return
     */
    public FileChecker getFileChecker() {
        return fileChecker;
    }

    /**
     * 设置文件检查类
     *
     * @param fileChecker
     * @return
     */
    public PatchUpgradeConfig setFileChecker(FileChecker fileChecker) {
        this.fileChecker = fileChecker;
        return instance;
    }

    public PatchUpgradeConfig setPatchResultCallBack(IPatchResultCallBack iPatchResultCallBack) {
        this.patchResultCallBack = iPatchResultCallBack;
        return instance;
    }

    public IPatchResultCallBack getPatchResultCallBack() {
        return patchResultCallBack;
    }

    public InstallNotifier getInstallNotifier() {
        return installNotifier;
    }

    public PatchUpgradeConfig setInstallNotifier(InstallNotifier installNotifier) {
        this.installNotifier = installNotifier;
        return instance;
    }

    public static boolean isDev() {

        // Queries the provider's code column for rows whose name is is_dev and returns true at the
        // first value equal to "true". No rows, a null cursor or any exception gives false.
        try {
            Uri localUri = Uri.parse(CONTENT_URL);
            String[] projection = new String[]{"code"};
            String selection = "name=?";
            String[] selectionArgs = new String[]{"is_dev"};
            // With no context from createDefaultConfig this throws inside the try, and the method
            // returns false.
            Cursor cursor = mCcontext.getContentResolver().query(localUri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String value = cursor.getString(0);
                    // A null value throws here and is caught, so the method returns false without
                    // reading any later rows.
                    if (value.equals("true")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getRandomRange() {
        return randomRange;
    }

    public static void setRandomRange(int range) {
        // Any int is stored as given.
        randomRange = range;
    }

}
