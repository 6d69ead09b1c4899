package com.aldelin.appcloud.update.sdk.impl;

import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 升级时所有对话框都显示：新版本提示、下载进度，下载完成后也弹窗询问是否安装
 */
public class AllDialogShowStrategy extends UpdateStrategy {

    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        return false;
    }
}
