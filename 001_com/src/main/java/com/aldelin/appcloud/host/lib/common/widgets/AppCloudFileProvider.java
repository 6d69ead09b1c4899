package com.aldelin.appcloud.host.lib.common.widgets;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of GlobalConstant.PROVIDER_File_authorities, which installAPK shares the downloaded apk through.
 * A class of its own because a FileProvider attaches with one authority only.
 */
public class AppCloudFileProvider extends FileProvider {
}
