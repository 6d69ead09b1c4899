// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.UpdateConfig (not served by any registry).
package org.garrotra.framework.updatepluginlib;

import org.garrotra.framework.updatepluginlib.aldelin.UpgradeEventCallback;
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
import org.garrotra.framework.updatepluginlib.base.UpdateChecker;
import org.garrotra.framework.updatepluginlib.base.UpdateParser;
import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;

/**
 * The parts of the update flow. Anything left null gets the library default when an
 * {@link UpdateBuilder} is created from the config (notifiers and callbacks stay absent).
 */
public class UpdateConfig {

    private static UpdateConfig DEFAULT;

    private CheckEntity checkEntity;
    private UpdateParser updateParser;
    private Class<? extends CheckWorker> checkWorker;
    private Class<? extends DownloadWorker> downloadWorker;
    private CheckCallback checkCallback;
    private DownloadCallback downloadCallback;
    private CheckNotifier checkNotifier;
    private DownloadNotifier downloadNotifier;
    private UpdateStrategy updateStrategy;
    private InstallStrategy installStrategy;
    private UpdateChecker updateChecker;
    private FileCreator fileCreator;
    private FileChecker fileChecker;
    private InstallNotifier installNotifier;
    private UpgradeEventCallback upgradeEventCallback;

    /**
     * The one shared config.
     */
    public static synchronized UpdateConfig getConfig() {
        if (DEFAULT == null) {
            DEFAULT = new UpdateConfig();
        }
        return DEFAULT;
    }

    public UpdateConfig setCheckEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public UpdateConfig setCheckWorker(Class<? extends CheckWorker> checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public UpdateConfig setDownloadWorker(Class<? extends DownloadWorker> downloadWorker) {
        this.downloadWorker = downloadWorker;
        return this;
    }

    public UpdateConfig setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        return this;
    }

    public UpdateConfig setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    public UpdateConfig setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }

    public UpdateConfig setDownloadNotifier(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    public UpdateConfig setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public UpdateConfig setInstallStrategy(InstallStrategy installStrategy) {
        this.installStrategy = installStrategy;
        return this;
    }

    public UpdateConfig setUpdateChecker(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
        return this;
    }

    public UpdateConfig setFileCreator(FileCreator fileCreator) {
        this.fileCreator = fileCreator;
        return this;
    }

    public UpdateConfig setFileChecker(FileChecker fileChecker) {
        this.fileChecker = fileChecker;
        return this;
    }

    public UpdateConfig setInstallNotifier(InstallNotifier installNotifier) {
        this.installNotifier = installNotifier;
        return this;
    }

    public UpdateConfig setUpgradeEventCallback(UpgradeEventCallback upgradeEventCallback) {
        this.upgradeEventCallback = upgradeEventCallback;
        return this;
    }

    public CheckEntity getCheckEntity() {
        return checkEntity;
    }

    public UpdateParser getUpdateParser() {
        return updateParser;
    }

    public Class<? extends CheckWorker> getCheckWorker() {
        return checkWorker;
    }

    public Class<? extends DownloadWorker> getDownloadWorker() {
        return downloadWorker;
    }

    public CheckCallback getCheckCallback() {
        return checkCallback;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public CheckNotifier getCheckNotifier() {
        return checkNotifier;
    }

    public DownloadNotifier getDownloadNotifier() {
        return downloadNotifier;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public InstallStrategy getInstallStrategy() {
        return installStrategy;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public FileCreator getFileCreator() {
        return fileCreator;
    }

    public FileChecker getFileChecker() {
        return fileChecker;
    }

    public InstallNotifier getInstallNotifier() {
        return installNotifier;
    }

    public UpgradeEventCallback getUpgradeEventCallback() {
        return upgradeEventCallback;
    }
}
