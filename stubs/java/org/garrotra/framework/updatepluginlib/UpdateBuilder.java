// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.UpdateBuilder (not served by any registry).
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
import org.garrotra.framework.updatepluginlib.base.RestartHandler;
import org.garrotra.framework.updatepluginlib.base.UpdateChecker;
import org.garrotra.framework.updatepluginlib.base.UpdateParser;
import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.flow.Launcher;
import org.garrotra.framework.updatepluginlib.impl.DefaultCheckWorker;
import org.garrotra.framework.updatepluginlib.impl.DefaultDownloadWorker;
import org.garrotra.framework.updatepluginlib.impl.DefaultFileChecker;
import org.garrotra.framework.updatepluginlib.impl.DefaultFileCreator;
import org.garrotra.framework.updatepluginlib.impl.DefaultInstallStrategy;
import org.garrotra.framework.updatepluginlib.impl.DefaultUpdateChecker;
import org.garrotra.framework.updatepluginlib.impl.DefaultUpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;

/**
 * One update flow built from an {@link UpdateConfig}: the parts are taken from the config when the
 * builder is created (later config changes need a new builder), missing ones replaced by the
 * library defaults. {@link #check()} runs check, dialog, download and install.
 */
public class UpdateBuilder {

    private final CheckEntity checkEntity;
    private final UpdateParser updateParser;
    private final Class<? extends CheckWorker> checkWorker;
    private final Class<? extends DownloadWorker> downloadWorker;
    private final CheckCallback checkCallback;
    private final DownloadCallback downloadCallback;
    private final CheckNotifier checkNotifier;
    private final DownloadNotifier downloadNotifier;
    private final InstallNotifier installNotifier;
    private final InstallStrategy installStrategy;
    private final UpdateChecker updateChecker;
    private final FileCreator fileCreator;
    private final FileChecker fileChecker;
    private final UpgradeEventCallback upgradeEventCallback;
    private UpdateStrategy updateStrategy;
    private RestartHandler restartHandler = new RestartHandler();

    private UpdateBuilder(UpdateConfig config) {
        checkEntity = config.getCheckEntity();
        updateParser = config.getUpdateParser();
        checkWorker = config.getCheckWorker() != null ? config.getCheckWorker() : DefaultCheckWorker.class;
        downloadWorker = config.getDownloadWorker() != null ? config.getDownloadWorker() : DefaultDownloadWorker.class;
        checkCallback = config.getCheckCallback();
        downloadCallback = config.getDownloadCallback();
        checkNotifier = config.getCheckNotifier();
        downloadNotifier = config.getDownloadNotifier();
        installNotifier = config.getInstallNotifier();
        installStrategy = config.getInstallStrategy() != null ? config.getInstallStrategy() : new DefaultInstallStrategy();
        updateChecker = config.getUpdateChecker() != null ? config.getUpdateChecker() : new DefaultUpdateChecker();
        fileCreator = config.getFileCreator() != null ? config.getFileCreator() : new DefaultFileCreator();
        fileChecker = config.getFileChecker() != null ? config.getFileChecker() : new DefaultFileChecker();
        upgradeEventCallback = config.getUpgradeEventCallback();
        updateStrategy = config.getUpdateStrategy() != null ? config.getUpdateStrategy() : new DefaultUpdateStrategy();
    }

    public static UpdateBuilder create(UpdateConfig config) {
        ActivityStack.ensureTracking();
        return new UpdateBuilder(config);
    }

    /**
     * Replaces the handler that runs daemon checks.
     */
    public UpdateBuilder setRestartHandler(RestartHandler restartHandler) {
        if (this.restartHandler != null) {
            this.restartHandler.detach();
        }
        this.restartHandler = restartHandler != null ? restartHandler : new RestartHandler();
        return this;
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy != null ? updateStrategy : new DefaultUpdateStrategy();
        return this;
    }

    /**
     * Checks once for an update, in the background.
     */
    public void check() {
        Launcher.launchCheck(this);
    }

    /**
     * Checks now and, until {@link #stopDaemon()}, again every retryTime seconds after a check
     * that ends without an update being taken.
     */
    public void checkWithDaemon(long retryTime) {
        restartHandler.attach(this, retryTime);
        check();
    }

    public void stopDaemon() {
        restartHandler.detach();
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

    public InstallNotifier getInstallNotifier() {
        return installNotifier;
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

    public UpgradeEventCallback getUpgradeEventCallback() {
        return upgradeEventCallback;
    }

    public RestartHandler getRestartHandler() {
        return restartHandler;
    }
}
