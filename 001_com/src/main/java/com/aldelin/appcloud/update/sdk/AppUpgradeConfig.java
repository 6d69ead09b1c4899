/*
 * Holds the upgrade settings as one shared instance: the app key, the dispatch and event-report
 * URLs, the area code, the host Context, and the objects the update library plugs in (workers,
 * callbacks, notifiers, strategies, file handlers). createDefaultConfig must run first in the host
 * process to store the Context and the BaseCheckWorker; most setters then return the shared
 * instance so calls can be chained. isReady blocks use until the Context, dispatch URL and app key
 * are set. getConfig copies every plug-in into the library's UpdateConfig when AppUpgradeManager
 * builds its UpdateBuilder.
 */
package com.aldelin.appcloud.update.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.update.sdk.custom.BaseCheckWorker;
import com.aldelin.appcloud.update.sdk.impl.AppUpgradeEventCallback;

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

public class AppUpgradeConfig {

    /**
     * 合格config必须属性
     */
    private static Context mCcontext;
    //应用唯一标识
    public String appKey;
    //检测服务器地址
    public String urlDispatch;
    //事件上报服务器地址
    public String urlEventReport;

    /**
     * 带默认参数的属性
     */

    private static volatile AppUpgradeConfig instance;
    // 版本名
    private final static String VERSION_NAME = "1.0.0";
    // 版本号
    private final static int VERSION_CODE = 1;
    /**
     * Required before getConfig, which calls getEntity on it; AppUpgradeManager refuses to build
     * without it.
     */
    private BaseCheckWorker baseCheckWorker;//自定义信息获取


    private CheckCallback checkCallback;
    private DownloadCallback downloadCallback;
    private DownloadNotifier downloadNotifier;//下载进度通知栏
    private CheckNotifier checkNotifier;//检测信息提示（如进度动画）
    private UpdateStrategy updateStrategy;
    private InstallStrategy installStrategy;
    private UpdateChecker updateChecker;
    private FileCreator fileCreator;
    private InstallNotifier installNotifier;
    private FileChecker fileChecker;

    private String areaCode;
    /**
     * Static, with a default of 9999, shared by every caller and changed only through
     * setRandomRange.
     */
    private static int randomRange = 9999;

    /**
     * Stored as classes, not instances; getConfig passes the classes to UpdateConfig.
     */
    private Class<? extends CheckWorker> checkWorker;
    private Class<? extends DownloadWorker> downloadWorker;
    private AppUpgradeConfig() {

    }

    /**
     * The Context is stored before the process check, so it stays set even when the check throws;
     * the worker is attached only in the host process.
     */
    public static AppUpgradeConfig createDefaultConfig(Context context, BaseCheckWorker baseCheckWorker) throws Exception {
        mCcontext = context;
        if (!DeviceCommonUtil.isCurrProcss(context.getApplicationContext())) {
            throw new Exception("You must init UpdateCustomerConfig in Host!");
        }
        instance = getInstance().setBaseCheckWorker(baseCheckWorker);
        return instance;
    }

    /**
     * 获取单例
     */
    public static AppUpgradeConfig getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (null == instance) {
            synchronized (AppUpgradeConfig.class) {
                if (null == instance) {
                    instance = new AppUpgradeConfig();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return mCcontext;
    }

    /**
     * Each call copies the current fields into UpdateConfig.getConfig(), so later changes reach it
     * only when getConfig runs again, as it does in AppUpgradeManager.reBuild; a null
     * BaseCheckWorker throws on the next line.
     */
    protected final UpdateConfig getConfig() {
        UpdateConfig updateConfig = UpdateConfig.getConfig();
        CheckEntity mCheckEntity = getBaseCheckWorker().getEntity();
        updateConfig.setCheckEntity(mCheckEntity);

        // The same BaseCheckWorker supplies the check entity and also serves as the update parser.
        updateConfig.setUpdateParser(getBaseCheckWorker());
        updateConfig.setCheckWorker(getCheckWorker());
        updateConfig.setDownloadWorker(getDownloadWorker());
        updateConfig.setCheckCallback(getCheckCallback());

        updateConfig.setDownloadCallback(getDownloadCallback());

        updateConfig.setCheckNotifier(getCheckNotifier());
        updateConfig.setDownloadNotifier(getDownloadNotifier());//设置下载进度通知栏
        updateConfig.setUpdateStrategy(getUpdateStrategy());///升级提示（下载、取消等提示界面）
        updateConfig.setInstallStrategy(getInstallStrategy());//安装界面（进度、失败、重试相关）
        updateConfig.setUpdateChecker(getUpdateChecker());//升级弹窗
        updateConfig.setFileCreator(getFileCreator());
        updateConfig.setFileChecker(getFileChecker());
        updateConfig.setInstallNotifier(getInstallNotifier());
        // A new AppUpgradeEventCallback is created on each call instead of being read from a
        // field.
        updateConfig.setUpgradeEventCallback(new AppUpgradeEventCallback());

        return updateConfig;
    }


    public BaseCheckWorker getBaseCheckWorker() {
        return baseCheckWorker;
    }


    /**
     * Returns the shared instance instead of this; they are the same object because the
     * constructor is private and only getInstance creates one.
     */
    public AppUpgradeConfig setDispatchUrl(String url) {
        this.urlDispatch = url;
        return instance;
    }

    public String getDispatchUrl() {
        return this.urlDispatch;
    }

    public String getUrlEventReport() {
        return urlEventReport;
    }

    public AppUpgradeConfig setEventReportUrl(String url) {
        this.urlEventReport = url;
        return instance;
    }

    public AppUpgradeConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return instance;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Returns void, unlike most setters, so it cannot be chained; AppUgradeUtil copies this value
     * into the request's AppInfo.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Requires the stored Context plus a non-empty dispatch URL and app key; the event-report URL
     * and the BaseCheckWorker are not checked here.
     */
    public boolean isReady() {
        if (mCcontext == null) {
            return false;
        }
        if (AppUpgradeConfig.getInstance().getDispatchUrl() != null
                && AppUpgradeConfig.getInstance().getDispatchUrl().length() > 0) {
            if (AppUpgradeConfig.getInstance().getAppKey() != null
                    && AppUpgradeConfig.getInstance().getAppKey().length() > 0) {
                return true;
            }
        }
        return false;
    }

    public AppUpgradeConfig setBaseCheckWorker(BaseCheckWorker baseCheckWorker) {
        this.baseCheckWorker = baseCheckWorker;
        return instance;
    }

    public Class<? extends CheckWorker> getCheckWorker() {
        return checkWorker;
    }

    public AppUpgradeConfig setCheckWorker(Class<? extends CheckWorker> checkWorker) {
        this.checkWorker = checkWorker;
        return instance;
    }

    public CheckCallback getCheckCallback() {
        return checkCallback;
    }

    public AppUpgradeConfig setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        return instance;
    }

    public Class<? extends DownloadWorker> getDownloadWorker() {
        return downloadWorker;
    }

    public AppUpgradeConfig setDownloadWorker(Class<? extends DownloadWorker> downloadWorker) {
        this.downloadWorker = downloadWorker;
        return instance;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public AppUpgradeConfig setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return instance;
    }

    public CheckNotifier getCheckNotifier() {
        return checkNotifier;
    }

    public AppUpgradeConfig setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return instance;
    }

    public DownloadNotifier getDownloadNotifier() {
        return downloadNotifier;
    }

    public AppUpgradeConfig setDownloadNotifier(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return instance;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public AppUpgradeConfig setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return instance;
    }

    public InstallStrategy getInstallStrategy() {
        return installStrategy;
    }

    public AppUpgradeConfig setInstallStrategy(InstallStrategy installStrategy) {
        this.installStrategy = installStrategy;
        return instance;
    }

    /**
     * Not copied by getConfig; AppUpgradeManager attaches it to the UpdateBuilder separately when
     * it is non-null.
     */
    private RestartHandler restartHandler;

    public RestartHandler getRestartHandler() {
        return restartHandler;
    }

    /**
     * Also returns void and cannot be chained.
     */
    public void setRestartHandler(RestartHandler restartHandler) {
        this.restartHandler = restartHandler;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public AppUpgradeConfig setUpdateChecker(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
        return instance;
    }

    public FileCreator getFileCreator() {
        return fileCreator;
    }

    public AppUpgradeConfig setFileCreator(FileCreator fileCreator) {
        this.fileCreator = fileCreator;
        return instance;
    }

    public FileChecker getFileChecker() {
        return fileChecker;
    }

    public AppUpgradeConfig setFileChecker(FileChecker fileChecker) {
        this.fileChecker = fileChecker;
        return instance;
    }

    public InstallNotifier getInstallNotifier() {
        return installNotifier;
    }

    public AppUpgradeConfig setInstallNotifier(InstallNotifier installNotifier) {
        this.installNotifier = installNotifier;
        return instance;
    }

    public static int getSDKVersion() {
        return VERSION_CODE;
    }

    private static final String CONTENT_URL = "content://com.aldelin.appcloud.dev.tools/config";

    /**
     * Asks a content provider for the "code" column of rows whose name is "is_dev"; any row
     * holding "true" gives true. A null cursor gives false, and any exception, including a missing
     * Context or a null code value, is printed and gives false.
     */
    public static boolean isDev() {
        ContentResolver resolver = null;
        Cursor cursor = null;
        boolean dev = false;
        try {
            //获取ContentResolver
            Uri uri = Uri.parse(CONTENT_URL);
            String[] projection = new String[]{"code"};
            String selection = "name=?";
            String[] selectionArgs = new String[]{"is_dev"};
            resolver = mCcontext.getContentResolver();
            cursor = resolver.query(uri, projection, selection, selectionArgs, null);
            //遍历，任一行为 "true" 即为开发模式
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String code = cursor.getString(0);
                    if (code.equals("true")) {
                        dev = true;
                        break;
                    }
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            dev = false;
            e.printStackTrace();
        }
        return dev;
    }

    public static int getRandomRange() {
        return randomRange;
    }

    /**
     * Static, so the new value applies to every caller.
     */
    public static void setRandomRange(int randomRange) {
        AppUpgradeConfig.randomRange = randomRange;
    }
}
